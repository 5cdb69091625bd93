/*
 * Fills list rows for the table section of a guide, pairing each entry's title with its content in
 * two text views. A row is inflated only when the list offers none to reuse, then both views are
 * overwritten from the entry at that position.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationSummaryBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 事项指南-表格<br />
 * Adapter
 *
 */
public class AffairsGuideOperationSummaryAdapter extends BaseListAdapter<AffairsGuideOperationSummaryBean> {
	/**
	 * Same list reference given to the base class, indexed directly by position.
	 */
	private List<AffairsGuideOperationSummaryBean> mList;

	public AffairsGuideOperationSummaryAdapter(Context context, List<AffairsGuideOperationSummaryBean> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Reuse the recycled row when present; otherwise inflate the summary layout without a
		// parent.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_affairsguide_operation_summary_item, null);
		}
		final TextView mSummaryTitleTV = ViewHolder.get(convertView,R.id.mSummaryTitleTV);
		final TextView mSummaryContentTV = ViewHolder.get(convertView,R.id.mSummaryContentTV);

		// Both fields are written on every bind so a reused row never mixes one entry's title with
		// another's content.
		mSummaryTitleTV.setText(mList.get(position).getTitle());
		mSummaryContentTV.setText(mList.get(position).getContent());

		return convertView;
	}
}
