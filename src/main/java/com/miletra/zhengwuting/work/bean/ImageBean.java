/*
 * Tracks one material image through upload. A bean made from a local path is posted by uplaodData,
 * and the HttpClient callbacks onSuccessMethod and onFailureMethod move imageState to 1 or 2. Each
 * callback then calls WorkApplyActivity.notifiData so the apply screen can redraw. Beans built by
 * getFromJson instead describe images already stored on the server and start in state 1. In both
 * cases uploadclid carries the server-side id.
 */
package com.miletra.zhengwuting.work.bean;

import android.annotation.SuppressLint;

import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.work.ui.WorkApplyActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBean implements HttpClient.OnRefresh {
    private int imageState=0; // 0=未上传 1=上传成功  2=上传失败
    /**
     * Set only for images picked on the device; uplaodData turns it into the posted file.
     */
    private String imageLocalPath;
    /**
     * Set for images read from the server by getFromJson; beans created from a local path leave it
     * null.
     */
    private String imageURL;
    /**
     * Starts empty rather than null. It is filled from the upload reply or from F_GUID of a stored
     * record.
     */
    private String uploadclid = "";
    /**
     * Copied from F_OK of a stored record; stays empty for local uploads.
     */
    private String examineState = "";

    public ImageBean() {
    }

    public ImageBean(String imageLocalPath) {
        super();
        this.imageLocalPath = imageLocalPath;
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
	 * Posts the local file with the user token, position and both ids. If the file is not found,
	 * the upload is marked failed, the screen is refreshed and nothing is posted.
	 */
	public void uplaodData(String F_GUID,String clid){
    	RequestParams mRequestParams = new RequestParams();
    	mRequestParams.add("userToken",CommonValue.userToken);
    	mRequestParams.add("pos",CommonValue.pos);
    	mRequestParams.add("F_GUID",F_GUID);
    	mRequestParams.add("clid",clid);
    	try {
			mRequestParams.put("file", new File(imageLocalPath));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			imageState = 2;
			WorkApplyActivity.notifiData();
			return;
		}
    	// The reply comes back through this bean's onSuccessMethod or onFailureMethod. imageState
    	// changes only when one of them runs.
    	HttpClient.getInstance().post(UPLOAD_MATERIALS_CLASSIFICATION_URL, mRequestParams, this, UPLOAD_MATERIALS_CLASSIFICATION_ACTION );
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

    /**
     * result true sets state 1 and stores the server's uploadclid, false sets state 2. If the
     * reply is not valid JSON or lacks a key, state 2 is set and the screen is refreshed.
     */
    @Override
    public void onSuccessMethod(String obj, int action) {
        try {
            JSONObject mJsonObject = new JSONObject(obj);
            boolean b = mJsonObject.getBoolean("result");
            if(b){
            	imageState = 1;
            	// If result is true but uploadclid is missing, getString throws. The catch below
            	// then overwrites the state 1 just set with 2.
            	uploadclid = mJsonObject.getString("uploadclid");
            }else{
            	imageState = 2;
            }
            // Called after the state change so the screen reads the new value.
            WorkApplyActivity.notifiData();
        } catch (JSONException e) {
            e.printStackTrace();
            imageState = 2;
            WorkApplyActivity.notifiData();
        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {

    	// Any transport failure is recorded as a failed upload, and the screen is told to redraw.
    	imageState = 2;
    	WorkApplyActivity.notifiData();

    }

    // 上传材料分类
    private static final String UPLOAD_MATERIALS_CLASSIFICATION_URL = "/wssb/wssb_materials_upload";
    private static final int UPLOAD_MATERIALS_CLASSIFICATION_ACTION = 1;

    @SuppressLint("NewApi")
    public static ArrayList<ImageBean> getFromJson(JSONArray temp) {
        ArrayList<ImageBean> mImageBeans = new ArrayList<ImageBean>();
        try {
            for (int i = 0; i < temp.length(); i++) {
                ImageBean mImageBean = new ImageBean();
                mImageBean.setImageURL(temp.getJSONObject(i).getString("path"));
                mImageBean.setExamineState(temp.getJSONObject(i).getString("F_OK"));
                mImageBean.setUploadclid(temp.getJSONObject(i).getString("F_GUID"));
                // Records from the server count as already uploaded.
                mImageBean.setImageState(1);
                mImageBeans.add(mImageBean);
            }
            return mImageBeans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mImageBeans;
    }
}
