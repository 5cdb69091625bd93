/*
 * Holds the text fields of a news entry, its comments and its author, plus two lists of picture
 * and label objects, all behind plain getters and setters. Every scalar is a String, including
 * counts, coordinates, times and flags. Nothing here parses, validates or derives a value, and
 * each scalar is null until its setter runs. The two list fields start as empty ArrayLists, and
 * their getters return the live list, so callers that add to it change this object's state.
 */
package com.belretra.citybao.model;

import java.util.ArrayList;
import java.util.List;

public class NewsModel {
	/**
	 * Fields prefixed headline_, hot_news_ and status_ sit side by side with no link between them;
	 * setting one group leaves the others untouched.
	 */
	private String headline_title;
	private String headline_modify_time;
	/**
	 * The view count is text, so values like "" or "12k" are stored without complaint.
	 */
	private String headline_view_count;
	private String pic;
	/**
	 * Starts empty rather than null, so a caller can iterate over getPictureModels() before any
	 * setter call.
	 */
	private List<PictureModel> pictureModels = new ArrayList<>();
	private String headline_content;
	private String hot_news_title;
	private String hot_news_modify_time;
	/**
	 * Praise and comment counts are strings; incrementing them needs parsing outside this class.
	 */
	private String hot_news_praise_count;
	private String hot_news_comment_count;
	private String hot_news_content;
	/**
	 * Stored as a string flag; this class gives no meaning to any particular value.
	 */
	private String is_praiseed;
	/**
	 * Longitude and latitude are plain strings with no range or format check.
	 */
	private String hot_news_lng;
	private String hot_news_lat;
	private String user_name;
	private String type;
	/**
	 * The type id is text; this class does not look it up in labelModels or in any type list.
	 */
	private String type_hot_news_type_id;
	private String hot_news_comment_content;
	/**
	 * Comment time, like the other time fields, is a string in whatever format was set; no date
	 * parsing happens here.
	 */
	private String hot_news_comment_create_time;
	private String hot_news_comment_from;
	private String user_account;
	private String extend3;
	private String code;
	private String name;
	/**
	 * pkid and hot_news_pkid are separate fields; setting one does not fill in the other.
	 */
	private String pkid;
	private String status_title;
	private String status_content;
	private String status_create_time;
	private String status_type_id;
	/**
	 * Same empty-list default as pictureModels; getLabelModels() returns this list itself, not a
	 * copy.
	 */
	private List<LabelModel> labelModels = new ArrayList<>();
	/**
	 * Audit status, so_hot and top values are raw strings; no constants or checks restrict what
	 * they hold.
	 */
	private String hot_news_audit_statu;
	/**
	 * Kept apart from hot_news_comment_count; nothing here keeps the two counts equal.
	 */
	private String comment_total_count;
	private String hot_news_pkid;
	private String hot_news_address;
	private String user_sex;
	private String hot_news_so_hot;
	private String hot_news_top;
	private String hot_news_user_id;
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getHeadline_title() {
		return headline_title;
	}
	public void setHeadline_title(String headline_title) {
		this.headline_title = headline_title;
	}
	public String getHeadline_modify_time() {
		return headline_modify_time;
	}
	public void setHeadline_modify_time(String headline_modify_time) {
		this.headline_modify_time = headline_modify_time;
	}
	public String getHeadline_view_count() {
		return headline_view_count;
	}
	public void setHeadline_view_count(String headline_view_count) {
		this.headline_view_count = headline_view_count;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * Returns the stored list itself, so adding or removing items through it changes this object.
	 */
	public List<PictureModel> getPictureModels() {
		return pictureModels;
	}
	/**
	 * Stores the caller's list reference as it is. Later changes to that list show through this
	 * object, and passing null makes getPictureModels() return null.
	 */
	public void setPictureModels(List<PictureModel> pictureModels) {
		this.pictureModels = pictureModels;
	}
	public String getHeadline_content() {
		return headline_content;
	}
	public void setHeadline_content(String headline_content) {
		this.headline_content = headline_content;
	}

	public String getHot_news_title() {
		return hot_news_title;
	}
	public void setHot_news_title(String hot_news_title) {
		this.hot_news_title = hot_news_title;
	}
	public String getHot_news_modify_time() {
		return hot_news_modify_time;
	}
	public void setHot_news_modify_time(String hot_news_modify_time) {
		this.hot_news_modify_time = hot_news_modify_time;
	}
	public String getHot_news_praise_count() {
		return hot_news_praise_count;
	}
	public void setHot_news_praise_count(String hot_news_praise_count) {
		this.hot_news_praise_count = hot_news_praise_count;
	}
	public String getHot_news_comment_count() {
		return hot_news_comment_count;
	}
	public void setHot_news_comment_count(String hot_news_comment_count) {
		this.hot_news_comment_count = hot_news_comment_count;
	}
	public String getHot_news_content() {
		return hot_news_content;
	}
	public void setHot_news_content(String hot_news_content) {
		this.hot_news_content = hot_news_content;
	}
	public String getIs_praiseed() {
		return is_praiseed;
	}
	public void setIs_praiseed(String is_praiseed) {
		this.is_praiseed = is_praiseed;
	}
	public String getHot_news_lng() {
		return hot_news_lng;
	}
	public void setHot_news_lng(String hot_news_lng) {
		this.hot_news_lng = hot_news_lng;
	}
	public String getHot_news_lat() {
		return hot_news_lat;
	}
	public void setHot_news_lat(String hot_news_lat) {
		this.hot_news_lat = hot_news_lat;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType_hot_news_type_id() {
		return type_hot_news_type_id;
	}
	public void setType_hot_news_type_id(String type_hot_news_type_id) {
		this.type_hot_news_type_id = type_hot_news_type_id;
	}
	public String getHot_news_comment_content() {
		return hot_news_comment_content;
	}
	public void setHot_news_comment_content(String hot_news_comment_content) {
		this.hot_news_comment_content = hot_news_comment_content;
	}
	public String getHot_news_comment_create_time() {
		return hot_news_comment_create_time;
	}
	public void setHot_news_comment_create_time(String hot_news_comment_create_time) {
		this.hot_news_comment_create_time = hot_news_comment_create_time;
	}
	public String getHot_news_comment_from() {
		return hot_news_comment_from;
	}
	public void setHot_news_comment_from(String hot_news_comment_from) {
		this.hot_news_comment_from = hot_news_comment_from;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public String getExtend3() {
		return extend3;
	}
	public void setExtend3(String extend3) {
		this.extend3 = extend3;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus_title() {
		return status_title;
	}
	public void setStatus_title(String status_title) {
		this.status_title = status_title;
	}
	public String getStatus_content() {
		return status_content;
	}
	public void setStatus_content(String status_content) {
		this.status_content = status_content;
	}
	public String getStatus_create_time() {
		return status_create_time;
	}
	public void setStatus_create_time(String status_create_time) {
		this.status_create_time = status_create_time;
	}
	public String getStatus_type_id() {
		return status_type_id;
	}
	public void setStatus_type_id(String status_type_id) {
		this.status_type_id = status_type_id;
	}
	public List<LabelModel> getLabelModels() {
		return labelModels;
	}
	/**
	 * Replaces the label list with the given reference; a null argument undoes the empty-list
	 * default.
	 */
	public void setLabelModels(List<LabelModel> labelModels) {
		this.labelModels = labelModels;
	}
	public String getHot_news_audit_statu() {
		return hot_news_audit_statu;
	}
	public void setHot_news_audit_statu(String hot_news_audit_statu) {
		this.hot_news_audit_statu = hot_news_audit_statu;
	}
	public String getComment_total_count() {
		return comment_total_count;
	}
	public void setComment_total_count(String comment_total_count) {
		this.comment_total_count = comment_total_count;
	}
	public String getHot_news_pkid() {
		return hot_news_pkid;
	}
	public void setHot_news_pkid(String hot_news_pkid) {
		this.hot_news_pkid = hot_news_pkid;
	}
	public String getHot_news_address() {
		return hot_news_address;
	}
	public void setHot_news_address(String hot_news_address) {
		this.hot_news_address = hot_news_address;
	}
	public String getUser_sex() {
		return user_sex;
	}
	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}
	public String getHot_news_so_hot() {
		return hot_news_so_hot;
	}
	public void setHot_news_so_hot(String hot_news_so_hot) {
		this.hot_news_so_hot = hot_news_so_hot;
	}
	public String getHot_news_top() {
		return hot_news_top;
	}
	public void setHot_news_top(String hot_news_top) {
		this.hot_news_top = hot_news_top;
	}
	public String getHot_news_user_id() {
		return hot_news_user_id;
	}
	public void setHot_news_user_id(String hot_news_user_id) {
		this.hot_news_user_id = hot_news_user_id;
	}
	
}
