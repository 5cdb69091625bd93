/*
 * Posts the user's token to the sales-promotion list service once, when the screen is created. It
 * fills a plain text list from the JSON answer, one "title, newline, time" row per entry. The
 * empty-state text is shown or hidden from the result, and on failure it is replaced by the error
 * message.
 */
package com.belretra.citybao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动: the sales promotions whose number the find tab shows, each with its title and time.
 */
public class ActivityActivity extends BaseActivity implements HttpClient.OnRefresh {

    private ArrayAdapter<String> adapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messa);
        ((TextView) findViewById(R.id.title)).setText("活动");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmpty = (TextView) findViewById(R.id.empty);
        mEmpty.setText("暂无活动");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        RequestParams rp = new RequestParams();
        // Constants.userInfo must already be set before this screen opens, or reading the token
        // here throws.
        rp.add("userToken", Constants.userInfo.getToken());
        // This screen is the callback target. Action 0 comes back unchanged in onSuccessMethod or
        // onFailureMethod, and this screen has only this one request.
        HttpClient.getInstance().postActivity("http://app.cityservice.example:8085/web/servlet/salespromotion/getSalesList", rp, this, 0);
    }

    @Override
    public void onSuccessMethod(String obj, int action) {
        try {
            // The body must be a JSON array of objects, each with "title" and "time". A bad item
            // stops parsing, but the rows added before it are kept.
            JSONArray sales = new JSONArray(obj);
            for (int i = 0; i < sales.length(); i++) {
                JSONObject sale = sales.getJSONObject(i);
                adapter.add(sale.getString("title") + "\n" + sale.getString("time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The placeholder shows only when no row was parsed, so both an empty array and a parse
        // failure on the first item show "暂无活动".
        mEmpty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        // Only the placeholder text changes here; its visibility stays as the layout set it.
        mEmpty.setText(obj);
    }
}
