/*
 * Draws the rows of a withdrawal record list. A row is inflated only when the list view has none
 * to reuse. Each row gets its bank logo loaded asynchronously by the shared image loader, and its
 * bank name, amount, request time and status from the bean, with the bean formatting the time and
 * status. Views are found once per row through ViewHolder.
 */
package com.miletra.yunzhifu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.yunzhifu.bean.TixianBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.ArrayList;

/**
 * 提现记录
 */
public class TixianAdapter extends BaseListAdapter<TixianBean> {

	/**
	 * The same list object the base class holds, kept under a second name; rows are read from it
	 * by position.
	 */
	private ArrayList<TixianBean> list;

	public TixianAdapter(Context context, ArrayList<TixianBean> data) {
		super(context, data);
		this.list = data;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yunzhifu_tixian_record_item, null);
		}
		ImageView mLogIV = ViewHolder.get(convertView, R.id.mLogIV);
		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		TextView mMoneyTV = ViewHolder.get(convertView, R.id.mMoneyTV);
		TextView mDateTV = ViewHolder.get(convertView, R.id.mDateTV);
		TextView mStatusTV = ViewHolder.get(convertView, R.id.mStatusTV);

		TixianBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.bankLogo, mLogIV);
		mNameTV.setText(bean.bankName);
		mMoneyTV.setText(bean.txAmt);
		mDateTV.setText(bean.formatReqTime());
		mStatusTV.setText(bean.formatStatus());
		return convertView;
	}
}
