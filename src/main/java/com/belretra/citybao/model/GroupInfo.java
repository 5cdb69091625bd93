/*
 * Carries one group's fields as strings, each with a getter and setter. Nothing is validated or
 * converted, and every field is null until set.
 */
package com.belretra.citybao.model;

public class GroupInfo {
	private String group_code;
	private String user_id;
	/**
	 * The count is text, so no numeric check or limit is applied when it is stored.
	 */
	private String max_count;
	private String group_name;
	private String group_pic;
	private String group_sign;
	private String type_id;
	/**
	 * Stored as one string; this class neither splits nor joins any list of ids.
	 */
	private String ids;
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_code() {
		return group_code;
	}
	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getMax_count() {
		return max_count;
	}
	public void setMax_count(String max_count) {
		this.max_count = max_count;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getGroup_pic() {
		return group_pic;
	}
	public void setGroup_pic(String group_pic) {
		this.group_pic = group_pic;
	}
	public String getGroup_sign() {
		return group_sign;
	}
	public void setGroup_sign(String group_sign) {
		this.group_sign = group_sign;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	
}
