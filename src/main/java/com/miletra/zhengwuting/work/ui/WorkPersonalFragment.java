/*
 * Shows a grid of WorkPersonalBean items and, when one is tapped, opens WorkListActivity with the
 * fragment's type string and that item's id. The list and type go to the constructor, which also
 * stores them in the fragment arguments. onCreateView reads them back from the arguments before
 * building the adapter. The HttpClient.OnRefresh callbacks do nothing.
 */
package com.miletra.zhengwuting.work.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.work.adapter.WorkPersonalAdapater;
import com.miletra.zhengwuting.work.bean.WorkPersonalBean;

import java.util.ArrayList;

/**
 * Data comes in through the constructor, which also keeps it in the fragment arguments; the
 * ValidFragment lint check is suppressed for that constructor.
 */
@SuppressLint("ValidFragment")
public class WorkPersonalFragment extends BaseFragment implements HttpClient.OnRefresh {
	ArrayList<WorkPersonalBean> mArrayList;
	private GridView mWorkGV;
	String type;

	/**
	 * Leaves the arguments unset, and onCreateView reads "list" and "type" from them, so arguments
	 * with those keys must be in place before the view is created.
	 */
	public WorkPersonalFragment() {
		super();
	}

	public WorkPersonalFragment(ArrayList<WorkPersonalBean> mArrayList,
			String type) {
		super();
		this.mArrayList = mArrayList;
		this.type = type;
		// Kept in the arguments too, so a fragment that the system re-creates shows the same grid.
		Bundle args = new Bundle();
		args.putSerializable("list", mArrayList);
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 获取该Fragment的布局

		mArrayList = (ArrayList<WorkPersonalBean>) getArguments().getSerializable("list");
		// Both fields are reloaded from the arguments, replacing whatever the constructor set, so
		// the grid and clicks use the saved values.
		type = getArguments().getString("type");
		View rootView = inflater.inflate(
				R.layout.work_grid_personal_enterprise_fragment, container,
				false);
		mWorkGV = (GridView) rootView.findViewById(R.id.mWorkGV);
		WorkPersonalAdapater mWorkPersonalAdapater = new WorkPersonalAdapater(
				getActivity(), mArrayList);
		mWorkGV.setAdapter(mWorkPersonalAdapater);
		mWorkGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WorkListActivity.class);
				intent.putExtra("type", type);
				// The position indexes the same list that was given to the adapter, so grid cell n
				// maps to bean n.
				intent.putExtra("id", mArrayList.get(position).getId());
				startActivity(intent);
			}
		});

		return rootView;
	}

	/**
	 * Both refresh callbacks are empty; this fragment makes no request of its own.
	 */
	@Override
	public void onSuccessMethod(String obj, int action) {

	}

	@Override
	public void onFailureMethod(String obj, int action) {

	}
}
