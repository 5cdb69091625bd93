/*
 * Holds one image attached to an online application, either read from the server or picked
 * locally, and uploads a local image itself. uplaodData posts the file under the given F_GUID and
 * clid, with CommonValue's userToken and pos. The HttpClient callbacks then either set imageState
 * to 1 and keep the server's uploadclid, or set it to 2 on any failure, and
 * ApplyActivity.notifiData redraws. getFromJson builds beans for stored images with state 1 and
 * uses each record's F_GUID as uploadclid.
 */
package com.miletra.zhengwuting.query.bean;

import android.annotation.SuppressLint;

import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.query.ui.ApplyActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean implements HttpClient.OnRefresh {
	private String imageURL;
	private String imageLocalPath;
	/**
	 * Stays 0 until a result arrives. It is 1 for a stored or successfully uploaded image and 2
	 * after a failure.
	 */
	private int imageState = 0;
	/**
	 * Empty until it is filled from the upload response or from a record's F_GUID; its default is
	 * the empty string, not null.
	 */
	private String uploadclid = "";
	private String examineState = "";

	private final static String UPLOAD_MATERIALS_CLASSIFICATION_URL = "/wssb/wssb_materials_upload";
	/**
	 * Passed to HttpClient as the action code; neither callback checks it.
	 */
	private final static int UPLOAD_MATERIALS_CLASSIFICATION_ACTION = 1;

	/**
	 * Used by getFromJson, which sets only the remote URL, so imageLocalPath stays null. Before
	 * uplaodData is called, a path must be set through the other constructor or setImageLocalPath.
	 */
	public ImageBean() {

	}

	public String getExamineState() {
		return examineState;
	}

	public void setExamineState(String examineState) {
		this.examineState = examineState;
	}

	public String getUploadclid() {
		return uploadclid;
	}

	public void setUploadclid(String uploadclid) {
		this.uploadclid = uploadclid;
	}

	/**
	 * Creates a bean for a locally picked image, ready for uplaodData; imageState stays 0 until
	 * the upload answers.
	 */
	public ImageBean(String localPath) {
		imageLocalPath = localPath;
	}

	public void uplaodData(String F_GUID, String clid) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("userToken", CommonValue.userToken);
		mRequestParams.add("pos", CommonValue.pos);
		mRequestParams.add("F_GUID", F_GUID);
		mRequestParams.add("clid", clid);
		
		System.out.println("1pos==>" + CommonValue.pos);
		System.out.println("1F_GUID==>" + F_GUID);
		System.out.println("1clid==>" + clid);
		

		try {
			// A missing file marks the upload failed and nothing is sent.
			mRequestParams.put("file", new File(imageLocalPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			imageState = 2;
			ApplyActivity.notifiData();
			return;
		}
		HttpClient.getInstance().post(UPLOAD_MATERIALS_CLASSIFICATION_URL, mRequestParams,
				ImageBean.this, UPLOAD_MATERIALS_CLASSIFICATION_ACTION);
	}

	public int getImageState() {
		return imageState;
	}

	public void setImageState(int imageState) {
		this.imageState = imageState;
	}

	public String getImageLocalPath() {
		return imageLocalPath;
	}

	public void setImageLocalPath(String imageLocalPath) {
		this.imageLocalPath = imageLocalPath;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		try {
			JSONObject mJsonObject = new JSONObject(obj);
			boolean b = mJsonObject.getBoolean("result");
			if (b) {
				imageState = 1;
				// The state is already 1 when this key is read. If the key is missing, the catch
				// sets state 2 and refreshes the activity.
				uploadclid = mJsonObject.getString("uploadclid");
			} else {
				imageState = 2;
			}
			// Reached for both true and false results, so the activity redraws once per response.
			ApplyActivity.notifiData();
		} catch (JSONException e) {
			e.printStackTrace();
			imageState = 2;
			ApplyActivity.notifiData();
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		System.out.println("失败==>" + obj);
		imageState = 2;
		ApplyActivity.notifiData();
	}

	@SuppressLint("NewApi")
	public static ArrayList<ImageBean> getFromJson(JSONArray temp) {
		ArrayList<ImageBean> mImageBeans = new ArrayList<ImageBean>();
		try {
			for (int i = 0; i < temp.length(); i++) {
				ImageBean mImageBean = new ImageBean();
				mImageBean.setImageURL(temp.getJSONObject(i).getString("path"));
				mImageBean.setExamineState(temp.getJSONObject(i).getString("F_OK"));
				mImageBean.setUploadclid(temp.getJSONObject(i).getString("F_GUID"));
				mImageBean.setImageState(1);
				mImageBeans.add(mImageBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mImageBeans;
	}
}
