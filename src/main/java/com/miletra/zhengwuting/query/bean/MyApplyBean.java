package com.miletra.zhengwuting.query.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the user's applications: the matter's name, its state (number and text), the application
 * code, date, department with its id and phone, and whether the user ticked it for deletion.
 */
public class MyApplyBean {
	private String id;
	private String name;
	private int stateNo;
	private String state;
	private String applycationCode;
	private String date;
	private String department;
	private String depID;
	private String tel;
	private boolean delete;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStateNo() {
		return stateNo;
	}

	public String getState() {
		return state;
	}

	public String getApplycationCode() {
		return applycationCode;
	}

	public String getDate() {
		return date;
	}

	public String getDepartment() {
		return department;
	}

	public String getDepID() {
		return depID;
	}

	public String getTel() {
		return tel;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	/**
	 * Builds one bean per array element; a bad element ends the loop and the beans read before it
	 * are returned.
	 */
	public static ArrayList<MyApplyBean> getFromJson(JSONArray temp) {
		ArrayList<MyApplyBean> mBeans = new ArrayList<MyApplyBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				MyApplyBean mBean = new MyApplyBean();
				mBean.id = o.getString("F_GUID");
				mBean.name = o.getString("F_SERVICE_OPERATIONNAME");
				mBean.stateNo = o.getInt("F_STATE");
				mBean.state = o.getString("F_STATENAME");
				mBean.applycationCode = o.getString("F_APPLICATIONCODE");
				mBean.date = o.getString("F_DATE");
				mBean.department = o.getString("F_UNITNAME");
				mBean.depID = o.getString("F_UNITID");
				mBean.tel = o.getString("F_TEL");
				mBeans.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBeans;
	}
}
