/*
 * Turns OrderPayBean records into rows of the shared order item layout. The icon view is cast to a
 * plain ImageView rather than RoundImageView, which works for either widget type. Text, sign,
 * color and image rules follow the other order adapters, and status labels come from
 * OrderAllBean.getStatusInfo.
 */
package com.miletra.yunzhifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.yunzhifu.bean.OrderAllBean;
import com.miletra.yunzhifu.bean.OrderPayBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

public class OrderPayAdapter extends BaseListAdapter<OrderPayBean>{

	public List<OrderPayBean> list;
	private DisplayImageOptions options; 
	@SuppressWarnings("deprecation")
	public OrderPayAdapter(Context context, List<OrderPayBean> list) {
		super(context, list);
    	this.list = list;
    	// Cached in memory and on disc, with RGB_565 decoding at two bytes per pixel; created once
    	// and shared by every row.
    	options = new DisplayImageOptions.Builder().cacheInMemory(true)  
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();  
	}


	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		convertView = convertView == null ? mInflater.inflate(R.layout.yunzhifu_order_fragment_item, null) : convertView;
		
		// ViewHolder.get is called once per child view, so each field of a recycled row is
		// overwritten on every bind.
		ImageView mIconIV = (ImageView) ViewHolder.get(convertView, R.id.mIconIV);
		TextView mExpenditureTV = (TextView) ViewHolder.get(convertView, R.id.mExpenditureTV);
		TextView mNameTV = (TextView) ViewHolder.get(convertView, R.id.mNameTV);
		TextView mDateTV = (TextView) ViewHolder.get(convertView, R.id.mDateTV);
		TextView mStatusTV = (TextView) ViewHolder.get(convertView, R.id.mStatusTV);
		
		mNameTV.setText(list.get(position).getName() );
		mDateTV.setText(list.get(position).getDate() );
		mStatusTV.setText(OrderAllBean.getStatusInfo(list.get(position).getStatus()));

		// Only the exact string "1" gets the minus sign; for example, amount "5" with type "1"
		// shows "-5", and with type "2" shows "+5".
		if(list.get(position).getType().equals("1"))
		{
			mExpenditureTV.setText("-" +list.get(position).getExpenditure() );
		}
		else
		{
			mExpenditureTV.setText("+" +list.get(position).getExpenditure() );
		}
				
		// Any status other than "02" or "07" takes the first color; a null status throws here.
		if(!list.get(position).getStatus().equals("02") &&
				!list.get(position).getStatus().equals("07"))
		{
			mStatusTV.setTextColor(-310459);
		}
		else
		{
			mStatusTV.setTextColor(-12072516);
		}
					
    	// A null or empty icon starts no load, so a reused row keeps its earlier image.
    	if(list.get(position).getIcon() != null &&
    			 !list.get(position).getIcon().isEmpty())
    	{
    		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), mIconIV, options);  
    	}
		return convertView;
	}
	

}
