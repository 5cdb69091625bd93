/*
 * Parses a JSON array string of grades, each carrying a nested classes array that XCClassBean
 * turns into that grade's class list.
 */
package com.miletra.zhangzhongbao.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XCGradeBean {
    public String id;
    public String grade_name;
    public List<XCClassBean> classes;

    public static List<XCGradeBean> getFromJson(String temp) {
        List<XCGradeBean> mSchoolBeans = new ArrayList<XCGradeBean>();
        try {
            JSONArray jsonArray = new JSONArray(temp);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                XCGradeBean bean = new XCGradeBean();
                bean.id = item.getString("id");
                bean.grade_name = item.getString("grade_name");
                // XCClassBean.getFromJson handles its own errors, so a bad class entry shortens
                // that grade's list while the grade is still added. Only a missing or non-array
                // classes key aborts the outer loop here.
                bean.classes = XCClassBean.getFromJson(item.getJSONArray("classes"));
                mSchoolBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return mSchoolBeans;
    }
}
