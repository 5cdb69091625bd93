package com.miletra.zhengwuting.work.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A theme of the enterprise services: its id, name and the address of its icon.
 */
public class WorkEnterpriseBean implements Serializable {
	private String id;
	private String name;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Builds one bean per array element; a bad element ends the loop and the beans read before it
	 * are returned.
	 */
	public static ArrayList<WorkEnterpriseBean> getFromJson(JSONArray temp) {
		ArrayList<WorkEnterpriseBean> mBeans = new ArrayList<WorkEnterpriseBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				WorkEnterpriseBean mBean = new WorkEnterpriseBean();
				mBean.id = o.getString("F_GUID");
				mBean.name = o.getString("F_NAME");
				mBean.imageUrl = o.getString("F_IMAGEURL");
				mBeans.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBeans;
	}
}
