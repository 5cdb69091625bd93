/*
 * Withdrawal record with string fields read from JSON, a mapper from status code to text, and
 * formatters that reshape compact date and time strings. parseList reads seven keys per array
 * element, including merOrderId. parse reads eleven keys from a single object and leaves
 * merOrderId unset, so resDate, resTime, ccy, fee and cardNo are only filled by parse.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TixianBean {
	public String bankLogo;
	public String bankName;
	public String merOrderId;
	public String orderStatus;
	public String reqDate;
	public String reqTime;
	public String txAmt;
	public String ccy;
	public String resDate;
	public String resTime;
	public String fee;
	public String cardNo;
	
	/** 提现中 */
	public  static final  String STATUS_ING = "01";
	/** 已提现 */
	public  static final  String STATUS_SUC = "08";
	/** 提现失败 */
	public  static final  String STATUS_ERR = "10";
	
	/**
	 * Starts at 提现中 and keeps it for null and for any unknown code; only 08 and 10 change the
	 * result. For example, "05" also shows 提现中.
	 */
	public String formatStatus(){
		String string = "提现中";
		if (orderStatus == null)
			return string;
		else if (orderStatus.equals(STATUS_ING)) {
			string = "提现中";
		} else if (orderStatus.equals(STATUS_SUC)) {
			string = "已提现";
		} else if (orderStatus.equals(STATUS_ERR)) {
			string = "提现失败";
		} 
		return string;
	}
	
	/**
	 * Splits an eight-character yyyyMMdd value into yyyy-MM-dd. Null or shorter input throws
	 * inside the try, and reqDate is returned unchanged, including null.
	 */
	public String formatReqDate(){
		String string = reqDate;
		try {
			string = String.format("%s-%s-%s", reqDate.substring(0, 4),reqDate.substring(4, 6),reqDate.substring(6,8));
		} catch (Exception e) {}
		return string;
	}	
	
	/**
	 * Formats the date as in formatReqDate and an HHmmss time as HH:mm:ss, joined by a space. On
	 * any failure it falls back to the raw date and time concatenated, which reads "null null"
	 * when both are missing.
	 */
	public String formatReqTime(){
		String string = reqDate + " " + reqTime;
		try {
			string = String.format("%s-%s-%s", reqDate.substring(0, 4),reqDate.substring(4, 6),reqDate.substring(6,8)) + " " + String.format("%s:%s:%s", reqTime.substring(0, 2),reqTime.substring(2, 4),reqTime.substring(4,6));
		} catch (Exception e) {}
		return string;
	}
	
	/**
	 * Works like formatReqTime but uses resDate and resTime, which only parse fills.
	 */
	public String formatResTime(){
		String string = resDate + " " + resTime;
		try {
			string = String.format("%s-%s-%s", resDate.substring(0, 4),resDate.substring(4, 6),resDate.substring(6,8)) + " " + String.format("%s:%s:%s", resTime.substring(0, 2),resTime.substring(2, 4),resTime.substring(4,6));
		} catch (Exception e) {}
		return string;
	}
	
	/**
	 * Any exception, including bad JSON, a missing key or null input, ends the loop silently. The
	 * beans added before it are returned.
	 */
	public static List<TixianBean> parseList(String data){
		List<TixianBean> list = new ArrayList<TixianBean>();
		JSONArray array;
		try {
			array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TixianBean bean = new TixianBean();
				bean.bankLogo = object.getString("bankLogo");
				bean.bankName = object.getString("bankName");
				bean.merOrderId = object.getString("merOrderId");
				bean.orderStatus = object.getString("orderStatus");
				bean.reqDate = object.getString("reqDate");
				bean.reqTime = object.getString("reqTime");
				bean.txAmt = object.getString("txAmt");
				list.add(bean);
			}
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Always returns a bean, never null. Assignments stop at the first exception, so later fields
	 * stay null. For example, data lacking ccy keeps bankLogo through txAmt and leaves ccy,
	 * resDate, resTime, fee and cardNo null.
	 */
	public static TixianBean parse(String data){
		TixianBean bean = new TixianBean();
		JSONObject object;
		try {
			object = new JSONObject(data);
			bean.bankLogo = object.getString("bankLogo");
			bean.bankName = object.getString("bankName");
			bean.orderStatus = object.getString("orderStatus");
			bean.reqDate = object.getString("reqDate");
			bean.reqTime = object.getString("reqTime");
			bean.txAmt = object.getString("txAmt");
			bean.ccy = object.getString("ccy");
			bean.resDate = object.getString("resDate");
			bean.resTime = object.getString("resTime");
			bean.fee = object.getString("fee");
			bean.cardNo = object.getString("cardNo");
		} catch (Exception e) {
		}
		return bean;
	}
}
