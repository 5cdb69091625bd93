/*
 * Holds one group post's text, counts, location, village, author fields and picture list, each
 * exposed through a getter and setter. It is Serializable with a fixed version id, so the default
 * ArrayList and its PictureModel elements are serialized with it; PictureModel is itself
 * Serializable. Scalars are strings that stay null until set and are never parsed here. The
 * picture list starts empty and is shared by reference with callers.
 */
package com.belretra.citybao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SheQunBean implements Serializable{
   
	/**
	 * Changing this value makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2089753653944710484L;
	private String pkid;
	private String group_title;
	private String group_content;
	private String group_modify_time;
	/**
	 * Praise and comment counts are text; nothing here increments or parses them.
	 */
	private String group_praise_count;
	/**
	 * A string flag; this class gives no meaning to particular values.
	 */
	private String is_praiseed;
	private String group_comment_count;
	/**
	 * Coordinates are strings with no range check; group_address is separate and not derived from
	 * them.
	 */
	private String group_lng;
	private String group_lat;
	private String group_address;
	private String group_type_id;
	private String user_account;
	private String user_name;
	private String user_sex;
	private String extend3;
	/**
	 * Village id and name are independent; setting the id does not look up or change the name.
	 */
	private String group_village_id;
	private String group_village_name;
	private String group_user_id;
	/**
	 * Stored as raw strings; no allowed set of values is enforced.
	 */
	private String group_so_hot;
	private String group_top;
	public String getGroup_so_hot() {
		return group_so_hot;
	}
	public void setGroup_so_hot(String group_so_hot) {
		this.group_so_hot = group_so_hot;
	}
	public String getGroup_top() {
		return group_top;
	}
	public void setGroup_top(String group_top) {
		this.group_top = group_top;
	}
	/**
	 * Declared after some accessors, which is legal; it starts as an empty ArrayList, so the
	 * getter returns a list before any setter call.
	 */
	private List<PictureModel> pictureModels = new ArrayList<>();
	
	public List<PictureModel> getPictureModels() {
		return pictureModels;
	}
	/**
	 * Keeps the caller's list reference, not a copy. A null argument makes getPictureModels()
	 * return null, and a list that is not Serializable makes serializing this object fail.
	 */
	public void setPictureModels(List<PictureModel> pictureModels) {
		this.pictureModels = pictureModels;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getGroup_title() {
		return group_title;
	}
	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}
	public String getGroup_content() {
		return group_content;
	}
	public void setGroup_content(String group_content) {
		this.group_content = group_content;
	}
	public String getGroup_modify_time() {
		return group_modify_time;
	}
	public void setGroup_modify_time(String group_modify_time) {
		this.group_modify_time = group_modify_time;
	}
	public String getGroup_praise_count() {
		return group_praise_count;
	}
	public void setGroup_praise_count(String group_praise_count) {
		this.group_praise_count = group_praise_count;
	}
	public String getIs_praiseed() {
		return is_praiseed;
	}
	public void setIs_praiseed(String is_praiseed) {
		this.is_praiseed = is_praiseed;
	}
	public String getGroup_comment_count() {
		return group_comment_count;
	}
	public void setGroup_comment_count(String group_comment_count) {
		this.group_comment_count = group_comment_count;
	}
	public String getGroup_lng() {
		return group_lng;
	}
	public void setGroup_lng(String group_lng) {
		this.group_lng = group_lng;
	}
	public String getGroup_lat() {
		return group_lat;
	}
	public void setGroup_lat(String group_lat) {
		this.group_lat = group_lat;
	}
	public String getGroup_address() {
		return group_address;
	}
	public void setGroup_address(String group_address) {
		this.group_address = group_address;
	}
	public String getGroup_type_id() {
		return group_type_id;
	}
	public void setGroup_type_id(String group_type_id) {
		this.group_type_id = group_type_id;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getExtend3() {
		return extend3;
	}
	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}
	/**
	 * Static accessor for the serialization constant; it returns the same value whichever instance
	 * is involved.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getGroup_user_id() {
		return group_user_id;
	}
	public void setGroup_user_id(String group_user_id) {
		this.group_user_id = group_user_id;
	}
	public String getGroup_village_id() {
		return group_village_id;
	}
	public void setGroup_village_id(String group_village_id) {
		this.group_village_id = group_village_id;
	}
	public String getGroup_village_name() {
		return group_village_name;
	}
	public void setGroup_village_name(String group_village_name) {
		this.group_village_name = group_village_name;
	}
	
}
