/*
 * Fills each row of a news list with a story's title, source and date, and reuses the recycled row
 * view when the list passes one in.
 */
package com.miletra.zhengwuting.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.news.bean.NewsBean;

import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewsBean> {
	List<NewsBean> list;

	public NewsListAdapter(Context context, List<NewsBean> list) {
		super(context, list);
		this.list = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Because the parent is null here, the row root's own layout attributes are ignored,
			// which the lint suppression above acknowledges.
			convertView = mInflater.inflate(R.layout.news_listfragment_item, null);
		}
		TextView mTitleTV = ViewHolder.get(convertView, R.id.mTitleTV);
		TextView mFromTV = ViewHolder.get(convertView, R.id.mFromTV);
		TextView mDateTV = ViewHolder.get(convertView, R.id.mDateTV);

		// Items are read from the list reference kept in this class, which is the same object
		// passed to the base class.
		mTitleTV.setText(list.get(position).getTitle());
		mFromTV.setText(list.get(position).getFrom());
		mDateTV.setText(list.get(position).getDate());
		return convertView;
	}
}
