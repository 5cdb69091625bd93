package com.miletra.zhengwuting.work.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A department of the online-services catalogue: its id and name.
 */
public class WorkDepartmentBean implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Builds one bean per array element; a bad element ends the loop and the beans read before it
	 * are returned.
	 */
	public static ArrayList<WorkDepartmentBean> getFromJson(JSONArray temp) {
		ArrayList<WorkDepartmentBean> mBeans = new ArrayList<WorkDepartmentBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				WorkDepartmentBean mBean = new WorkDepartmentBean();
				mBean.id = o.getString("F_GUID");
				mBean.name = o.getString("F_NAME");
				mBeans.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBeans;
	}
}
