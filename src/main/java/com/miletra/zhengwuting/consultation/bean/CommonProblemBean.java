package com.miletra.zhengwuting.consultation.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One frequently asked question: its title, date and the address of its answer page.
 */
public class CommonProblemBean {
	private String title;
	private String time;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Builds one bean per array element; a bad element ends the loop and the beans read before it
	 * are returned.
	 */
	public static ArrayList<CommonProblemBean> getFromJson(JSONArray temp) {
		ArrayList<CommonProblemBean> mBeans = new ArrayList<CommonProblemBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				CommonProblemBean mBean = new CommonProblemBean();
				mBean.title = o.getString("F_TITLE");
				mBean.time = o.getString("F_DATE");
				mBean.url = o.getString("F_URL");
				mBeans.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mBeans;
	}
}
