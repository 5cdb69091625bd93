/*
 * Turns a JSON array of processing steps into rows with handler, step name, time limit and step
 * ID. getFromJson puts a header row of Chinese column labels first, so index 0 of the result is
 * never data and the real steps start at index 1.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事项指南中行政审批信息-办理流程实体类
 *
 */
public class AffairsGuideOperationProcessBean {

	private String principal;//承办人
	private String tacheName;//环节名称
	private String timeLimit;//办理时限
	private String tacheID;//环节ID
	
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

	public static ArrayList<AffairsGuideOperationProcessBean> getFromJson(JSONArray temp){
		ArrayList<AffairsGuideOperationProcessBean> mAGOProcessBeans = new ArrayList<AffairsGuideOperationProcessBean>();
		// The header row fills the same four fields, so it can be shown like any data row. With
		// three steps in temp the list holds four beans, and with none it holds only this header.
		AffairsGuideOperationProcessBean mAGOProcessTitle = new AffairsGuideOperationProcessBean();
		mAGOProcessTitle.setPrincipal("承办人");
		mAGOProcessTitle.setTacheName("环节名称");
		mAGOProcessTitle.setTimeLimit("办理时限");
		mAGOProcessTitle.setTacheID("环节编号");
		mAGOProcessBeans.add(mAGOProcessTitle);
		try {
			// A JSONException on any element ends the loop, leaving the header plus the steps read
			// before it.
			for(int i=0; i<temp.length(); i++){
				AffairsGuideOperationProcessBean mAGOProcessBean = new AffairsGuideOperationProcessBean();
				mAGOProcessBean.setPrincipal(temp.getJSONObject(i).getString("F_PRINCIPAL"));
				mAGOProcessBean.setTacheName(temp.getJSONObject(i).getString("F_TACHENAME"));
				mAGOProcessBean.setTimeLimit(temp.getJSONObject(i).getString("F_TIMELIMIT"));
				mAGOProcessBean.setTacheID(temp.getJSONObject(i).getString("F_TACHEID"));
				mAGOProcessBeans.add(mAGOProcessBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAGOProcessBeans;
	}
}
