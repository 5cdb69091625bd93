/*
 * Groups one material category with its id, its name and the images attached to it. getFromJson
 * maps each JSON category to a new bean. Where a category has a data array, it parses that array
 * with ImageBean.getFromJson into the bean's image list.
 */
package com.miletra.zhengwuting.work.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WorkApplyBean implements Serializable {

    private String id;
    private String name;// 材料分类名字
    /**
     * Starts as an empty list, so categories without data still return a non-null list from
     * getImageBeans.
     */
    private ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();

    public ArrayList<ImageBean> getImageBeans() {
        return imageBeans;
    }


    public void setImageBeans(ArrayList<ImageBean> imageBeans) {
        this.imageBeans = imageBeans;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SuppressLint("NewApi")
    public ArrayList<WorkApplyBean> getFromJson(JSONArray temp) {
        ArrayList<WorkApplyBean> mWorkApplyBeans = new ArrayList<WorkApplyBean>();
        try {
            for (int i = 0; i < temp.length(); i++) {
                WorkApplyBean mWApplyBean = new WorkApplyBean();
                mWApplyBean.setId(temp.getJSONObject(i).getString("F_GUID"));
                mWApplyBean.setName(temp.getJSONObject(i).getString("F_MATERIALNAME"));
                if (temp.getJSONObject(i).has("data")) {
                	System.out.println(temp.getJSONObject(i).get("data"));
                    // Converting through toString and parsing again accepts data both as a nested
                    // array and as a string holding an array.
                    JSONArray jsonArray = new JSONArray(temp.getJSONObject(i).get("data").toString());
                    imageBeans = ImageBean.getFromJson(jsonArray);
                    mWApplyBean.setImageBeans(imageBeans);
                }
                mWorkApplyBeans.add(mWApplyBean);
            }
            // A JSONException ends the loop, and the beans added before it are returned.
            return mWorkApplyBeans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mWorkApplyBeans;
    }
}
