/*
 * Fills a four-column row from each WorkGuideOperationProcessBean, using getTacheID, getTacheName,
 * getPrincipal and getTimeLimit. The list from WorkGuideOperationProcessBean.getFromJson starts
 * with a header entry holding the column titles. Position 0 therefore renders those titles through
 * the same layout as the data rows.
 */
package com.miletra.zhengwuting.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationProcessBean;

import java.util.List;

public class WorkGuideOperationProcessAdapter extends BaseListAdapter<WorkGuideOperationProcessBean> {

	private List<WorkGuideOperationProcessBean> mList;

	public WorkGuideOperationProcessAdapter(Context context,List<WorkGuideOperationProcessBean> list) {
		super(context, list);
		this.mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_guide_operation_process_item, null);
		}
		TextView mTacheIDTV = ViewHolder.get(convertView,R.id.mTacheIDTV);
		TextView mTacheNameTV = ViewHolder.get(convertView,R.id.mTacheNameTV);
		TextView mPrincipalTV = ViewHolder.get(convertView,R.id.mPrincipalTV);
		TextView mTimeLimitTV = ViewHolder.get(convertView,R.id.mTimeLimitTV);
		// All four texts are rewritten on every bind, so a recycled row keeps nothing of its
		// previous item.
		mTacheIDTV.setText(mList.get(position).getTacheID());
		mTacheNameTV.setText(mList.get(position).getTacheName());
		mPrincipalTV.setText(mList.get(position).getPrincipal());
		mTimeLimitTV.setText(mList.get(position).getTimeLimit());
		return convertView;
	}

}
