/*
 * Parses a bicycle return record from a JSON string into site name, lock number, bicycle number,
 * rent and return times, and tariff, all kept as strings.
 */
package com.miletra.bicycle.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BicycleReturnBean {

	public String mBicycleNum;
	public String mLockNum;
	public String mReturnTime;
	public String mRentTime;
	public String mSiteName;
	public String mTariff;
	public static BicycleReturnBean getDataFromJson(String bicycleJson){
		BicycleReturnBean mBicycleReturnBean=new BicycleReturnBean();
		JSONObject jo;
		try {
			jo = new JSONObject(bicycleJson);
			mBicycleReturnBean.mSiteName=jo.getString("zuche_site_name");
			mBicycleReturnBean.mLockNum=jo.getString("zuche_lock_num");
			mBicycleReturnBean.mBicycleNum=jo.getString("zuche_bicycle_num");
			mBicycleReturnBean.mRentTime=jo.getString("zuche_rent_time");
			mBicycleReturnBean.mReturnTime=jo.getString("zuche_return_time");
			mBicycleReturnBean.mTariff=jo.getString("tariff");
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return mBicycleReturnBean;
	}
}
