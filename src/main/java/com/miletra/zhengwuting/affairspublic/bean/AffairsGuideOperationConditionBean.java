/*
 * Builds the list of application conditions from a JSON array. An empty array still yields one
 * placeholder entry instead of an empty list.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事项指南中行政审批信息-申请条件实体类
 *
 */
public class AffairsGuideOperationConditionBean {

	private String transactTerm;//申请条件
	private String guID;//唯一标识guID
	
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

	public static ArrayList<AffairsGuideOperationConditionBean> getFromJson(JSONArray temp){
		ArrayList<AffairsGuideOperationConditionBean> mAGOConditionBeans = new ArrayList<AffairsGuideOperationConditionBean>();
		// An empty array gives a single bean whose condition text is "无" and whose guID stays
		// null, so callers reading getGUID must allow null.
		if(temp.length() == 0){
			AffairsGuideOperationConditionBean mAGOConditionBean = new AffairsGuideOperationConditionBean();
			mAGOConditionBean.setTransactTerm("无");
			mAGOConditionBeans.add(mAGOConditionBean);
		}else{
			try {
				// Each element must carry F_TRANECTTERM and F_GUID. A JSONException ends the loop,
				// and the beans built before it are returned.
				for(int i=0; i<temp.length(); i++){
					AffairsGuideOperationConditionBean mAGOConditionBean = new AffairsGuideOperationConditionBean();
					mAGOConditionBean.setTransactTerm(temp.getJSONObject(i).getString("F_TRANECTTERM"));
					mAGOConditionBean.setGUID(temp.getJSONObject(i).getString("F_GUID"));
					mAGOConditionBeans.add(mAGOConditionBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mAGOConditionBeans;	
	}
}
