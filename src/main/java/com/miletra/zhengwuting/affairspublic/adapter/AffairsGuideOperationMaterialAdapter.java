/*
 * Fills list rows for the materials section of a guide, each row showing one material's name; rows
 * are inflated once and rebound when the list recycles them.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideOperationMaterialBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 事项指南-主要材料Adapter
 *
 */
public class AffairsGuideOperationMaterialAdapter extends BaseListAdapter<AffairsGuideOperationMaterialBean> {
	/**
	 * Same list reference given to the base class, read at bind time rather than copied here.
	 */
	private List<AffairsGuideOperationMaterialBean> mList;

	public AffairsGuideOperationMaterialAdapter(Context context, List<AffairsGuideOperationMaterialBean> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no row is available for reuse, so the item layout is inflated
		// without a parent.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_affairsguide_operation_material_item, null);
		}
		final TextView mMaterialTV = ViewHolder.get(convertView,R.id.mMaterialTV);
		// Set on every bind so a reused row does not keep the name of another material.
		mMaterialTV.setText(mList.get(position).getMaterialName());

		return convertView;
	}
}
