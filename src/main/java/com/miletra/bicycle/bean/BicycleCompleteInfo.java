/*
 * Holds a rider's details parsed from a JSON string: certificate number, real name, phone, a times
 * count and a type.
 */
package com.miletra.bicycle.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BicycleCompleteInfo {
	public String mIDCard;
	public String mName;
	public String mPhone;
	public int mTimes;
	public String mType;
	

	public static BicycleCompleteInfo getDataFromJson(String bicycleJson){
		BicycleCompleteInfo mBicycleCompleteInfo=new BicycleCompleteInfo();
		JSONObject jo;
		try {
			jo = new JSONObject(bicycleJson);
			mBicycleCompleteInfo.mIDCard=jo.getString("cert_no");
			mBicycleCompleteInfo.mName=jo.getString("real_name");
			mBicycleCompleteInfo.mPhone=jo.getString("phone");
			mBicycleCompleteInfo.mTimes=jo.getInt("times");
			mBicycleCompleteInfo.mType=jo.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return mBicycleCompleteInfo;
	}
	
	
}
