/*
 * Holds one community and housing record as plain strings. Each field has its own getter and
 * setter, with no checks, conversion or derived values. No constructor assigns anything, so every
 * field is null until its setter runs, and a setter simply replaces the old value. Because the
 * class is Serializable, instances can be written to object streams.
 */
package com.belretra.citybao.model;

import java.io.Serializable;

public class CommunityBean implements Serializable{
	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2673310497155309621L;
	private String community_id;
	private String community_building_no;
	private String community_unit_no;
	private String community_room_no;
	private String community_name;
	private String community_address;
	/**
	 * Latitude and longitude are kept as text; nothing here parses them or checks their range, so
	 * any string, including an empty one, is accepted.
	 */
	private String community_lat;
	private String community_lng;
	private String community_phone;
	/**
	 * Distance is stored as given, not computed from the coordinates above.
	 */
	private String community_distance;
	private String community_house_id;
	public String getCommunity_building_no() {
		return community_building_no;
	}
	public void setCommunity_building_no(String community_building_no) {
		this.community_building_no = community_building_no;
	}
	public String getCommunity_unit_no() {
		return community_unit_no;
	}
	public void setCommunity_unit_no(String community_unit_no) {
		this.community_unit_no = community_unit_no;
	}
	public String getCommunity_room_no() {
		return community_room_no;
	}
	public void setCommunity_room_no(String community_room_no) {
		this.community_room_no = community_room_no;
	}
	/**
	 * Declared between accessors, which Java allows; field position has no effect, and pkid starts
	 * null like the rest.
	 */
	private String pkid;
	public String getCommunity_id() {
		return community_id;
	}
	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	public String getCommunity_name() {
		return community_name;
	}
	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}
	public String getCommunity_address() {
		return community_address;
	}
	public void setCommunity_address(String community_address) {
		this.community_address = community_address;
	}
	public String getCommunity_lat() {
		return community_lat;
	}
	public void setCommunity_lat(String community_lat) {
		this.community_lat = community_lat;
	}
	public String getCommunity_lng() {
		return community_lng;
	}
	public void setCommunity_lng(String community_lng) {
		this.community_lng = community_lng;
	}
	public String getCommunity_distance() {
		return community_distance;
	}
	public void setCommunity_distance(String community_distance) {
		this.community_distance = community_distance;
	}
	public String getIsSelect() {
		return isSelect;
	}
	
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	private String isSelect;
	public String getCommunity_house_id() {
		return community_house_id;
	}
	public void setCommunity_house_id(String community_house_id) {
		this.community_house_id = community_house_id;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getCommunity_phone() {
		return community_phone;
	}
	public void setCommunity_phone(String community_phone) {
		this.community_phone = community_phone;
	}
	
}
