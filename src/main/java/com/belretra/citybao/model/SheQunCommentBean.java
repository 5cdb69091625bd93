/*
 * Holds one comment record: its id, content, creation time and origin, the sending and receiving
 * users' ids, accounts, names and extend3 values, and a group_pkid. All values are strings behind
 * getters and setters, null until set, with no parsing or checks. The from_ and to_ fields are set
 * independently, so nothing keeps a sender and recipient pair consistent.
 */
package com.belretra.citybao.model;

public class SheQunCommentBean{
    
	private String pkid;
	private String group_comment_content;
	/**
	 * Creation time is a string in whatever format was set; it is not parsed or compared here.
	 */
	private String group_comment_create_time;
	private String group_comment_from;
	/**
	 * Sender fields; each of the four must be set on its own.
	 */
	private String from_user_id;
	private String from_user_account;
	private String from_user_name;
	private String from_extend3;
	/**
	 * Recipient fields mirror the sender fields and stay null if never set.
	 */
	private String to_user_id;
	private String to_user_account;
	private String to_user_name;
	private String to_extend3;
	/**
	 * Refers to a parent record by id only; this class holds no reference to that record.
	 */
	private String group_pkid;
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getGroup_comment_content() {
		return group_comment_content;
	}
	public void setGroup_comment_content(String group_comment_content) {
		this.group_comment_content = group_comment_content;
	}
	public String getGroup_comment_create_time() {
		return group_comment_create_time;
	}
	public void setGroup_comment_create_time(String group_comment_create_time) {
		this.group_comment_create_time = group_comment_create_time;
	}
	public String getGroup_comment_from() {
		return group_comment_from;
	}
	public void setGroup_comment_from(String group_comment_from) {
		this.group_comment_from = group_comment_from;
	}
	public String getFrom_user_id() {
		return from_user_id;
	}
	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}
	public String getFrom_user_account() {
		return from_user_account;
	}
	public void setFrom_user_account(String from_user_account) {
		this.from_user_account = from_user_account;
	}
	public String getFrom_user_name() {
		return from_user_name;
	}
	public void setFrom_user_name(String from_user_name) {
		this.from_user_name = from_user_name;
	}
	public String getFrom_extend3() {
		return from_extend3;
	}
	public void setFrom_extend3(String from_extend3) {
		this.from_extend3 = from_extend3;
	}
	public String getTo_user_id() {
		return to_user_id;
	}
	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}
	public String getTo_user_account() {
		return to_user_account;
	}
	public void setTo_user_account(String to_user_account) {
		this.to_user_account = to_user_account;
	}
	public String getTo_user_name() {
		return to_user_name;
	}
	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}
	public String getTo_extend3() {
		return to_extend3;
	}
	public void setTo_extend3(String to_extend3) {
		this.to_extend3 = to_extend3;
	}
	public String getGroup_pkid() {
		return group_pkid;
	}
	public void setGroup_pkid(String group_pkid) {
		this.group_pkid = group_pkid;
	}
	
	
}
