/*
 * Fragment form of the intelligent consultation page. It posts the user token to the relative
 * CONSULT_PHOTO_URL as soon as its view is inflated. onSuccessMethod then turns the returned "url"
 * into a full-size CacheWebView placed in show_container.
 */
package com.miletra.zhengwuting.consultation.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.frame.widget.CacheWebView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class IntelligentConsultFragment extends BaseFragment implements
		HttpClient.OnRefresh {
	private static final int CONSULT_PHOTO_ACTION = 0;
	private static final String CONSULT_PHOTO_URL = "/wyzx/wyzx_consultPhoto";
	private CacheWebView cacheWebView;
	/**
	 * Holds the container from the most recently inflated view; onSuccessMethod adds the web view
	 * there.
	 */
	private RelativeLayout show_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.consultation_intelligentconsult_fragment, container,
				false);
		show_container = (RelativeLayout)rootView.findViewById(R.id.show_containerRL);
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", CommonValue.userToken);
		// The request is sent on every onCreateView, so recreating the view fetches the address
		// again and adds a fresh web view.
		HttpClient.getInstance().post(CONSULT_PHOTO_URL, mRequestParams, this, CONSULT_PHOTO_ACTION);
		return rootView;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
			try {
				JSONObject mJsonObject = new JSONObject(obj);
				// The reply can arrive after the fragment has left its activity. getActivity() is
				// then null, and the web view is not built, because it needs the activity both as
				// context and for the files directory.
				if (getActivity() != null && !mJsonObject.getString("url").isEmpty()) {
					cacheWebView = new CacheWebView(getActivity(), getActivity().getFilesDir()
							.getAbsolutePath() + "/webcache",
							true, mJsonObject.getString("url"));
					cacheWebView.setAll(true);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					cacheWebView.setLayoutParams(params);
					cacheWebView.clearWebViewCache();
					show_container.addView(cacheWebView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Failures leave the container empty and show no message.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {

	}

}
