/*
 * Fills list rows for the conditions section of a guide, each row showing one condition's text
 * from getTranectTerm; rows are inflated once and rebound when the list recycles them.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationConditionBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 事项指南-适用范围Adapter
 *
 */
public class AffairsGuideOperationConditionAdapter extends BaseListAdapter<AffairsGuideOperationConditionBean> {
	/**
	 * Same list reference given to the base class; positions passed to bindView index straight
	 * into it.
	 */
	private List<AffairsGuideOperationConditionBean> mList;

	public AffairsGuideOperationConditionAdapter(Context context, List<AffairsGuideOperationConditionBean> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Inflating only when convertView is null lets the list hand back old rows instead of
		// building new ones.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_affairsguide_operation_condition_item, null);
		}
		// The text is set on every bind because a recycled row would otherwise keep the previous
		// item's condition.
		final TextView mOperationConditionTV = ViewHolder.get(convertView,R.id.mOperationConditionTV);
		mOperationConditionTV.setText(mList.get(position).getTranectTerm());

		return convertView;
	}
}
