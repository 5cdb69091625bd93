/*
 * Fills list rows for hotline entries, each row showing only the entry's title; a row is inflated
 * when the list offers none to reuse and is rebound otherwise.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.HotlineBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 办事民情-常用热线Adapter
 * 
 *
 */
public class HotlineAdapter extends BaseListAdapter<HotlineBean> {
	/**
	 * Same list reference given to the base class, read by position at bind time.
	 */
	private List<HotlineBean> mList;
	private Context context;

	public HotlineAdapter(Context context, List<HotlineBean> list) {
		super(context, list);
		mList = list;
		this.context = context;
	}

	/**
	 * Suppresses the lint warning raised by inflating with a null parent.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled row is given, keeping the row count independent
		// of the list length.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_hotline_item, null);
		}
		final TextView titleTV = ViewHolder.get(convertView,
				R.id.mHotlineTitleTV);
		// Written on every bind so a reused row does not keep another hotline's title.
		titleTV.setText(mList.get(position).getTitle());
		return convertView;
	}

}
