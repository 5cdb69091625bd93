package com.miletra.zhengwuting.work.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of the user's material library (the same entries as query.bean.ApplyDataBean): its
 * name, address and id.
 */
public class WorkMyApplyDataBean {
	private String name;
	private String url;
	private String id;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	/**
	 * Builds one bean per array element; a bad element ends the loop and the beans read before it
	 * are returned.
	 */
	public static ArrayList<WorkMyApplyDataBean> getFromJson(JSONArray temp) {
		ArrayList<WorkMyApplyDataBean> mBeans = new ArrayList<WorkMyApplyDataBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				WorkMyApplyDataBean mBean = new WorkMyApplyDataBean();
				mBean.name = o.getString("ZJHPWMC");
				mBean.url = o.getString("ZJURL");
				mBean.id = o.getString("F_GUID");
				mBeans.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBeans;
	}
}
