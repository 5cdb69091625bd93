/*
 * Renders material rows. Each row shows getMaterialName() and shows or hides a second text view,
 * depending on the item's type and mblx fields.
 */
package com.miletra.zhengwuting.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkGuideOperationMaterialBean;

import java.util.List;

public class WorkGuideOperationMaterialAdapter extends BaseListAdapter<WorkGuideOperationMaterialBean> {

	private List<WorkGuideOperationMaterialBean> mList;

	public WorkGuideOperationMaterialAdapter(Context context,List<WorkGuideOperationMaterialBean> list) {
		super(context, list);
		this.mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_guide_operation_material_item, null);
		}
		TextView mMaterialTV = ViewHolder.get(convertView,R.id.mMaterialTV);
		TextView mMaterialExtraTV = ViewHolder.get(convertView,R.id.mMaterialExtraTV);
		mMaterialTV.setText(mList.get(position).getMaterialName());
		// Visibility is set in both branches because a recycled row keeps its last state. For
		// example, type "" and mblx "" give GONE, while type "1" and mblx "" give VISIBLE. This
		// method sets no text on the extra view.
		if (!mList.get(position).getType().isEmpty() || !mList.get(position).getMblx().isEmpty()) {
			mMaterialExtraTV.setVisibility(View.VISIBLE);
		} else {
			mMaterialExtraTV.setVisibility(View.GONE);
		}
		return convertView;
	}

}
