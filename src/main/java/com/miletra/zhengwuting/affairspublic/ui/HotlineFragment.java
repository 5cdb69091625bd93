/*
 * Loads hotline entries into a list and opens HotlineDetialActivity for the entry the user taps.
 * onCreateView inflates the layout, binds an adapter to an empty list, shows a progress dialog and
 * posts to the same path as DepartmentPhoneFragment, but with type "1". On success the dialog is
 * hidden, and a non-empty JSON array is parsed into beans and appended through the adapter. On
 * failure only the dialog is hidden.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.affairspublic.adapter.HotlineAdapter;
import com.miletra.zhengwuting.affairspublic.bean.HotlineBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HotlineFragment extends BaseFragment implements HttpClient.OnRefresh {

	private View view;

	private static final String ZWGK_PHONELIST_URL = "/zwyw/zwgk_phoneList";

	private static final String HOTLINE = "1";

	private ListView mHotlineLV;

	/**
	 * The action code comes back unchanged in both callbacks, and neither callback checks it.
	 */
	private static final int HOTLINE_ACTION = 1;

	private HotlineAdapter mHotlineAdapter;

	/**
	 * The click listener reads this field, so after a successful load it points to the parsed
	 * list. Clicks assume that this list and the adapter's rows line up by position.
	 */
	ArrayList<HotlineBean> mHotlineBeans = new ArrayList<HotlineBean>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.affairspublic_hotline_fragment,
				container, false);
		findView();
		setData();
		viewAddControl();
		return view;
	};

	private void viewAddControl() {

		// position indexes mHotlineBeans directly, so a click before any data arrives can't occur
		// because the list has no rows yet.
		mHotlineLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(getActivity(), HotlineDetialActivity.class);
				i.putExtra("title", mHotlineBeans.get(position).getTitle());
				// The extra names "title" and "tells" must match the ones read in
				// HotlineDetialActivity.setDate.
				i.putParcelableArrayListExtra("tells", mHotlineBeans.get(position)
						.getTells());
				startActivity(i);
			}
		});
	}

	private void setData() {

		mHotlineAdapter = new HotlineAdapter(getActivity(), mHotlineBeans);
		mHotlineLV.setAdapter(mHotlineAdapter);
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("type", HOTLINE);

		showDialog();
		HttpClient.getInstance().post(ZWGK_PHONELIST_URL, rp, this,
				HOTLINE_ACTION);
	}

	private void findView() {
		mHotlineLV = (ListView) view.findViewById(R.id.mHotlineLV);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		
		hideDialog();
		// An exact "[]" reply shows a "no data" toast and leaves the list empty.
		if (obj.equals("[]")) {
			Toast.makeText(getActivity(), "无数据", 2000).show();
		} else {
			try {
				JSONArray mJsonArray = new JSONArray(obj);
				// The field is replaced rather than added to, and the same rows go to the adapter
				// through addAll.
				mHotlineBeans = HotlineBean.getFromJson(mJsonArray);
				mHotlineAdapter.addAll(mHotlineBeans);
			} catch (JSONException e) {
				
				// On a parse error, the list is left unchanged and the failure is reported to the user.
				e.printStackTrace();
				Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onFailureMethod(String obj, int action) {
		hideDialog();
	}

}
