/*
 * Holds one news category, with its numeric type, display name and first batch of stories, and
 * builds a list of these from a JSON array sent by the server.
 */
package com.miletra.zhengwuting.news.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsClassificationBean {

	/**
	 * 标题
	 */
	private String classificationName;
	/**
	 * ID
	 */
	private int classificationID;
	/**
	 * 新闻列表
	 */
	private ArrayList<NewsBean> arrayList;

	public String getClassificationName() {
		return classificationName;
	}

	public void setClassificationName(String classificationName) {
		this.classificationName = classificationName;
	}

	public int getClassificationID() {
		return classificationID;
	}

	public void setClassificationID(int classificationID) {
		this.classificationID = classificationID;
	}

	public ArrayList<NewsBean> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<NewsBean> arrayList) {
		this.arrayList = arrayList;
	}

	/**
	 * Each element must carry an integer "type", a string "typeName" and a "data" array, and
	 * NewsBean.getFromJson turns that array into stories.
	 */
	public static ArrayList<NewsClassificationBean> getFromJson(JSONArray mArray) {
		ArrayList<NewsClassificationBean> mNewsClassificationBeans = new ArrayList<>();
		try {
			for (int i = 0; i < mArray.length(); i++) {
				NewsClassificationBean mNewsClassificationBean = new NewsClassificationBean();
				mNewsClassificationBean.setClassificationID(mArray.getJSONObject(i).getInt("type"));
				mNewsClassificationBean.setClassificationName(mArray.getJSONObject(i).getString("typeName"));

				JSONArray temp = mArray.getJSONObject(i).getJSONArray("data");
				ArrayList<NewsBean> mNewsBeans = NewsBean.getFromJson(temp);
				mNewsClassificationBean.setArrayList(mNewsBeans);
				// The add comes last, so an element that fails partway is never kept. A
				// JSONException returns the categories finished before it: if the second of three
				// elements lacks "typeName", one category is returned.
				mNewsClassificationBeans.add(mNewsClassificationBean);
			}
			return mNewsClassificationBeans;
		} catch (JSONException e) {
			e.printStackTrace();
			return mNewsClassificationBeans;
		}
	}
}
