/*
 * Plain holder for one entry of a community's service phone book: a name and a phone number, both
 * stored as text.
 */
package com.belretra.citybao.model;

/**
 * One entry of a community's convenience-service phone book.
 */
public class BianminBean {
	private String center_name;
	private String center_phone;
	public String getCenter_name() {
		return center_name;
	}
	public void setCenter_name(String center_name) {
		this.center_name = center_name;
	}
	public String getCenter_phone() {
		return center_phone;
	}
	public void setCenter_phone(String center_phone) {
		this.center_phone = center_phone;
	}
}
