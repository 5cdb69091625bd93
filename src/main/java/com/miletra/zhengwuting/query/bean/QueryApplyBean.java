/*
 * Groups the images of one required material for an application: its F_GUID, its material name and
 * a list of ImageBean. getFromJson builds one group per record. Where a record has a data array,
 * it fills that group's images through ImageBean.getFromJson.
 */
package com.miletra.zhengwuting.query.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("NewApi")
public class QueryApplyBean implements Serializable {

	private String name;
	private String id;
	private List<ImageBean> imageBeans;

	/**
	 * Starts with an empty list, so a record without data still has a non-null image list.
	 */
	public QueryApplyBean() {

		imageBeans = new ArrayList<ImageBean>();
	}

	public List<ImageBean> getImageBeans() {
		return imageBeans;
	}

	public void setImageBeans(List<ImageBean> imageBeans) {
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

	/**
	 * Instance method: each parsed image list is also stored in this object's own imageBeans
	 * before it is set on the new bean. After the call, this object holds the images of the last
	 * record that had data. A missing key stops the loop, and the groups parsed so far are
	 * returned.
	 */
	public ArrayList<QueryApplyBean> getFromJson(JSONArray temp) {
		ArrayList<QueryApplyBean> mWorkApplyBeans = new ArrayList<QueryApplyBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				QueryApplyBean mWApplyBean = new QueryApplyBean();
				mWApplyBean.setId(temp.getJSONObject(i).getString("F_GUID"));
				mWApplyBean.setName(temp.getJSONObject(i).getString("F_MATERIALNAME"));
				if (temp.getJSONObject(i).has("data")) {
					JSONArray jsonArray = temp.getJSONObject(i).getJSONArray("data");
					imageBeans = ImageBean.getFromJson(jsonArray);
					mWApplyBean.setImageBeans(imageBeans);
				}
				mWorkApplyBeans.add(mWApplyBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mWorkApplyBeans;
	}
}
