/*
 * Holds one student record per entry of a server JSON array and turns that array into a list of
 * these records. getFromJson creates one bean per array element and fills each field through its
 * setter. All fields are plain strings copied as the JSON gives them, so callers compare state,
 * isEnable and sex as text.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserListBean {
	
	private String sex;
	private String pkid;
	private String studentName;
	private String schoolID;
	private String classID;
	private String state;
	private String vAccount;
	private String isEnable;
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSchoolID() {
		return schoolID;
	}
	public void setSchoolID(String schoolID) {
		this.schoolID = schoolID;
	}
	public String getClassID() {
		return classID;
	}
	public void setClassID(String classID) {
		this.classID = classID;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getVAccount() {
		return vAccount;
	}
	public void setVAccount(String vAccount) {
		this.vAccount = vAccount;
	}
	public String getIsEnable() {
		return isEnable;
	}
	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}
	/**
	 * Reads elements in index order and returns the beans built so far if a JSONException occurs.
	 * For example, a missing key in element 3 yields a list holding elements 0 to 2. An empty
	 * array gives an empty list, and a null array throws NullPointerException because only
	 * JSONException is caught.
	 */
	public static List<UserListBean> getFromJson(JSONArray temp) {
		List<UserListBean> mUserListBeans = new ArrayList<UserListBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				UserListBean mUserListBean = new UserListBean();
				mUserListBean.setStudentName(temp.getJSONObject(i).getString("stu_name"));
				// The state field is filled from the approve_state key.
				mUserListBean.setState(temp.getJSONObject(i).getString("approve_state"));
				mUserListBean.setPkid(temp.getJSONObject(i).getString("pkid"));
				mUserListBean.setSchoolID(temp.getJSONObject(i).getString("stu_school_id"));
				mUserListBean.setClassID(temp.getJSONObject(i).getString("stu_class_id"));
				mUserListBean.setVAccount(temp.getJSONObject(i).getString("v_account"));
				mUserListBean.setIsEnable(temp.getJSONObject(i).getString("is_enable"));
				mUserListBean.setSex(temp.getJSONObject(i).getString("stu_sex"));
				mUserListBeans.add(mUserListBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mUserListBeans;
	}
}
