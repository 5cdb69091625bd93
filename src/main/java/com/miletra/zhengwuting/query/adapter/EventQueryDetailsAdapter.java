/*
 * Renders the progress steps of one event as list rows, each with a title, a date and an icon. The
 * icon grows more opaque toward the end of the list. Its visibility comes from the bean, and
 * EventQueryDetailsBean.getFromJson hides it on the last step.
 */
package com.miletra.zhengwuting.query.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.query.bean.EventQueryDetailsBean;

import java.util.List;

public class EventQueryDetailsAdapter extends BaseListAdapter<EventQueryDetailsBean> {

	public EventQueryDetailsAdapter(Context mContext,
			List<EventQueryDetailsBean> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.query_details_item	, null);
		}
		
		TextView mDetailsTitleTV =  ViewHolder.get(convertView, R.id.mDetailsTitleTV);
		ImageView mDetailsIconIV = ViewHolder.get(convertView, R.id.mDetailsIconIV);
		TextView mDetailsDateTV =  ViewHolder.get(convertView, R.id.mDetailsDateTV);
		
		mDetailsTitleTV.setText(list.get(position).getDetailsNode());
		// Each step before the last loses 40 of alpha, clamped at 0. With 5 items, position 4 gets
		// 255 and position 0 gets 255-4*40=95. With 8 items, position 0 would get 255-7*40=-25,
		// which is clamped to 0.
		mDetailsIconIV.setAlpha(Math.max(0, 255-(list.size()-position-1)*40)); //表示透明度，取值255为不透明，0为全透明。
		mDetailsIconIV.setVisibility(list.get(position).getIconVisibility());
		mDetailsDateTV.setText(list.get(position).getDetailsDate());
		return convertView;
	}
}
