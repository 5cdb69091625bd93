/*
 * Holds one payment record as String fields, each with a getter and setter. It carries ids for the
 * cashier, order, house and community, plus status, type, times, cycle, amount and a sub-business
 * number. No value is parsed, checked or derived, and every field is null until set. Several
 * fields are declared below their accessors, which Java allows; declaration order has no effect on
 * behaviour.
 */
package com.belretra.citybao.model;

public class PaymentBean{
	private String payment_cashier_id;
	/**
	 * Status is free text; no set of allowed values is enforced here.
	 */
	private String payment_status;
	/**
	 * Pay time, date and create time are three independent strings; setting one does not update
	 * the others.
	 */
	private String payment_pay_time;
	private String payment_title;
	private String payment_order_id;
	private String payment_house_id;
	/**
	 * A community id is carried here too, with nothing tying it to the house id.
	 */
	private String community_id;
	/**
	 * Type and type name are stored separately; neither is derived from the other.
	 */
	private String payment_type;
	private String payment_type_name;
	public String getPayment_cashier_id() {
		return payment_cashier_id;
	}
	public void setPayment_cashier_id(String payment_cashier_id) {
		this.payment_cashier_id = payment_cashier_id;
	}
	public String getPayment_status() {
		return payment_status;
	}
	public void setPayment_status(String payment_status) {
		this.payment_status = payment_status;
	}
	public String getPayment_pay_time() {
		return payment_pay_time;
	}
	public void setPayment_pay_time(String payment_pay_time) {
		this.payment_pay_time = payment_pay_time;
	}
	public String getPayment_title() {
		return payment_title;
	}
	public void setPayment_title(String payment_title) {
		this.payment_title = payment_title;
	}
	public String getPayment_order_id() {
		return payment_order_id;
	}
	public void setPayment_order_id(String payment_order_id) {
		this.payment_order_id = payment_order_id;
	}
	public String getPayment_house_id() {
		return payment_house_id;
	}
	public void setPayment_house_id(String payment_house_id) {
		this.payment_house_id = payment_house_id;
	}
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getPayment_type() {
		return payment_type;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	public String getPayment_type_name() {
		return payment_type_name;
	}
	public void setPayment_type_name(String payment_type_name) {
		this.payment_type_name = payment_type_name;
	}
	public String getPayment_date() {
		return payment_date;
	}
	public void setPayment_date(String payment_date) {
		this.payment_date = payment_date;
	}
	public String getPayment_cycle() {
		return payment_cycle;
	}
	public void setPayment_cycle(String payment_cycle) {
		this.payment_cycle = payment_cycle;
	}
	public String getPayment_tx_amt() {
		return payment_tx_amt;
	}
	public void setPayment_tx_amt(String payment_tx_amt) {
		this.payment_tx_amt = payment_tx_amt;
	}
	private String payment_date;
	private String payment_cycle;
	/**
	 * The amount is kept as text, so there is no rounding, currency or sign check, and any
	 * arithmetic needs parsing first.
	 */
	private String payment_tx_amt;
	/**
	 * A string flag with no meaning assigned by this class.
	 */
	private String payment_property_water_flag;
	private String payment_sub_biz_no;
	public String getPayment_property_water_flag() {
		return payment_property_water_flag;
	}
	public void setPayment_property_water_flag(String payment_property_water_flag) {
		this.payment_property_water_flag = payment_property_water_flag;
	}
	public String getPayment_sub_biz_no() {
		return payment_sub_biz_no;
	}
	public void setPayment_sub_biz_no(String payment_sub_biz_no) {
		this.payment_sub_biz_no = payment_sub_biz_no;
	}
	public String getPayment_create_time() {
		return payment_create_time;
	}
	public void setPayment_create_time(String payment_create_time) {
		this.payment_create_time = payment_create_time;
	}
	private String payment_create_time;
	
}
