/*
 * Parses the account JSON into a bean holding two ints, a list of bank cards and a list of balance
 * entries, using YinHangKaBean and AccBalList for the nested lists.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCapitalBean {
	public  int type;
	public  int mOpenAccFlag;
	public  ArrayList<YinHangKaBean> mBanks;
	public ArrayList<AccBalList> mAccBalLists;
	public UserCapitalBean() {
		super();
	}
	
	/**
	 * Keys are read in order, so a missing or mistyped key stops parsing and leaves the later
	 * fields at their defaults; for example, a missing "userInfos" leaves mBanks and mAccBalLists
	 * null. The partly filled bean is still returned, never null.
	 */
	public static UserCapitalBean getDataFromJson(String obj){
		UserCapitalBean mUserCapitalBean=new UserCapitalBean();
		try{
			JSONObject j=new JSONObject(obj);
			mUserCapitalBean.mOpenAccFlag=j.getInt("openAccFlag");
			mUserCapitalBean.type=j.getInt("type");
			mUserCapitalBean.mBanks=YinHangKaBean.getBeansFrom(j.getString("userInfos"));
			mUserCapitalBean.mAccBalLists=AccBalList.getBeansFrom(j.getString("accBalList"));
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mUserCapitalBean;
	}
}
