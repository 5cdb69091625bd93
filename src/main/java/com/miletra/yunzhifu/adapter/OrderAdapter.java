/*
 * Turns order beans into list rows with a signed amount, a name, a date, status text with a
 * colour, and a round icon. The status text comes from OrderBean.getStatusInfo, but the colour is
 * picked here from the raw status code. The two mappings are separate, so they must be kept in
 * step when status codes change. Icons load through ImageLoader with options built once in the
 * constructor.
 */
package com.miletra.yunzhifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.yunzhifu.bean.OrderBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.frame.widget.RoundImageView;

import java.util.List;

public class OrderAdapter extends BaseListAdapter<OrderBean> {

	public List<OrderBean> list;

	/**
	 * Built once and reused for every row. It caches images in memory and on disc and shows the
	 * default order drawable both while loading and on failure. It decodes as RGB_565, which uses
	 * two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;
	
	public OrderAdapter(Context context, List<OrderBean> list) {
		super(context, list);
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.yunzhifu_order_default)
				.showImageOnFail(R.drawable.yunzhifu_order_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.yunzhifu_order_fragment_item, null);
		}

		RoundImageView mIconIV = ViewHolder.get(convertView, R.id.mIconIV);
		TextView mExpenditureTV = ViewHolder
				.get(convertView, R.id.mExpenditureTV);
		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		TextView mDateTV = ViewHolder.get(convertView, R.id.mDateTV);
		TextView mStatusTV = ViewHolder.get(convertView, R.id.mStatusTV);

		// Type "1" is shown as an outflow: an expenditure of "12.50" displays as "-12.50", and any
		// other type displays "+12.50". getType is called with equals, so it must be non-null
		// here.
		if (list.get(position).getType().equals("1")) {
			mExpenditureTV.setText("-" + list.get(position).getExpenditure());
		} else {
			mExpenditureTV.setText("+" + list.get(position).getExpenditure());
		}
		mNameTV.setText(list.get(position).getName());
		mDateTV.setText(list.get(position).getDate());
		mStatusTV
				.setText(OrderBean.getStatusInfo(list.get(position).getStatus()));
		// Codes 02 and 07 get the first colour. Every other code, including 08 and 09, gets the
		// second. Both are fully opaque ARGB values. getStatus must be non-null, since equals is
		// called on it.
		if (list.get(position).getStatus().equals("02")
				|| list.get(position).getStatus().equals("07")) {
			mStatusTV.setTextColor(0xff47c9bc);
		} else {
			mStatusTV.setTextColor(0xfffb4345);
		}
		// Passing the options shows the default drawable until the icon URL finishes loading.
		ImageLoader.getInstance().displayImage(list.get(position).getIcon(),
				mIconIV, options);
		
		return convertView;
	}
}
