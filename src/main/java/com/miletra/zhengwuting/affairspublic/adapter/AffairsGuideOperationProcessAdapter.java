/*
 * Fills list rows for the process section of a guide, each row showing four values of one step:
 * its id, name, principal and time limit. A row is inflated only when none is offered for reuse,
 * then its four text views are looked up and overwritten from the item at that position.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationProcessBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 事项指南-办理流程Adapter
 *
 */
public class AffairsGuideOperationProcessAdapter extends BaseListAdapter<AffairsGuideOperationProcessBean> {
	/**
	 * Same list reference given to the base class; each position reads one step from it.
	 */
	private List<AffairsGuideOperationProcessBean> mList;

	public AffairsGuideOperationProcessAdapter(Context context, List<AffairsGuideOperationProcessBean> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when the list has none to recycle; a recycled row already holds
		// all four views.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_affairsguide_operation_process_item, null);
		}
		// All four views come from the same row, so their ids must exist in the process item
		// layout.
		final TextView mTacheIDTV = ViewHolder.get(convertView,R.id.mTacheIDTV);
		final TextView mTacheNameTV = ViewHolder.get(convertView,R.id.mTacheNameTV);
		final TextView mPrincipalTV = ViewHolder.get(convertView,R.id.mPrincipalTV);
		final TextView mTimeLimitTV = ViewHolder.get(convertView,R.id.mTimeLimitTV);

		// Every view is reset on each bind; leaving one out would let a reused row show a value
		// from a different step.
		mTacheIDTV.setText(mList.get(position).getTacheID());
		mTacheNameTV.setText(mList.get(position).getTacheName());
		mPrincipalTV.setText(mList.get(position).getPrincipal());
		mTimeLimitTV.setText(mList.get(position).getTimeLimit());

		return convertView;
	}
}
