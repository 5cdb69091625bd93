/*
 * Describes one step of a handling process and parses the step list from JSON. getFromJson puts a
 * header bean at index 0 whose fields hold the column titles. The process adapter can then render
 * the titles and the steps through the same row layout.
 */
package com.miletra.zhengwuting.work.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkGuideOperationProcessBean {
	private String tacheID;
	private String tacheName;
	private String principal;
	private String timeLimit;

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getTacheID() {
		return tacheID;
	}

	public void setTacheID(String tacheID) {
		this.tacheID = tacheID;
	}

	public String getTacheName() {
		return tacheName;
	}

	public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public static ArrayList<WorkGuideOperationProcessBean> getFromJson(
			JSONArray temp) {
		// A clean parse gives one more entry than the array has: 3 steps give 4 entries, and an
		// empty array gives just the header.
		ArrayList<WorkGuideOperationProcessBean> mWGOProcessBeans = new ArrayList<WorkGuideOperationProcessBean>();
		WorkGuideOperationProcessBean mWGOProcessTitle = new WorkGuideOperationProcessBean();
		mWGOProcessTitle.setPrincipal("承办人");
		mWGOProcessTitle.setTacheName("环节名称");
		mWGOProcessTitle.setTimeLimit("办理时限");
		mWGOProcessTitle.setTacheID("环节编号");
		mWGOProcessBeans.add(mWGOProcessTitle);
		try {
			// A missing F_PRINCIPAL, F_TACHENAME, F_TIMELIMIT or F_TACHEID stops the loop. The
			// header and the steps parsed before it are still returned.
			for (int i = 0; i < temp.length(); i++) {
				WorkGuideOperationProcessBean mWGOProcessBean = new WorkGuideOperationProcessBean();
				mWGOProcessBean.setPrincipal(temp.getJSONObject(i).getString(
						"F_PRINCIPAL"));
				mWGOProcessBean.setTacheName(temp.getJSONObject(i).getString(
						"F_TACHENAME"));
				mWGOProcessBean.setTimeLimit(temp.getJSONObject(i).getString(
						"F_TIMELIMIT"));
				mWGOProcessBean.setTacheID(temp.getJSONObject(i).getString(
						"F_TACHEID"));
				mWGOProcessBeans.add(mWGOProcessBean);
			}
			return mWGOProcessBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mWGOProcessBeans;
	}

}
