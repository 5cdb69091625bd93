/*
 * Holds one transaction record for the collection list, with plain getters and setters and a
 * static getFromJson that fills records from a server JSON array. It has no status table of its
 * own; OrderCollectionAdapter labels its status codes through OrderAllBean.getStatusInfo.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderCollectionBean {
//	03 支付失败
//	05 订单关闭
//	04 订单关闭
//	06 任务失效
	
//	01 未支付
//	02 已支付

	private String id; //交易单号
	private String name;
//	用户name：cust_name
//	商家name:store_name
	private String expenditure; //消费 交易金额
	private String icon; // 消费 图标
	private String date; //交易日期
	private String status;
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
	 * Creates one bean per element and reads only id, name, date, amount, icon, status and type.
	 * The rpt_uuid, accept_biz_no, req_jrn_no and act_no fields therefore stay null on beans from
	 * this method. On a JSONException it returns the beans built before the failing element.
	 */
	public static ArrayList<OrderCollectionBean> getFromJson(JSONArray temp)
	{
		ArrayList<OrderCollectionBean> mOrderBeans = new ArrayList<OrderCollectionBean>();
		try{
			
			for (int i = 0; i < temp.length(); i++) {
				
				OrderCollectionBean mOrderBean = new OrderCollectionBean();

				mOrderBean.setId(temp.getJSONObject(i).getString("mer_order_id"));

				// The name always comes from cust_name, whatever the type, unlike OrderAllBean,
				// which switches to store_name for type "1".
				mOrderBean.setName(temp.getJSONObject(i).getString("cust_name"));

				mOrderBean.setDate(temp.getJSONObject(i).getString("operate_date"));
				mOrderBean.setExpenditure(temp.getJSONObject(i).getString("disc_amt"));
				// The icon comes from extend3 for every record, so store logos are never used in
				// this list.
				mOrderBean.setIcon(temp.getJSONObject(i).getString("extend3"));
				mOrderBean.setStatus(temp.getJSONObject(i).getString("order_status"));
				
				// Type is read last, so an element missing only "type" still throws and is
				// dropped, along with every element after it.
				mOrderBean.setType(temp.getJSONObject(i).getString("type"));
				mOrderBeans.add(mOrderBean);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mOrderBeans;
	}
	
}
