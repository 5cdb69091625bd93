/*
 * Shows one guide item's detail in four stacked lists, fetched from the server using the GUID and
 * title passed as Intent extras. setDate needs the views that findViewById looks up. It binds an
 * empty adapter to each list, then posts the request with the user token, position and GUID while
 * a progress dialog shows. onSuccessMethod splits the JSON reply into four arrays, feeds each into
 * its adapter and sizes each list to its full content height; both callbacks close the dialog.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.affairspublic.adapter.AffairsGuideOperationConditionAdapter;
import com.miletra.zhengwuting.affairspublic.adapter.AffairsGuideOperationMaterialAdapter;
import com.miletra.zhengwuting.affairspublic.adapter.AffairsGuideOperationProcessAdapter;
import com.miletra.zhengwuting.affairspublic.adapter.AffairsGuideOperationSummaryAdapter;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationConditionBean;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationMaterialBean;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationProcessBean;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationSummaryBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 事务指南操作
 */
public class AffairsGuideOperationActivity extends BaseActivity implements
		View.OnClickListener, HttpClient.OnRefresh {
	private ImageButton mBackIB;
	private TextView mTitleTV;

	private ListView mSummaryLV;
	private ListView mProcessLV;
	private ListView mConditionLV;
	private ListView mMaterialLV;

	private AffairsGuideOperationConditionAdapter mAGOConditionAdapter;
	private AffairsGuideOperationMaterialAdapter mAGOMaterialAdapter;
	private AffairsGuideOperationProcessAdapter mAGOProcessAdapter;
	private AffairsGuideOperationSummaryAdapter mAGOSummaryAdapter;

	ArrayList<AffairsGuideOperationConditionBean> mAGOConditionBeans = new ArrayList<AffairsGuideOperationConditionBean>();
	ArrayList<AffairsGuideOperationMaterialBean> mAGOMaterialBeans = new ArrayList<AffairsGuideOperationMaterialBean>();
	ArrayList<AffairsGuideOperationProcessBean> mAGOProcessBeans = new ArrayList<AffairsGuideOperationProcessBean>();
	ArrayList<AffairsGuideOperationSummaryBean> mAGOSummaryBeans = new ArrayList<AffairsGuideOperationSummaryBean>();

	/** ---------网络请求地址定义-------- */
	private static final String MATTER_INFO_URL = "/wssb/wssb_matter_info";

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in viewAddControl.
		if (v == mBackIB) {
			finish();
		}
	}

	@Override
	public void findViewById() {
		setContentView(R.layout.affairspublic_affairsguide_operation_activity);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		mTitleTV = (TextView) findViewById(R.id.mTitleTV);

		mSummaryLV = (ListView) findViewById(R.id.mSummaryLV);
		mProcessLV = (ListView) findViewById(R.id.mProcessLV);
		mConditionLV = (ListView) findViewById(R.id.mConditionLV);
		mMaterialLV = (ListView) findViewById(R.id.mMaterialLV);

	}

	@Override
	public void setDate() {
		// The heading comes from the "title" extra set by AffairsGuideFragment's click handler.
		mTitleTV.setText(getIntent().getStringExtra("title"));

		mAGOConditionAdapter = new AffairsGuideOperationConditionAdapter(this,
				mAGOConditionBeans);
		mAGOMaterialAdapter = new AffairsGuideOperationMaterialAdapter(this,
				mAGOMaterialBeans);
		mAGOProcessAdapter = new AffairsGuideOperationProcessAdapter(this,
				mAGOProcessBeans);
		mAGOSummaryAdapter = new AffairsGuideOperationSummaryAdapter(this,
				mAGOSummaryBeans);
		
		mSummaryLV.setAdapter(mAGOSummaryAdapter);
		mProcessLV.setAdapter(mAGOProcessAdapter);
		mConditionLV.setAdapter(mAGOConditionAdapter);
		mMaterialLV.setAdapter(mAGOMaterialAdapter);
		
		// "F_GUID" carries the item identifier from the "GUID" extra, while userToken and pos come
		// from shared CommonValue fields.
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("F_GUID", getIntent().getStringExtra("GUID"));
		showDialog();
		// The trailing 0 is the action code; neither callback here looks at its action argument,
		// and both close the dialog shown just before.
		HttpClient.getInstance().post(MATTER_INFO_URL, rp, this, 0);
	}

	@Override
	public void viewAddControl() {
		mBackIB.setOnClickListener(this);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// An empty reply shows "no data" and leaves all four lists empty.
		if (obj.equals("")) {
			Toast.makeText(this, "无数据", 2000).show();
		} else {
			try {
				JSONObject mJsonObject = new JSONObject(obj);
				// All four arrays are fetched before any list is filled. So if any of "sxgs",
				// "bllc", "bltj" or "blcl" is missing, control ends in the catch with every list
				// still empty.
				JSONArray mSummaryJsonArray= mJsonObject.getJSONArray("sxgs");
				JSONArray mProcessJsonArray = mJsonObject.getJSONArray("bllc");
				JSONArray mConditionJsonArray = mJsonObject.getJSONArray("bltj");
				JSONArray mMaterialJsonArray = mJsonObject.getJSONArray("blcl");
				
				mAGOSummaryBeans = AffairsGuideOperationSummaryBean.getFromJson(mSummaryJsonArray);
				mAGOSummaryAdapter.addAll(mAGOSummaryBeans);
				// Each height is set right after its addAll, so the measured rows include the
				// entries just added.
				setListViewHeight(mSummaryLV);
				
				mAGOProcessBeans = AffairsGuideOperationProcessBean.getFromJson(mProcessJsonArray);
				mAGOProcessAdapter.addAll(mAGOProcessBeans);
				setListViewHeight(mProcessLV);
				
				mAGOConditionBeans = AffairsGuideOperationConditionBean.getFromJson(mConditionJsonArray);
				mAGOConditionAdapter.addAll(mAGOConditionBeans);
				setListViewHeight(mConditionLV);
				
				mAGOMaterialBeans = AffairsGuideOperationMaterialBean.getFromJson(mMaterialJsonArray);
				mAGOMaterialAdapter.addAll(mAGOMaterialBeans);
				setListViewHeight(mMaterialLV);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
	}
	
	/**
	 * 设置ListView的高度(动态)
	 */
	public void setListViewHeight(ListView listview) {
		int totalHeight = 0;
		// A list with no adapter is left unchanged.
		ListAdapter adapter = listview.getAdapter();
		
		if (adapter == null) {
			return;
		}

		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a fresh row each time, so
			// each row is measured on its own; a null row adds nothing.
			View listItem = adapter.getView(i, null, listview);
			if (listItem != null) {
				// The width is exactly the screen width in pixels. A height spec of 0 equals
				// MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural height.
				listItem.measure(
	                    View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),0);

				totalHeight += listItem.getMeasuredHeight();
			}
		}

		ViewGroup.LayoutParams params = listview.getLayoutParams();
		// Worked numbers: 5 rows of 40 px with a 2 px divider give 200 + 2 * (5 - 1) = 208.
		params.height = totalHeight
				+ listview.getDividerHeight() * Math.max(0, listview.getCount() - 1);
		listview.setLayoutParams(params);
	}
	
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        // Multiplies by the display density and adds 0.5 before the cast truncates, which rounds
        // to the nearest pixel for positive input. For example, 10 dp at density 1.5 gives 15.5,
        // cast to 15; at density 2.75 it gives 28.0, cast to 28.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
}
