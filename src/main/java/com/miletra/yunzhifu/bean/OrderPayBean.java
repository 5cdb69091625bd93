/*
 * Holds one transaction record for the payment list, with getters, setters and a static
 * getFromJson that fills records from a server JSON array. Records carry the store's name and logo
 * and the lookup identifiers, and OrderPayAdapter shows them using OrderAllBean's status labels.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderPayBean {

	private String id; //交易单号
	private String name; // 消费 商家名
//	用户name：cust_name
//	商家name:store_name
	private String expenditure; //消费 交易金额
	private String icon; // 消费 图标
	private String date; //交易日期
	private String status;// 交易状态 01 未支付 02 已成功
	
	private String rpt_uuid;//交易查询400数据唯一标识
	private String accept_biz_no;//交易查询400受理业务原流水号
	private String req_jrn_no;//交易查询400请求交易流水号
	private String act_no;//活动编号
	private String type;
	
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
	 * Creates one bean per element, in array order, and requires all eleven keys on each element.
	 * The first missing key raises a JSONException, which is printed, and the beans built before
	 * that element are returned; an empty array gives an empty list.
	 */
	public static ArrayList<OrderPayBean> getFromJson(JSONArray temp)
	{
		ArrayList<OrderPayBean> mOrderBeans = new ArrayList<OrderPayBean>();
		try{
				
			for (int i = 0; i < temp.length(); i++) {
				OrderPayBean mOrderBean = new OrderPayBean();
				mOrderBean.setId(temp.getJSONObject(i).getString("mer_order_id"));
				// The name and icon always come from the store fields, store_name and store_logo,
				// whatever the type.
				mOrderBean.setName(temp.getJSONObject(i).getString("store_name"));
				mOrderBean.setDate(temp.getJSONObject(i).getString("operate_date"));
				mOrderBean.setExpenditure(temp.getJSONObject(i).getString("disc_amt"));
				mOrderBean.setIcon(temp.getJSONObject(i).getString("store_logo"));
				mOrderBean.setStatus(temp.getJSONObject(i).getString("order_status"));
				mOrderBean.setRptUuid(temp.getJSONObject(i).getString("rpt_uuid"));
				mOrderBean.setAcceptBizNo(temp.getJSONObject(i).getString("accept_biz_no"));
				mOrderBean.setReqJrnNo(temp.getJSONObject(i).getString("req_jrn_no"));
				// The JSON key act_type fills the act_no field.
				mOrderBean.setActNo(temp.getJSONObject(i).getString("act_type"));
				// Type is stored without being checked here; OrderPayAdapter treats only "1" as a
				// minus amount.
				mOrderBean.setType(temp.getJSONObject(i).getString("type"));
				mOrderBeans.add(mOrderBean);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mOrderBeans;
	}
	
}
