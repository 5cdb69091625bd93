/*
 * Parses an array of class entries, each with an id, a name and a grade id; XCGradeBean uses it
 * for the classes nested in every grade.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCClassBean {
    public String id;
    public String class_name;
    public String grade_id;

    /**
     * Takes an already parsed JSONArray; on the first failing element it stops and returns the
     * classes read before it.
     */
    public static List<XCClassBean> getFromJson(JSONArray temp) {
        List<XCClassBean> mSchoolBeans = new ArrayList<XCClassBean>();
        try {
            for (int i = 0; i < temp.length(); i++) {
                JSONObject o = temp.getJSONObject(i);
                XCClassBean bean = new XCClassBean();
                bean.id = o.getString("id");
                bean.class_name = o.getString("class_name");
                bean.grade_id = o.getString("grade_id");
                mSchoolBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mSchoolBeans;
    }
}
