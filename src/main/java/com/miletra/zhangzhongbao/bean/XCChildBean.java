/*
 * Represents one child assigned to a bus, with school, class, parent, card and morning and
 * afternoon time windows, and parses a JSON array string into a list of them. getFromJson copies
 * most fields as strings and, when the key is present, copies the time1 array into cardTimes. The
 * class is Serializable and its instance fields are only strings and a string array, so whole
 * instances can be serialized.
 */
package com.miletra.zhangzhongbao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCChildBean implements Serializable {
    public String id;
    public String student_name;
    public String school_id;
    public String class_id;
    public String parents_name;
    public String vet_status;// 1是乘车，0未乘车，2录入中
    public String card_number;
    public String bus_id;
    public String am_start_time;
    public String am_end_time;
    public String pm_start_time;
    public String pm_end_time;
    public String bus_cardnum;
    public String grade_name;
    public String class_name;
    public String grade_id;// 年级id
    /**
     * Stays null when the element has no time1 key; otherwise it has exactly as many entries as
     * that array.
     */
    public String[] cardTimes;
    /**
     * These constants are compared with vet_status by string equality, because the server supplies
     * the status as text rather than a number.
     */
    public static final String STATUS_YES = "1";
    public static final String STATUS_NO = "0";
    public static final String STATUS_WAITING = "2";
    public String machine;//该设备

    public static List<XCChildBean> getFromJson(String temp) {
        List<XCChildBean> buss = new ArrayList<XCChildBean>();
        try {
            JSONArray jsonArray = new JSONArray(temp);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject item = jsonArray.getJSONObject(i);
                XCChildBean bean = new XCChildBean();
                bean.id = item.getString("id");
                bean.student_name = item.getString("student_name");
                bean.school_id = item.getString("school_id");
                bean.class_id = item.getString("class_id");
                bean.parents_name = item.getString("parents_name");
                bean.vet_status = item.getString("vet_status");
                bean.card_number = item.getString("card_number");
                bean.bus_id = item.getString("bus_id");
                bean.am_start_time = item.getString("am_start_time");
                bean.am_end_time = item.getString("am_end_time");
                bean.pm_start_time = item.getString("pm_start_time");
                bean.pm_end_time = item.getString("pm_end_time");
                bean.bus_cardnum = item.getString("bus_cardnum");
                bean.machine = item.getString("machine");
                bean.grade_name = item.getString("grade_name");
                bean.class_name = item.getString("class_name");
                // time1 is optional, unlike the other keys, whose absence throws and stops parsing
                // of this element and all later ones.
                if (item.has("time1")) {
                    JSONArray times = item.getJSONArray("time1");
                    bean.cardTimes = new String[times.length()];
                    for (int f = 0; f < times.length(); f++) {
                        bean.cardTimes[f] = times.getString(f);
                    }
                }
                buss.add(bean);
            }
        } catch (Exception e) {
            // Catches both a string that fails to parse and a missing key; the children already
            // added are returned.
            e.printStackTrace();
        }
        return buss;
    }
}
