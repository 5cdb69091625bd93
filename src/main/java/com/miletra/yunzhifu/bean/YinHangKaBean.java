/*
 * Holds one bank card record with private fields behind getters and setters. getBeansFrom turns a
 * JSON array of card objects into a list of these. isAuthed reads the stored flag.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YinHangKaBean {
	private String cardNo;
	private String bankname;
	private String name;
	private String certNo;
	private String mobileNo;
	private String bankLogo;
	private String cardOrder;
	private String cardType;
	public String getCardOrder() {
		return cardOrder;
	}
	public void setCardOrder(String cardOrder) {
		this.cardOrder = cardOrder;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCertNo() {
		return certNo;
	}
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	public String getBankLogo() {
		return bankLogo;
	}
	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}
	/**
	 * The JSON key "bankName" maps to bankname and "custName" maps to name. Any missing key or any
	 * element that is not an object throws, so parsing stops there. The cards already read are
	 * kept, and the list that comes back is never null, though it may be empty.
	 */
	public static ArrayList<YinHangKaBean> getBeansFrom(String json){
		ArrayList<YinHangKaBean> al=new ArrayList<>();
		try{
			JSONArray ja=new JSONArray(json);
			for(int i=0;i<ja.length();i++){
				YinHangKaBean b=new YinHangKaBean();
				b.setCardNo(((JSONObject)ja.get(i)).getString("cardNo"));
				b.setBankname(((JSONObject)ja.get(i)).getString("bankName"));
				b.setName(((JSONObject)ja.get(i)).getString("custName"));
				b.setCertNo(((JSONObject)ja.get(i)).getString("certNo"));
				b.setMobileNo(((JSONObject)ja.get(i)).getString("mobileNo"));
				b.setBankLogo(((JSONObject)ja.get(i)).getString("bankLogo"));
				b.setCardType(((JSONObject)ja.get(i)).getString("cardType"));
				b.setAuthFlag(((JSONObject)ja.get(i)).getString("authFlag"));
				// cardOrder is the position counted from 1 and padded to two digits: i=0 gives
				// "01", i=8 gives "09", i=9 gives "10". Past 99 cards it grows to three digits, so
				// the strings sort by text only up to 99.
				if(i+1<10){
					b.setCardOrder("0"+(i+1));
				}else{
					b.setCardOrder(""+(i+1));
				}
				al.add(b);
			}
			return al;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return al;
		
	}
	private String authFlag;

	public String getAuthFlag() {
		return authFlag;
	}
	public void setAuthFlag(String authFlag) {
		this.authFlag = authFlag;
	}
	/**
	 * True only when the flag is exactly "1". A null flag, "0" or any other value counts as not
	 * authenticated.
	 */
	public boolean isAuthed(){
		return authFlag != null && authFlag.equals("1");
	}
}
