/*
 * Shows one row per WorkGuideOperationConditionBean, writing getTranectTerm() into
 * mOperationConditionTV of R.layout.work_guide_operation_condition_item.
 */
package com.miletra.zhengwuting.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationConditionBean;

import java.util.List;

public class WorkGuideOperationConditionAdapter extends BaseListAdapter<WorkGuideOperationConditionBean> {

	/**
	 * Reference to the list given to the constructor. bindView reads items by position from it.
	 */
	private List<WorkGuideOperationConditionBean> mList;

	public WorkGuideOperationConditionAdapter(Context context,List<WorkGuideOperationConditionBean> list) {
		super(context, list);
		this.mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_guide_operation_condition_item, null);
		}
		TextView mOperationConditionTV = ViewHolder.get(convertView,R.id.mOperationConditionTV);
		// When the server sends no conditions, WorkGuideOperationConditionBean.getFromJson yields
		// a single placeholder entry, so the list still shows one row.
		mOperationConditionTV.setText(mList.get(position).getTranectTerm());
		return convertView;
	}

}
