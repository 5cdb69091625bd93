/*
 * Fetches the department phone list from the server and shows it in a grid. onCreateView inflates
 * the layout, looks up the grid, binds an adapter to an initially empty list, then shows a
 * progress dialog and posts a request with type "0". The reply arrives in onSuccessMethod or
 * onFailureMethod, and both hide the dialog. A non-empty JSON array is parsed into beans and
 * appended through the adapter.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.affairspublic.adapter.DepartmentPhoneAdapter;
import com.miletra.zhengwuting.affairspublic.bean.DepartmentPhoneBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DepartmentPhoneFragment extends BaseFragment implements HttpClient.OnRefresh {

	private View view;

	private static final String ZWGK_PHONELIST_URL = "/zwyw/zwgk_phoneList";

	/**
	 * Sent as the "type" parameter; it tells this request apart from HotlineFragment's, which
	 * posts "1" to the same path.
	 */
	private static final String DEPARTMENTPHONE = "0";

	private GridView mDepartmentPhoneGV;

	/**
	 * Handed to post and passed back to the callbacks, which don't check it because this fragment
	 * makes only one request.
	 */
	private static final int DEPARTMENTPHONE_ACTION = 0;

	ArrayList<DepartmentPhoneBean> mDepPhoneBeans = new ArrayList<DepartmentPhoneBean>();

	private DepartmentPhoneAdapter mDepPhoneAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.affairspublic_grid_departmentphone_fragment,
				container, false);
		// findView has to run before setData, since setData binds the adapter to the grid it looks
		// up.
		findView();
		setData();
		viewAddControl();
		return view;
	};

	private void viewAddControl() {

	}

	private void setData() {
		// The adapter is built over the empty list so the grid exists before the reply arrives.
		mDepPhoneAdapter = new DepartmentPhoneAdapter(getActivity(),mDepPhoneBeans);
		mDepartmentPhoneGV.setAdapter(mDepPhoneAdapter);
		
		
		RequestParams rp = new RequestParams();
		rp.add("userToken", CommonValue.userToken);
		rp.add("pos", CommonValue.pos);
		rp.add("type", DEPARTMENTPHONE);

		showDialog();
		HttpClient.getInstance().post(ZWGK_PHONELIST_URL, rp, this,DEPARTMENTPHONE_ACTION);
	}

	private void findView() {
		mDepartmentPhoneGV = (GridView) view
				.findViewById(R.id.mDepartmentPhoneGV);
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		hideDialog();
		// Only the exact text "[]" counts as empty: it produces a toast and skips parsing.
		// Anything else, including "[ ]", goes to the parser.
		if (obj.equals("[]")) {
			Toast.makeText(getActivity(), "无数据", 2000).show();
		} else {
			try {
				JSONArray mJsonArray = new JSONArray(obj);
				// The field is reassigned to the parsed list, and those rows are passed to the
				// adapter's addAll.
				mDepPhoneBeans = DepartmentPhoneBean.getFromJson(mJsonArray);
				mDepPhoneAdapter.addAll(mDepPhoneBeans);
			} catch (JSONException e) {

				// A parse failure is logged and reported to the user. The dialog is already hidden
				// and the grid keeps its current rows.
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
