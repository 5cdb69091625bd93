// Stands in for the Weibo SDK's StatusList: a feed page parsed from the OpenAPI JSON
// ({"statuses":[...],"total_number":n}); each status is kept as its raw JSONObject. parse()
// gives null for text that is not such JSON.
package com.sina.weibo.sdk.openapi.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusList {
    public ArrayList<JSONObject> statusList = new ArrayList<JSONObject>();
    public int total_number;

    public static StatusList parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            StatusList list = new StatusList();
            list.total_number = object.optInt("total_number");
            JSONArray statuses = object.optJSONArray("statuses");
            for (int i = 0; statuses != null && i < statuses.length(); i++) {
                list.statusList.add(statuses.getJSONObject(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
