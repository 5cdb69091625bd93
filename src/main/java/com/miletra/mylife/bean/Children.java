package com.miletra.mylife.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A child registered for the school video service: id, name, school and class, review state
 * ("0" waiting, "1" passed, "2" rejected) and sex ("1" a boy).
 */
public class Children {
	private String id;
	private String name;
	private String school;
	private String clas;
	private String status;
	private String sex;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSchool() {
		return school;
	}

	public String getClas() {
		return clas;
	}

	public String getStatus() {
		return status;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Reads the server's children list; text that is no list gives no children, and a bad entry
	 * ends the list there.
	 */
	public static List<Children> getBeansFrom(String json) {
		List<Children> list = new ArrayList<Children>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Children c = new Children();
				c.id = o.getString("pkid");
				c.name = o.getString("stu_name");
				c.school = o.getString("sch_name");
				c.clas = o.getString("class_name");
				c.status = o.getString("approve_state");
				c.sex = o.getString("stu_sex");
				list.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
