/*
 * Order record with named status codes, a parser that builds beans from a JSON array, and a mapper
 * from status code to display text. getFromJson picks the name and icon keys by the order type.
 * OrderAdapter reads the beans through getters and calls getStatusInfo to label each row. All
 * fields are strings as read from JSON, including amounts and dates.
 */
package com.miletra.yunzhifu.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderBean {

	/**	订单状态
	 * “01”=>”未支付”;
	 * “02”=>”已支付”;
	 * “03”=>”失败”;
	 * “04”=> “超时 ”;
	 * “05”=>”冲正”;
	 * “06”=>”失效”);
	 * "07"=>已退款</p>
	 * "08"=>退款中</p>
	 * "09"=>退款失败</p>
	 * 
	 */
	
	public static final String STATUS_NOPAY = "01";
	/**
	 * Codes are compared with String.equals, so "2" does not match "02".
	 */
	public static final String STATUS_SUCC = "02";
	public static final String STATUS_FAIL = "03";
	public static final String STATUS_TIMEOUT = "04";
	public static final String STATUS_CHONGZHENG = "05";
	public static final String STATUS_SHIXIAO = "06";
	public static final String STATUS_TUIKUANSUCC = "07";
	public static final String STATUS_TUIKUANING = "08";
	public static final String STATUS_TUIKUANFAIL = "09";
	
	private String id;
	private String name;
	private String type;
	private String icon;
	private String expenditure;
	private String date;
	private String status;
	private String rptUuid;
	private String acceptBizNo;
	private String reqJrnNo;
	/**
	 * Filled from the act_type key in getFromJson.
	 */
	private String actNo;
	
	public String getActNo() {
		return actNo;
	}

	public void setActNo(String actNo) {
		this.actNo = actNo;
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
		return rptUuid;
	}

	public void setRptUuid(String rptUuid) {
		this.rptUuid = rptUuid;
	}

	public String getAcceptBizNo() {
		return acceptBizNo;
	}

	public void setAcceptBizNo(String acceptBizNo) {
		this.acceptBizNo = acceptBizNo;
	}

	public String getReqJrnNo() {
		return reqJrnNo;
	}

	public void setReqJrnNo(String reqJrnNo) {
		this.reqJrnNo = reqJrnNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Parses each array element in order. For type "1", the name and icon come from store_name and
	 * store_logo; for any other type they come from cust_name and extend3. The remaining eight
	 * fields use the same keys either way. A missing key or a non-object element throws, and the
	 * bean being built is dropped while earlier ones are returned. For example, three elements
	 * where the second lacks rpt_uuid give a list of one.
	 */
	public static ArrayList<OrderBean> getFromJson(JSONArray temp) {
		ArrayList<OrderBean> mOrderBeans = new ArrayList<OrderBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				OrderBean mOrderBean = new OrderBean();
				String mType = temp.getJSONObject(i).getString("type");
				mOrderBean.setType(mType);
				if(mType.equals("1")){
					mOrderBean.setName(temp.getJSONObject(i).getString("store_name"));
					mOrderBean.setIcon(temp.getJSONObject(i).getString("store_logo"));
				} else {
					mOrderBean.setName(temp.getJSONObject(i).getString("cust_name"));
					mOrderBean.setIcon(temp.getJSONObject(i).getString("extend3"));
				}
				mOrderBean.setId(temp.getJSONObject(i).getString("mer_order_id"));
				mOrderBean.setDate(temp.getJSONObject(i).getString("operate_date"));
				mOrderBean.setExpenditure(temp.getJSONObject(i).getString("disc_amt"));
				mOrderBean.setStatus(temp.getJSONObject(i).getString("order_status"));
				mOrderBean.setRptUuid(temp.getJSONObject(i).getString("rpt_uuid"));
				mOrderBean.setAcceptBizNo(temp.getJSONObject(i).getString("accept_biz_no"));
				mOrderBean.setReqJrnNo(temp.getJSONObject(i).getString("req_jrn_no"));
				// The act_type value is stored through setActNo.
				mOrderBean.setActNo(temp.getJSONObject(i).getString("act_type"));
				mOrderBeans.add(mOrderBean);
			}
			return mOrderBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mOrderBeans;
	}
	
	/**
	 * Checks null first, so equals is never called on null, and null returns 状态错误. 01 gives 未支付,
	 * 02 gives 已支付, 07 gives 退款成功 and 08 gives 退款中. Any code not listed, including "", returns "".
	 */
	public static String getStatusInfo(String status) {
		if (status == null)
			return "状态错误";
		else if (status.equals(STATUS_NOPAY)) {
			return "未支付";
		} else if (status.equals(STATUS_SUCC)) {
			return "已支付";
		} else if (status.equals(STATUS_FAIL)) {
			// Codes 03, 04, 05 and 06 all return the same 订单关闭 text, so the displayed label cannot
			// tell them apart.
			return "订单关闭";
		} else if (status.equals(STATUS_CHONGZHENG)) {
			return "订单关闭";
		} else if (status.equals(STATUS_TIMEOUT)) {
			return "订单关闭";
		} else if (status.equals(STATUS_SHIXIAO)) {
			return "订单关闭";
		}else if(status.equals(STATUS_TUIKUANFAIL)){
			return "已支付";
		}else if(status.equals(STATUS_TUIKUANING)){
			return "退款中";
		}else if(status.equals(STATUS_TUIKUANSUCC)) {
			return "退款成功";
			
		}else{
			return "";
		}
	}
}
