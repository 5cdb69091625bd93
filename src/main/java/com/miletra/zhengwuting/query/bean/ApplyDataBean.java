/*
 * Holds one uploaded material for the business-query upload screen and uploads its own local file.
 * getFromJson builds beans from server records and marks them state 1. uplaodData posts the file
 * with CommonValue's userToken and pos. The HttpClient callbacks then set imageState to 1 on
 * success or 2 on failure and make ApplyDataFragment redraw, so the bean is its own HTTP listener
 * and its state is what the list shows.
 */
package com.miletra.zhengwuting.query.bean;

import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.ui.ApplyDataFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDataBean implements HttpClient.OnRefresh {
	private String name;
	private String id;
	private String url;
	private String localPath;
	/**
	 * Stays 0 until a result arrives. It is 1 for server records and after a successful upload,
	 * and 2 after any failure.
	 */
	private int imageState = 0;
	private static final String UPLOAD_MATERIALS_CLASSIFICATION_URL = "/ywcx/ywcx_means_upload";
	/**
	 * Passed to HttpClient as the action code; neither callback checks it.
	 */
	private final static int UPLOAD_MATERIALS_CLASSIFICATION_ACTION = 0;

	public int getImageState() {
		return imageState;
	}

	public void setImageState(int imageState) {
		this.imageState = imageState;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * localPath must be set before this call. The request sends the bean's name as the name field,
	 * and the response arrives on the callbacks below.
	 */
	public void uplaodData() {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", CommonValue.userToken);
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("name", name);
		
		System.out.println("2pos==>" + CommonValue.pos);
		System.out.println("2F_GUID==>" + name);
		

		try {
			// A missing file marks the upload failed and nothing is posted.
			mRequestParams.put("file", new File(localPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			imageState = 2;
			ApplyDataFragment.notifyDataSetChanged();
			return;
		}
		HttpClient.getInstance().post(UPLOAD_MATERIALS_CLASSIFICATION_URL, mRequestParams,
				this, UPLOAD_MATERIALS_CLASSIFICATION_ACTION);
	}

	/**
	 * Reads ZJHPWMC as name, ZJURL as url and F_GUID as id from each record. A missing key stops
	 * the loop, and the beans parsed so far are returned. A null array throws.
	 */
	public static ArrayList<ApplyDataBean> getFromJson(JSONArray temp) {
		ArrayList<ApplyDataBean> mApplyDataBeans = new ArrayList<ApplyDataBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				ApplyDataBean mApplyDataBean = new ApplyDataBean();
				mApplyDataBean.setName(temp.getJSONObject(i).getString(
						"ZJHPWMC"));
				mApplyDataBean.setUrl(temp.getJSONObject(i).getString("ZJURL"));
				mApplyDataBean.setId(temp.getJSONObject(i).getString("F_GUID"));
				mApplyDataBean.setImageState(1);
				mApplyDataBeans.add(mApplyDataBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mApplyDataBeans;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		try {
			JSONObject mJsonObject = new JSONObject(obj);
			// A missing or non-boolean result key goes to the catch and marks the upload failed.
			boolean b = mJsonObject.getBoolean("result");
			if (b) {
				imageState = 1;
				// The list is redrawn before id is replaced by the server's "zlid". If "zlid" is
				// missing, the catch sets state 2 and redraws.
				ApplyDataFragment.mADAdapter.notifyDataSetChanged();
				id = mJsonObject.getString("zlid");
			} else {
				imageState = 2;
				ApplyDataFragment.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			imageState = 2;
			ApplyDataFragment.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		imageState = 2;
		ApplyDataFragment.notifyDataSetChanged();
	}
}
