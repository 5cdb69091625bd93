/*
 * Turns a JSON array of guide items into beans that hold a name and a guID. getFromJson fills each
 * bean through its setters.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事项指南实体类
 */
public class AffairsGuideBean {

	private String operationName;//事项名称
	private String guID;//唯一标识guID
	
	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}
	
	public String getguID() {
		return guID;
	}

	public void setguID(String guID) {
		this.guID = guID;
	}

	/**
	 * Reads F_OPERATIONNAME and F_GUID from each element in array order. A JSONException stops the
	 * loop, so the returned list keeps only the elements parsed before the failure.
	 */
	public static ArrayList<AffairsGuideBean> getFromJson(JSONArray temp){
		ArrayList<AffairsGuideBean> mMainBeans = new ArrayList<AffairsGuideBean>();
		try {
			for(int i=0; i<temp.length(); i++){
				AffairsGuideBean mMainBean = new AffairsGuideBean();
				mMainBean.setOperationName(temp.getJSONObject(i).getString("F_OPERATIONNAME"));
				mMainBean.setguID(temp.getJSONObject(i).getString("F_GUID"));
				mMainBeans.add(mMainBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mMainBeans;
	}
}
