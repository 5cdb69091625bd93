/*
 * Builds title and content pairs for a guide summary from the first object of a JSON array.
 * mTitleList and mTitleNameList are parallel: entry i of the first is the JSON key and entry i of
 * the second is its label, so both must keep the same length and order.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事项指南中行政审批信息-综述实体类
 *
 */
public class AffairsGuideOperationSummaryBean {

	private String title;
	private String content;
	private static String[] mTitleList = {"F_OPERATIONNAME", "F_OPERATIONID", 
		"F_TYPE", "F_SHORTNAME", "F_SERVEOBJECT", "F_CERTIFICATE_NAME",
		"F_TRANSACTLIMIT", "F_TEL", "F_MONITOR_TEL", "F_SFBZ",
		"F_SFYJ", "F_TRANSACTACCORDING"};//总标题列
	private static String[] mTitleNameList = {"事项名称", "业务编号", "业务类别", 
		"主管单位", "服务对象", "证件名称", "承诺办理时限", "联系电话", "监督电话", 
		"收费标准", "收费依据", "办理依据"};//具体的标题名列
	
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

	/**
	 * Only element 0 is read, and an empty array throws at getJSONObject(0), so the list comes
	 * back empty. For i = 9 the key F_SFBZ gives the title "收费标准: ", and an empty value there
	 * becomes "不收费".
	 */
	@SuppressLint("NewApi") public static ArrayList<AffairsGuideOperationSummaryBean> getFromJson(JSONArray temp){
		ArrayList<AffairsGuideOperationSummaryBean> mAGOSummaryBeans = new ArrayList<AffairsGuideOperationSummaryBean>();
		try {
			for(int i=0; i<mTitleList.length; i++){
				AffairsGuideOperationSummaryBean mAGOSummaryBean = new AffairsGuideOperationSummaryBean();
				mAGOSummaryBean.setTitle(mTitleNameList[i] + ": ");
				mAGOSummaryBean.setContent(temp.getJSONObject(0).getString(mTitleList[i]));
				if(mTitleNameList[i].equals("收费标准")){
					if(mAGOSummaryBean.getContent().isEmpty()){
						mAGOSummaryBean.setContent("不收费");
					}
				}
				mAGOSummaryBeans.add(mAGOSummaryBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAGOSummaryBeans;
	}
}
