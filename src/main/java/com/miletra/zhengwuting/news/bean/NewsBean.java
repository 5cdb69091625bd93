package com.miletra.zhengwuting.news.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news article: id, title, source, date and the address of its page.
 */
public class NewsBean implements Serializable {
	private String id;
	private String title;
	private String from;
	private String date;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getFrom() {
		return from;
	}

	public String getDate() {
		return date;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Builds one bean per array element; a bad element ends the loop and the beans read before it
	 * are returned.
	 */
	public static ArrayList<NewsBean> getFromJson(JSONArray temp) {
		ArrayList<NewsBean> mNewsBeans = new ArrayList<NewsBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				JSONObject o = temp.getJSONObject(i);
				NewsBean mNewsBean = new NewsBean();
				mNewsBean.id = o.getString("F_GUID");
				mNewsBean.title = o.getString("F_TITLE");
				mNewsBean.from = o.getString("F_SOURCE");
				mNewsBean.date = o.getString("F_DATE");
				mNewsBean.url = o.getString("F_URL");
				mNewsBeans.add(mNewsBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mNewsBeans;
	}
}
