package com.miletra.htmlviews;

import android.os.Bundle;

import com.belretra.citybao.activity.WebViewActivity;

/**
 * The web page screen of the extras "mURL" and "mTitle": WebViewActivity's page under these names.
 */
public class HtmlViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("mURL"))
                .putExtra("title", getIntent().getStringExtra("mTitle"));
        super.onCreate(savedInstanceState);
    }
}
