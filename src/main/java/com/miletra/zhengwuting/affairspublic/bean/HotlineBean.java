/*
 * Parses hotline topics from a JSON array, each with a title and a nested list of TellBean name
 * and number pairs.
 */
package com.miletra.zhengwuting.affairspublic.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 办事大厅热线电话实体类
 */
public class HotlineBean {

	private String title;//热线主题名称
	private ArrayList<TellBean> tells;//电话
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public ArrayList<TellBean> getTells() {
		return tells;
	}

	public void setTells(ArrayList<TellBean> tells) {
		this.tells = tells;
	}

	public static ArrayList<HotlineBean> getFromJson(JSONArray temp){
		ArrayList<HotlineBean> mHotlineBeans = new ArrayList<HotlineBean>();
		try {
			for(int i=0; i<temp.length(); i++){
				HotlineBean mHotlineBean = new HotlineBean();
				mHotlineBean.setTitle(temp.getJSONObject(i).getString("NAME"));
				
				// telllist is read as a string and parsed again into its own JSONArray, so its
				// value must be JSON array text. Each inner element's NAME and TEL build one
				// TellBean in order.
				JSONArray ja = new JSONArray(temp.getJSONObject(i).getString("telllist"));
				ArrayList<TellBean> tells = new ArrayList<TellBean>();
				for(int j=0; j<ja.length(); j++){
					TellBean t = new TellBean(
							ja.getJSONObject(j).getString("NAME"),
							ja.getJSONObject(j).getString("TEL"));
					tells.add(t);
				}
				// A topic is added only after all its numbers parse, so a JSONException in the
				// inner loop drops the current topic as well.
				mHotlineBean.setTells(tells);
				mHotlineBeans.add(mHotlineBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mHotlineBeans;
	}
}
