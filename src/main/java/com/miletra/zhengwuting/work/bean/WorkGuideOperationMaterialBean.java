/*
 * Describes one required material: its name, its id and two extra fields, type and mblx. The
 * material list adapter checks type and mblx to decide whether to show an extra line. getFromJson
 * builds the list from the server's JSON array.
 */
package com.miletra.zhengwuting.work.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkGuideOperationMaterialBean {

	private String materialName;
	private String id;
	private String type;
	/**
	 * Non-empty type or mblx makes WorkGuideOperationMaterialAdapter show its extra view for this
	 * item.
	 */
	private String mblx;

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMblx() {
		return mblx;
	}

	public void setMblx(String mblx) {
		this.mblx = mblx;
	}

	/**
	 * Every element must carry F_MATERIALNAME, F_ID, F_TYPE and F_M_MBLX. The first missing key
	 * ends parsing, and the beans built up to then are returned. An empty array gives an empty
	 * list.
	 */
	public static ArrayList<WorkGuideOperationMaterialBean> getFromJson(
			JSONArray temp) {
		ArrayList<WorkGuideOperationMaterialBean> mWGOperationBeans = new ArrayList<WorkGuideOperationMaterialBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				WorkGuideOperationMaterialBean mWGOperationBean = new WorkGuideOperationMaterialBean();
				mWGOperationBean.setMaterialName(temp.getJSONObject(i)
						.getString("F_MATERIALNAME"));
				mWGOperationBean.setID(temp.getJSONObject(i).getString("F_ID"));
				mWGOperationBean.setType(temp.getJSONObject(i).getString(
						"F_TYPE"));
				mWGOperationBean.setMblx(temp.getJSONObject(i).getString(
						"F_M_MBLX"));
				mWGOperationBeans.add(mWGOperationBean);
			}
			return mWGOperationBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mWGOperationBeans;
	}

}
