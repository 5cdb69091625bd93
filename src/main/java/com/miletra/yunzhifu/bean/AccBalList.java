/*
 * Parses a JSON array string into account balance records, one per array element. Each record
 * holds eight string fields copied from the element by key.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccBalList {
    
	public String totalBal;
	public String ccy;
	public String eAcStatus;
	public String frozBalance;
    public String eAcType;
    public String cashAcBal;
    public String consAcBal;
    public String eAcNo;

	/**
	 * Every element must have all eight keys. getString throws on a missing key, and the catch
	 * then returns the records parsed so far. Text that is not a JSON array yields an empty list.
	 * The method always returns a list, never null.
	 */
	public static ArrayList<AccBalList> getBeansFrom(String temp) {
		ArrayList<AccBalList> AccBalLists = new ArrayList<AccBalList>();
		try {
			JSONArray ja = new JSONArray(temp);
			for (int i = 0; i < ja.length(); i++) {
				AccBalList mAccBalList = new AccBalList();
				mAccBalList.totalBal = ((JSONObject) ja.get(i)).getString("totalBal");
				mAccBalList.ccy = ((JSONObject) ja.get(i)).getString("ccy");
				mAccBalList.eAcStatus = ((JSONObject) ja.get(i)).getString("eAcStatus");
				mAccBalList.frozBalance = ((JSONObject) ja.get(i)).getString("frozBalance");
				mAccBalList.eAcType = ((JSONObject) ja.get(i)).getString("eAcType");
				mAccBalList.cashAcBal = ((JSONObject) ja.get(i)).getString("cashAcBal");
				mAccBalList.consAcBal = ((JSONObject) ja.get(i)).getString("consAcBal");
				mAccBalList.eAcNo = ((JSONObject) ja.get(i)).getString("eAcNo");
				AccBalLists.add(mAccBalList);
			}
			return AccBalLists;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AccBalLists;
	}

}
