/*
 * Holds one transaction condition and its id, and parses them from a JSON array. An empty array
 * yields a single placeholder condition, so the adapter still has one row to show.
 */
package com.miletra.zhengwuting.work.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkGuideOperationConditionBean {

	private String transactTerm;
	private String guID;

	public String getTranectTerm() {
		return transactTerm;
	}

	public void setTransactTerm(String transactTerm) {
		this.transactTerm = transactTerm;
	}

	public String getGUID() {
		return guID;
	}

	public void setGUID(String guID) {
		this.guID = guID;
	}

	/**
	 * Each element needs F_TRANECTTERM and F_GUID. A JSONException stops the loop and returns what
	 * was already added: two elements with the second lacking F_GUID give one bean. The
	 * placeholder bean has a null id.
	 */
	public static ArrayList<WorkGuideOperationConditionBean> getFromJson(
			JSONArray temp) {
		ArrayList<WorkGuideOperationConditionBean> mWGOConditionBeans = new ArrayList<WorkGuideOperationConditionBean>();
		if (temp.length() == 0) {
			WorkGuideOperationConditionBean mWGOConditionBean = new WorkGuideOperationConditionBean();
			mWGOConditionBean.setTransactTerm("无");
			mWGOConditionBeans.add(mWGOConditionBean);
		} else {
			try {
				for (int i = 0; i < temp.length(); i++) {
					WorkGuideOperationConditionBean mWGOConditionBean = new WorkGuideOperationConditionBean();
					mWGOConditionBean.setTransactTerm(temp.getJSONObject(i)
							.getString("F_TRANECTTERM"));
					mWGOConditionBean.setGUID(temp.getJSONObject(i).getString(
							"F_GUID"));
					mWGOConditionBeans.add(mWGOConditionBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return mWGOConditionBeans;
	}
}
