/*
 * Fills each row of the video-service school list with the name and phone of the bean at that
 * position, inflating the row layout only when the list view has no recycled row to reuse.
 */
package com.miletra.zhangzhongbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhangzhongbao.bean.SchoolBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * The schools of the video service: name and phone per row.
 */
public class SchoolAdapter extends BaseListAdapter<SchoolBean> {

	public SchoolAdapter(Context context, List<SchoolBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout parameters from the list
			// without adding it to the parent here.
			convertView = mInflater.inflate(R.layout.zzb_school_item, parent, false);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_zzb_school_name);
		TextView tvTel = ViewHolder.get(convertView, R.id.tv_zzb_school_tel);
		tvName.setText(list.get(position).getName());
		tvTel.setText(list.get(position).getTel());
		return convertView;
	}
}
