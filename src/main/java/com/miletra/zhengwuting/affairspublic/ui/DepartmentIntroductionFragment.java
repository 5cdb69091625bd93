/*
 * Shows a department's introduction, phone numbers, working hours and address from a JSON object
 * string. The string arrives through the constructor and arguments and is read back in
 * onCreateView. setData puts each field through format before setting its text view, so blank
 * values show a placeholder.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 部门的 "部门简介"
 */
@SuppressLint("ValidFragment")
public class DepartmentIntroductionFragment extends BaseFragment {

	private TextView mDepIntroductionTV;
	private TextView mDepTelTV;
	private TextView mWindowTelTV;
	private TextView mWorkTimeTV;
	private TextView mDepAddressTV;

	private View view;
	private String departList;
	
	/**
	 * Only this constructor supplies the data, and keeps it in the arguments too, for a fragment
	 * that the system re-creates. departList must be a JSON object string.
	 */
	public DepartmentIntroductionFragment(String departList) {
		this.departList = departList;
		Bundle args = new Bundle();
		args.putString("departList", departList);
		setArguments(args);
	}

	/**
	 * Used when the system re-creates the fragment; onCreateView reads the data back from the
	 * arguments.
	 */
	public DepartmentIntroductionFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Read from the arguments so the no-argument constructor path gets the same data as the
		// one-argument path.
		departList = getArguments().getString("departList");
		view = inflater.inflate(
				R.layout.affairspublic_department_introduction_fragment,
				container, false);

		findView();
		setData();
		viewAddControl();
		return view;
	}

	private void viewAddControl() {

	}

	/**
	 * Keys are read in order, and getString throws on a missing key. The views after that key keep
	 * their layout text, and only the stack trace is logged.
	 */
	private void setData() {
		try {
			JSONObject mJsonObject = new JSONObject(departList);
			mDepIntroductionTV.setText(format(mJsonObject.getString("dep_info")));
			mDepTelTV.setText(format(mJsonObject.getString("dep_phone")));
			mWindowTelTV.setText(format(mJsonObject.getString("win-phone")));
			mWorkTimeTV.setText(format(mJsonObject.getString("work_time")));
			mDepAddressTV.setText(format(mJsonObject.getString("dep_address")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String format(String s) {
		// Returns the placeholder for null, for an empty string, or for the four-character text
		// "null", which getString yields for a JSON null value. Any other string, even one of only
		// spaces, passes through unchanged.
		if (s == null || s.length() == 0 || s.equals("null")) {
			return "暂无";
		}
		return s;
	}

	private void findView() {
		mDepIntroductionTV = (TextView) view
				.findViewById(R.id.mDepIntroductionTV);
		mDepTelTV = (TextView) view.findViewById(R.id.mDepTelTV);
		mWindowTelTV = (TextView) view.findViewById(R.id.mWindowTelTV);
		mWorkTimeTV = (TextView) view.findViewById(R.id.mWorkTimeTV);
		mDepAddressTV = (TextView) view.findViewById(R.id.mDepAddressTV);
	}
}
