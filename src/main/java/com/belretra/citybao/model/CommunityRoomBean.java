package com.belretra.citybao.model;

/**
 * One room of a community unit: its number, the house id and the owner's phone.
 */
public class CommunityRoomBean {
	private String roomNo;
	private String house_id;
	private String housePhone;
	public String getRoomNo() {
		return roomNo;
	}
	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}
	public String getHouse_id() {
		return house_id;
	}
	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}
	public String getHousePhone() {
		return housePhone;
	}
	public void setHousePhone(String housePhone) {
		this.housePhone = housePhone;
	}
}
