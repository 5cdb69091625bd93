/*
 * Fills the main list's rows, each showing one entry's short name; a row is inflated once and
 * rebound on reuse.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.bean.AffairsPublicMainBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 办事民情mainAdapter
 * 
 *
 */
public class AffairsPublicMainAdapter extends BaseListAdapter<AffairsPublicMainBean> {
	/**
	 * Same list reference given to the base class, read at bind time.
	 */
	private List<AffairsPublicMainBean> mList;

	public AffairsPublicMainAdapter(Context context, List<AffairsPublicMainBean> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// Only a missing convertView triggers inflation; a recycled row is rebound in place.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.affairspublic_main_item, null);
		}
		final TextView title = ViewHolder.get(convertView,
				R.id.mAffairsPublic_main_item_TV);
		// Written on every bind because a reused row still carries the previous entry's short
		// name.
		title.setText(mList.get(position).getShortName());

		return convertView;
	}
}
