/*
 * Renders the results of a search by applicant name as list rows. Each row shows the applicant
 * name, the event name and the event number with a label in front. The values come from the bean
 * at that position in the list held by BaseListAdapter.
 */
package com.miletra.zhengwuting.query.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.query.bean.EventQueryByNameBean;

import java.util.List;

public class EventQueryByNameAdapter extends BaseListAdapter<EventQueryByNameBean> {

	public EventQueryByNameAdapter(Context mContext, List<EventQueryByNameBean> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list view offers no recycled view. ViewHolder.get then
		// looks up the three text views in the row, whether it is new or reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.query_by_name_item, null);
		}
		TextView mApplicantNameTV = ViewHolder.get(convertView, R.id.mApplicantNameTV);
		TextView mEventNameTV = ViewHolder.get(convertView, R.id.mEventNameTV);
		TextView mEventNoTV = ViewHolder.get(convertView, R.id.mEventNoTV);
		mApplicantNameTV.setText(list.get(position).getApplicantName());
		mEventNameTV.setText(list.get(position).getEventName());
		mEventNoTV.setText("编号：" + list.get(position).getEventNo());
		return convertView;
	}
}
