/*
 * Shows NewsBean items with title, source and date. It uses the news list row layout
 * R.layout.news_listfragment_item rather than a work-specific one.
 */
package com.miletra.zhengwuting.work.adapter;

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

public class WorkMainGirdAdapter extends BaseListAdapter<NewsBean> {
   /**
    * Holds the constructor's list. bindView reads rows from this reference.
    */
   List<NewsBean> list;

	public WorkMainGirdAdapter(Context context, List<NewsBean> list) {
		super(context, list);
		this.list = list;
	}
	
	@SuppressLint("InflateParams")
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_listfragment_item, null);
		}
		TextView mTitleTV = ViewHolder.get(convertView, R.id.mTitleTV);
		TextView mFromTV = ViewHolder.get(convertView, R.id.mFromTV);
		TextView mDateTV = ViewHolder.get(convertView, R.id.mDateTV);
		
		// Title, source and date are shown exactly as the bean returns them; no formatting happens
		// here.
		mTitleTV.setText(list.get(position).getTitle());
		mFromTV.setText(list.get(position).getFrom());
		mDateTV.setText(list.get(position).getDate());
		return convertView;
	}
	
}
