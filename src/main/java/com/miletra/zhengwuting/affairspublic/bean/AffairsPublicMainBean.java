/*
 * Converts a JSON array of units into beans with a short name, a display name and a parent unit
 * name, one bean per element in array order.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 办事大厅单位数据实体类
 */
public class AffairsPublicMainBean {

	private String shortName;//部门简称
	private String displayName;//部门展示用名称
	private String unitName;//所属部门
	
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * Each element needs F_SHORTNAME, F_DISPLAYNAME and F_UNITNAME. A missing key throws
	 * JSONException, which ends the loop, so only units before that element are returned. An empty
	 * array returns an empty list.
	 */
	public static ArrayList<AffairsPublicMainBean> getFromJson(JSONArray temp){
		ArrayList<AffairsPublicMainBean> mMainBeans = new ArrayList<AffairsPublicMainBean>();
		try {
			for(int i=0; i<temp.length(); i++){
				AffairsPublicMainBean mMainBean = new AffairsPublicMainBean();
				mMainBean.setShortName(temp.getJSONObject(i).getString("F_SHORTNAME"));
				mMainBean.setDisplayName(temp.getJSONObject(i).getString("F_DISPLAYNAME"));
				mMainBean.setUnitName(temp.getJSONObject(i).getString("F_UNITNAME"));
				mMainBeans.add(mMainBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mMainBeans;
	}
}
