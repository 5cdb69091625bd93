package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kindergarten or school of the video service: its id, name, the address of its introduction page
 * and its phone.
 */
public class SchoolBean {
	private String schoolID;
	private String name;
	private String schoolURL;
	private String tel;

	public String getSchoolID() {
		return schoolID;
	}

	public String getName() {
		return name;
	}

	public String getSchoolURL() {
		return schoolURL;
	}

	public String getTel() {
		return tel;
	}

	/**
	 * Builds one bean per array entry; a bad entry ends the loop and the schools read before it are
	 * returned.
	 */
	public static List<SchoolBean> getFromJson(JSONArray temp) {
		List<SchoolBean> mSchoolBeans = new ArrayList<SchoolBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				SchoolBean bean = new SchoolBean();
				bean.schoolID = o.getString("pkid");
				bean.name = o.getString("sch_name");
				bean.schoolURL = o.getString("sch_url");
				bean.tel = o.getString("sch_tel");
				mSchoolBeans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mSchoolBeans;
	}
}
