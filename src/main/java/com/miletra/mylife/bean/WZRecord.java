package com.miletra.mylife.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One traffic violation of a car: its fine and the points it costs.
 */
public class WZRecord {
	private float money;
	private int score;

	public float getMoney() {
		return money;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Reads a list of violations [{money, score}]; text that is no list gives none.
	 */
	public static List<WZRecord> getBeansFrom(String json) {
		List<WZRecord> list = new ArrayList<WZRecord>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				WZRecord r = new WZRecord();
				r.money = (float) o.getDouble("money");
				r.score = o.getInt("score");
				list.add(r);
			}
		} catch (JSONException e) {
			// no violations
		}
		return list;
	}
}
