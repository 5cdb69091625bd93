/*
 * Converts a JSON array of operations into WorkListBean items for a list. The type argument picks
 * which fields are read. "0" fills id, business id, time limit, charge and name. Any other value
 * fills only id and name and leaves the other three fields null.
 */
package com.miletra.zhengwuting.work.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkListBean {
	String id;
	String businessId;
	String limitTime;
	String charge;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static ArrayList<WorkListBean> getFromJson(JSONArray temp,
			String type) {
		ArrayList<WorkListBean> WorkListBeans = new ArrayList<WorkListBean>();
		// A null type throws NullPointerException here. Every string other than "0" takes the
		// short branch.
		if (type.equals("0")) {
			try {
				// A missing key throws and ends the loop; the items parsed before it are still
				// returned. Only the fee standard (F_SFBZ, the charge) may be absent; it is then "".
				for (int i = 0; i < temp.length(); i++) {
					WorkListBean mNewsBean = new WorkListBean();
					mNewsBean.setId(temp.getJSONObject(i).getString("F_GUID"));
					mNewsBean.setBusinessId(temp.getJSONObject(i).getString(
							"F_OPERATIONID"));
					mNewsBean.setLimitTime(temp.getJSONObject(i).getString(
							"F_TRANSACTLIMIT"));
					// optString returns "" for a missing key, where getString would throw.
					mNewsBean.setCharge(temp.getJSONObject(i).optString(
							"F_SFBZ"));
					mNewsBean.setName(temp.getJSONObject(i).getString(
							"F_OPERATIONNAME"));

					WorkListBeans.add(mNewsBean);

				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		} else {
			try {
				// This branch reads only F_GUID and F_OPERATIONNAME. A missing one of these also
				// ends the loop early, and the partial list is returned.
				for (int i = 0; i < temp.length(); i++) {
					WorkListBean mNewsBean = new WorkListBean();
					mNewsBean.setId(temp.getJSONObject(i).getString("F_GUID"));
					mNewsBean.setName(temp.getJSONObject(i).getString(
							"F_OPERATIONNAME"));

					WorkListBeans.add(mNewsBean);

				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return WorkListBeans;
	}
}
