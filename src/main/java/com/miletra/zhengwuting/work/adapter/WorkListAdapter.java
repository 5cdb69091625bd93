/*
 * Lists WorkListBean items by name. It reads them from the list field inherited from
 * BaseListAdapter rather than keeping its own reference.
 */
package com.miletra.zhengwuting.work.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkListBean;

import java.util.List;

public class WorkListAdapter extends BaseListAdapter<WorkListBean> {

	public WorkListAdapter(Context context, List<WorkListBean> list) {
		super(context, list);
	}

	/**
	 * Suppresses the lint warning for inflating with a null parent. Without a parent, the row
	 * root's layout parameters from the XML are not applied.
	 */
	@SuppressLint("InflateParams")
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_list_item, null);
		}
		TextView mTitleTV = ViewHolder.get(convertView, R.id.mTitleTV);
		// list here is the superclass field filled by the constructor call to super.
		mTitleTV.setText(list.get(position).getName());
		
		return convertView;
	}
}
