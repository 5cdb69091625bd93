/*
 * Holds one record from a search by applicant name and turns a JSON array of such records into
 * beans for EventQueryByNameAdapter.
 */
package com.miletra.zhengwuting.query.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EventQueryByNameBean {
	private String applicantName;
	private String eventName;
	private String eventNo;

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventNo() {
		return eventNo;
	}

	public void setEventNo(String eventNo) {
		this.eventNo = eventNo;
	}

	/**
	 * Maps F_SERVICE_OPERATIONNAME to eventName, F_APPLICANT_NAME to applicantName and
	 * F_APPLICATIONCODE to eventNo. A record that lacks one of these keys, or an element that is
	 * not an object, ends parsing with a JSONException. The beans built before it are returned,
	 * and an empty array gives an empty list.
	 */
	public static ArrayList<EventQueryByNameBean> getFromJson(JSONArray temp) {
		ArrayList<EventQueryByNameBean> mConsultationBeans = new ArrayList<EventQueryByNameBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				EventQueryByNameBean mConsultationBean = new EventQueryByNameBean();
				mConsultationBean.setEventName(temp.getJSONObject(i).getString("F_SERVICE_OPERATIONNAME"));
				mConsultationBean.setApplicantName(temp.getJSONObject(i).getString("F_APPLICANT_NAME"));
				mConsultationBean.setEventNo(temp.getJSONObject(i).getString("F_APPLICATIONCODE"));
				mConsultationBeans.add(mConsultationBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mConsultationBeans;
	}
}
