/*
 * Holds one transaction record for the combined order list, with status code constants and a
 * static mapping from those codes to display labels. getFromJson builds the records from a server
 * JSON array, and the adapters read them through the getters. getStatusInfo is also used by the
 * collection and pay adapters.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderAllBean {
	public static final String STATUS_NOPAY = "01"; // 未支付
	public static final String STATUS_SUCC = "02"; // 支付成功
	public static final String STATUS_FAIL = "03"; // 支付失败
	public static final String STATUS_TIMEOUT = "04";//订单失效
	public static final String STATUS_CHONGZHENG = "05"; // 冲正
	public static final String STATUS_SHIXIAO = "06"; // 失效
	public static final String STATUS_TUIKUANSUCC = "07"; // 退款成功
	public static final String STATUS_TUIKUANING = "08"; // 退款中
	public static final String STATUS_TUIKUANFAIL = "09"; // 退款失败

	private String id; //交易单号
	private String name; // 消费 商家名
//	用户name：cust_name
//	商家name:store_name
	private String expenditure; //消费 交易金额
	private String icon; // 消费 图标
	private String date; //交易日期
	private String status;// 交易状态 01 未支付 02 已支付
//	03 支付失败  04 订单失效
//	05 订单关闭  06 任务失效
	private String rpt_uuid;//交易查询400数据唯一标识
	private String accept_biz_no;//交易查询400受理业务原流水号
	private String req_jrn_no;//交易查询400请求交易流水号
	private String act_no;//活动编号
	private String type;//1：消费2：收款
	public String getActNo() {
		return act_no;
	}

	public void setActNo(String actNo) {
		this.act_no = actNo;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getExpenditure() {
		return expenditure;
	}
	public void setExpenditure(String expenditure) {
		this.expenditure = expenditure;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRptUuid() {
		return rpt_uuid;
	}

	public void setRptUuid(String rptUuid) {
		this.rpt_uuid = rptUuid;
	}
	public String getAcceptBizNo() {
		return accept_biz_no;
	}

	public void setAcceptBizNo(String acceptBizNo) {
		this.accept_biz_no = acceptBizNo;
	}
	public String getReqJrnNo() {
		return req_jrn_no;
	}

	public void setReqJrnNo(String reqJrnNo) {
		this.req_jrn_no = reqJrnNo;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Builds one bean per array element, in order. On a JSONException the stack trace is printed
	 * and the beans parsed so far are returned; for example, if element 3 lacks a key, elements 0
	 * to 2 come back. A null array throws before the try block can help.
	 */
	public static ArrayList<OrderAllBean> getFromJson(JSONArray temp)
	{
		ArrayList<OrderAllBean> mOrderBeans = new ArrayList<OrderAllBean>();
		try{
			
			for (int i = 0; i < temp.length(); i++) {
				
				OrderAllBean mOrderBean = new OrderAllBean();
				// org.json getString turns a non-string value into its string form, so a numeric
				// type 1 still compares equal to "1" below.
				String mType = temp.getJSONObject(i).getString("type");
				mOrderBean.setType(mType);//1为消费 2为收款
				// Type "1" takes its name and icon from the store fields. Any other type takes
				// them from cust_name and extend3, so the row shows the customer instead of the
				// store.
				if(mType.equals("1"))
				{
					mOrderBean.setName(temp.getJSONObject(i).getString("store_name"));
					mOrderBean.setIcon(temp.getJSONObject(i).getString("store_logo"));
				}
				else
				{
					mOrderBean.setName(temp.getJSONObject(i).getString("cust_name"));
					mOrderBean.setIcon(temp.getJSONObject(i).getString("extend3"));//用户默认图标
					
				}
				mOrderBean.setId(temp.getJSONObject(i).getString("mer_order_id"));
				mOrderBean.setDate(temp.getJSONObject(i).getString("operate_date"));
				mOrderBean.setExpenditure(temp.getJSONObject(i).getString("disc_amt"));
				mOrderBean.setStatus(temp.getJSONObject(i).getString("order_status"));
				mOrderBean.setRptUuid(temp.getJSONObject(i).getString("rpt_uuid"));
				mOrderBean.setAcceptBizNo(temp.getJSONObject(i).getString("accept_biz_no"));
				mOrderBean.setReqJrnNo(temp.getJSONObject(i).getString("req_jrn_no"));
				// The JSON key act_type fills the act_no field.
				mOrderBean.setActNo(temp.getJSONObject(i).getString("act_type"));
				mOrderBeans.add(mOrderBean);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mOrderBeans;
	}

	/**
	 * Maps a status code to its label. For example, "03", "04", "05" and "06" all give the closed
	 * label, and "09" gives the same paid label as "02". null gives the error label, and any
	 * unknown code gives an empty string.
	 */
	public static String getStatusInfo(String statue) {
		if (statue == null) {
			return "状态错误";
		} else if (statue.equals(STATUS_NOPAY)){//未支付
			return "未支付";
			
		}else if (statue.equals(STATUS_SUCC)){//支付成功
			return "已支付";
			
		}else if (statue.equals(STATUS_FAIL) ||
				statue.equals(STATUS_CHONGZHENG) ||
				statue.equals(STATUS_TIMEOUT) ||
				statue.equals(STATUS_SHIXIAO))
		{
			return "订单关闭";
		}else if(statue.equals(STATUS_TUIKUANFAIL))
		{
			return "已支付";
			
		}else if(statue.equals(STATUS_TUIKUANING))
		{
			return "退款中";
			
		}
		else if(statue.equals(STATUS_TUIKUANSUCC))
		{
			return "退款成功";
			
		}
		else {
			return "";
		}
			
	}
	
	
}
