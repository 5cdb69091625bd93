/*
 * Builds the fixed list of labelled fields for one operation's guide summary from the first object
 * of a JSON array. Two static arrays are paired by index: one holds the JSON keys and the other
 * holds the Chinese labels shown for them. getFromJson makes one title/content bean per key, in
 * array order, and fills in an empty fee standard.
 */
package com.miletra.zhengwuting.work.bean;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkGuideOperationSummaryBean {
	private String title;
	private String content;
	/**
	 * mTitleList and mTitleNameList must have the same length and order, since entry i of one is
	 * shown with entry i of the other.
	 */
	private static String mTitleList[] = { "F_OPERATIONNAME", "F_OPERATIONID",
			"F_TYPE", "F_SHORTNAME", "F_SERVEOBJECT", "F_CERTIFICATE_NAME",
			"F_TRANSACTLIMIT", "F_TEL", "F_MONITOR_TEL", "F_SFBZ", "F_SFYJ",
			"F_TRANSACTACCORDING", };

	private static String mTitleNameList[] = { "事项名称", "业务编号", "业务类别",
			"主管单位", "服务对象", "证件名称", "承诺办理时限", "联系电话", "监督电话", "收费标准",
			"收费依据", "办理依据", };

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	@SuppressLint("NewApi")
	public static ArrayList<WorkGuideOperationSummaryBean> getFromJson(JSONArray temp) {
		ArrayList<WorkGuideOperationSummaryBean> mWGOSummaryBeans = new ArrayList<WorkGuideOperationSummaryBean>();
		try {
			for (int i = 0; i < mTitleList.length; i++) {
				WorkGuideOperationSummaryBean mWGOSummaryBean = new WorkGuideOperationSummaryBean();
				mWGOSummaryBean.setTitle(mTitleNameList[i]+": ");
				// Only element 0 is read. If the array is empty or a key is absent, JSONException
				// ends the loop, and the beans built so far are still returned.
				mWGOSummaryBean.setContent(temp.getJSONObject(0).getString(
						mTitleList[i]));
				// The match is on the label, so for key F_SFBZ an empty string becomes "不收费".
				if(mTitleNameList[i].equals("收费标准"))
				{
					if(mWGOSummaryBean.getContent().isEmpty())
					{
						mWGOSummaryBean.setContent("不收费");
					}
				}
				mWGOSummaryBeans.add(mWGOSummaryBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mWGOSummaryBeans;
	}
}
