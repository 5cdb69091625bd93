/*
 * Turns a JSON array string into vehicle entries that hold the card number, device and id of each
 * element.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCCarBean {
    public String bus_cardnum;
    public String machine;
    public String id;
    public static List<XCCarBean> getFromJson(String json) {
        List<XCCarBean> mSchoolBeans = new ArrayList<XCCarBean>();
        try {
            // Any exception is caught below, including one from text that is not a JSON array. The
            // method then returns the entries completed so far, which is an empty list when the
            // string cannot be parsed at all.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                XCCarBean bean = new XCCarBean();
                bean.bus_cardnum = item.getString("bus_cardnum");
                bean.machine = item.getString("machine");
                bean.id = item.getString("id");
                mSchoolBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mSchoolBeans;
    }

}
