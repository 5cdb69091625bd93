/*
 * Holds one progress step of an event: its node name, a shortened end date and the visibility of
 * its icon, which EventQueryDetailsAdapter applies. getFromJson builds the steps in array order
 * and hides the icon on the last step only.
 */
package com.miletra.zhengwuting.query.bean;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EventQueryDetailsBean {
	private String detailsNode;
	private String detailsDate;
	/**
	 * 0 equals View.VISIBLE, so every step shows its icon unless getFromJson changes it.
	 */
	private int iconVisibility = 0;

	public String getDetailsNode() {
		return detailsNode;
	}

	public void setDetailsNode(String detailsNode) {
		this.detailsNode = detailsNode;
	}

	public String getDetailsDate() {
		return detailsDate;
	}

	public void setDetailsDate(String detailsDate) {
		this.detailsDate = detailsDate;
	}

	public int getIconVisibility() {
		return iconVisibility;
	}

	public void setIconVisibility(int iconVisibility) {
		this.iconVisibility = iconVisibility;
	}

	@SuppressLint("NewApi")
	public static ArrayList<EventQueryDetailsBean> getFromJson(JSONArray temp) {
		ArrayList<EventQueryDetailsBean> mEventDetailsBeans = new ArrayList<EventQueryDetailsBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				EventQueryDetailsBean mEventDetailsBean = new EventQueryDetailsBean();
				mEventDetailsBean.setDetailsNode(temp.getJSONObject(i).getString("F_NODE"));
				String sDate = temp.getJSONObject(i).getString("F_END");
				String date = "";
				// For an F_END string laid out as yyyy-MM-dd, characters 5-6 are the month and 8-9
				// the day, giving MM月dd日. An empty value gives an empty date. A non-empty value
				// shorter than 10 characters throws StringIndexOutOfBoundsException, which the
				// JSONException catch does not handle.
				if (!sDate.isEmpty())
					date = sDate.substring(5, 7) + "月" + sDate.substring(8, 10) + "日";
				mEventDetailsBean.setDetailsDate(date);
				if (i == temp.length() - 1)
					mEventDetailsBean.setIconVisibility(View.INVISIBLE);
				mEventDetailsBeans.add(mEventDetailsBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mEventDetailsBeans;
	}
}
