/*
 * Holds school details and session times read from server JSON and offers two parsers with the
 * same key mapping, one for a parsed JSONArray and one for a JSON string. After parsing, needCard
 * reads the vendor value to decide whether a card is required, and canEnter gives a fixed answer.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCSchoolBean {
	public String schoolID;
	public String name;
	public String region;
	public String icon;
	public String address;
	public String amStartTime;
	public String amEndTime;
	public String pmStartTime;
	public String pmEndTime;
	public String vendor;
	public String description;
	public String tel;
	/**
	 * The keys id, school_logo, school_name, school_addr, school_region, the four time keys and
	 * vendor must all be present. A failing element stops the loop and returns the schools parsed
	 * before it.
	 */
	public static List<XCSchoolBean> getFromJson(JSONArray temp) {
		List<XCSchoolBean> mSchoolBeans = new ArrayList<XCSchoolBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				XCSchoolBean bean = new XCSchoolBean();
				bean.schoolID = o.getString("id");
				bean.icon =o.getString("school_logo");
				bean.name = o.getString("school_name");
				bean.address = o.getString("school_addr");
				bean.region = o.getString("school_region");
				bean.amStartTime = o.getString("am_start_time");
				bean.amEndTime = o.getString("am_end_time");
				bean.pmStartTime = o.getString("pm_start_time");
				bean.pmEndTime = o.getString("pm_end_time");
				bean.vendor = o.getString("vendor");
				mSchoolBeans.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return mSchoolBeans;
	}

    /**
     * Uses the same mapping as getFromJson but parses the string first, so text that is not a JSON
     * array returns an empty list.
     */
    public static List<XCSchoolBean> getFromJsonString(String json) {
        List<XCSchoolBean> mSchoolBeans = new ArrayList<XCSchoolBean>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                XCSchoolBean bean = new XCSchoolBean();
                bean.schoolID = item.getString("id");
                bean.icon = item.getString("school_logo");
                bean.name = item.getString("school_name");
                bean.address = item.getString("school_addr");
                bean.region = item.getString("school_region");
                bean.amStartTime = item.getString("am_start_time");
                bean.amEndTime = item.getString("am_end_time");
                bean.pmStartTime = item.getString("pm_start_time");
                bean.pmEndTime = item.getString("pm_end_time");
                bean.vendor = item.getString("vendor");
                mSchoolBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mSchoolBeans;
    }


	/**
	 * Always returns false, whatever the school's data.
	 */
	public boolean canEnter(){
		return false;
	}
    /**
     * Returns true only when vendor is exactly the string "2". For example, "2" gives true, while
     * "02", " 2" or null give false. The null check keeps equals from being called on a null
     * value.
     */
    public boolean needCard() {
        return vendor!=null&&vendor.equals("2");
    }
}
