/*
 * Shows title and content pairs from WorkGuideOperationSummaryBean items, one pair per row of
 * R.layout.work_guide_operation_summary_item.
 */
package com.miletra.zhengwuting.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationSummaryBean;

import java.util.List;

public class WorkGuideOperationSummaryAdapter extends
		BaseListAdapter<WorkGuideOperationSummaryBean> {

	/**
	 * Reference to the list given to the constructor. bindView reads items by position from it.
	 */
	private List<WorkGuideOperationSummaryBean> mList;

	public WorkGuideOperationSummaryAdapter(Context context,
			List<WorkGuideOperationSummaryBean> list) {
		super(context, list);
		this.mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is passed in; otherwise the existing row is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.work_guide_operation_summary_item, null);
		}
		TextView mSummaryTitleTV = ViewHolder.get(convertView,
				R.id.mSummaryTitleTV);
		TextView mSummaryContentTV = ViewHolder.get(convertView,
				R.id.mSummaryContentTV);
		// Both texts are set on each bind, overwriting whatever a recycled row showed.
		mSummaryTitleTV.setText(mList.get(position).getTitle());
		mSummaryContentTV.setText(mList.get(position).getContent());
		return convertView;
	}

}
