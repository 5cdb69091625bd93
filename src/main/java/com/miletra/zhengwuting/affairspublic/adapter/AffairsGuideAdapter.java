/*
 * Fills list rows for guide items, each row showing only the item's operation name; a row is
 * inflated when the list has none to reuse and is rebound otherwise.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 事项指南Adapter
 *
 */
public class AffairsGuideAdapter extends BaseListAdapter<AffairsGuideBean> {
	/**
	 * Holds the same list reference passed to the base class, so each bind reads whatever the list
	 * holds at that moment.
	 */
	private List<AffairsGuideBean> mList;

	public AffairsGuideAdapter(Context context, List<AffairsGuideBean> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only when none is given is the layout inflated, with no
		// parent, so its root's XML layout params are not applied.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_affairsguide_item, null);
		}
		final TextView operationName = ViewHolder.get(convertView,R.id.mAffairsGuideTV);
		operationName.setText(mList.get(position).getOperationName());

		return convertView;
	}
}
