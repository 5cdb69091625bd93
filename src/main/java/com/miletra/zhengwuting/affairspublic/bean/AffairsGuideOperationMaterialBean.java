/*
 * Maps a JSON array of required materials to beans holding a material name and an ID, one bean per
 * element in array order.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 事项指南中行政审批信息-所需材料实体类
 *
 */
public class AffairsGuideOperationMaterialBean {

	private String materialName;//材料名称
	private String id;//标识ID
	
	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}
	
	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}
	
	/**
	 * An empty array gives an empty list. An element lacking F_MATERIALNAME or F_ID throws
	 * JSONException, which ends the loop, so only the beans built before it come back.
	 */
	public static ArrayList<AffairsGuideOperationMaterialBean> getFromJson(JSONArray temp){
		ArrayList<AffairsGuideOperationMaterialBean> mAGOperationBeans = new ArrayList<AffairsGuideOperationMaterialBean>();
		try {
			for(int i=0; i<temp.length(); i++){
				AffairsGuideOperationMaterialBean mAGOperationBean = new AffairsGuideOperationMaterialBean();
				mAGOperationBean.setMaterialName(temp.getJSONObject(i).getString("F_MATERIALNAME"));
			    mAGOperationBean.setID(temp.getJSONObject(i).getString("F_ID"));
				mAGOperationBeans.add(mAGOperationBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAGOperationBeans;
	}
}
