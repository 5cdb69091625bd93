/*
 * Reads a JSON array of units into beans holding a unit name, a unit phone and a window phone, one
 * bean per element in array order.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 单位电话实体类
 */
public class DepartmentPhoneBean {

	private String title;//单位名
	private String depPhone;//单位电话
	private String winPhone;//窗口电话
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepPhone() {
		return depPhone;
	}

	public void setDepPhone(String depPhone) {
		this.depPhone = depPhone;
	}
	
	public String getWinPhone() {
		return winPhone;
	}

	public void setWinPhone(String winPhone) {
		this.winPhone = winPhone;
	}

	/**
	 * The keys are lowercase, and the window phone key uses a hyphen ("win-phone") while
	 * "dep_shortname" and "dep_phone" use underscores. A missing key raises JSONException, which
	 * stops the loop and returns only the earlier beans.
	 */
	public static ArrayList<DepartmentPhoneBean> getFromJson(JSONArray temp){
		ArrayList<DepartmentPhoneBean> mDepPhoneBeans = new ArrayList<DepartmentPhoneBean>();
		try {
			for(int i=0; i<temp.length(); i++){
				DepartmentPhoneBean mDepPhoneBean = new DepartmentPhoneBean();
                mDepPhoneBean.setTitle(temp.getJSONObject(i).getString("dep_shortname"));
                mDepPhoneBean.setDepPhone(temp.getJSONObject(i).getString("dep_phone"));
                mDepPhoneBean.setWinPhone(temp.getJSONObject(i).getString("win-phone"));
                mDepPhoneBeans.add(mDepPhoneBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDepPhoneBeans;
	}
}
