/*
 * Parses a JSON array string into bus records, one per element, and keeps every record parsed
 * before the first failure.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCBean {

	public String busID;
	public String schoolID;
	public String pai;
	public String machine;//该设备

	public static List<XCBean> getFromJson(String temp) {
		List<XCBean> buss = new ArrayList<XCBean>();
		try {
			JSONArray jsonArray = new JSONArray(temp);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				XCBean bean = new XCBean();
				// schoolID and busID both receive the element's id value, so the two fields always
				// match after parsing.
				bean.schoolID = item.getString("id");
				bean.busID = item.getString("id");
				bean.pai = item.getString("bus_cardnum");
				bean.machine=item.getString("machine");
				buss.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buss;
	}

}
