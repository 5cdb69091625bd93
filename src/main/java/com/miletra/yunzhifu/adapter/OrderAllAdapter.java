/*
 * Turns OrderAllBean records into rows of the shared order item layout. bindView finds child views
 * through ViewHolder.get and writes the name, the date and a status label from
 * OrderAllBean.getStatusInfo. It then signs the amount by transaction type, colors the status and
 * loads the icon through the Universal Image Loader singleton. The image options it uses are built
 * once in the constructor.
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
import com.miletra.yunzhifu.bean.OrderAllBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.frame.widget.RoundImageView;

import java.util.List;

public class OrderAllAdapter extends BaseListAdapter<OrderAllBean>{

	/**
	 * Same list that is handed to the base adapter; bindView reads rows from it by position, so
	 * edits to the list appear on the next bind.
	 */
	public List<OrderAllBean> list;
	private DisplayImageOptions options; 
	@SuppressWarnings("deprecation")
	public OrderAllAdapter(Context context, List<OrderAllBean> list) {
		super(context, list);
    	this.list = list;  
    	// Built once and shared by every row. Memory and disc caching let a row that scrolls back
    	// reuse an icon already downloaded, and RGB_565 stores two bytes per pixel instead of
    	// four.
    	options = new DisplayImageOptions.Builder().cacheInMemory(true)  
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();  
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		convertView = convertView == null ? mInflater.inflate(R.layout.yunzhifu_order_fragment_item, null) : convertView;
		
		RoundImageView mIconIV = (RoundImageView) ViewHolder.get(convertView, R.id.mIconIV);
		TextView mExpenditureTV = (TextView) ViewHolder.get(convertView, R.id.mExpenditureTV);
		TextView mNameTV = (TextView) ViewHolder.get(convertView, R.id.mNameTV);
		TextView mDateTV = (TextView) ViewHolder.get(convertView, R.id.mDateTV);
		TextView mStatusTV = (TextView) ViewHolder.get(convertView, R.id.mStatusTV);
		// Type "1" gets a minus prefix and any other type a plus; for example, type "1" with
		// amount "12.50" shows "-12.50". A null type throws here.
		if(list.get(position).getType().equals("1"))
		{
			mExpenditureTV.setText("-" +list.get(position).getExpenditure() );
		}
		else
		{
			mExpenditureTV.setText("+" +list.get(position).getExpenditure() );
		}
		mNameTV.setText(list.get(position).getName() );
		mDateTV.setText(list.get(position).getDate() );
		mStatusTV.setText(OrderAllBean.getStatusInfo(list.get(position).getStatus()));
		
		// Statuses "02" and "07" get the second color, and every other code, unknown ones
		// included, gets the first. A null status throws here, even though getStatusInfo accepts
		// null.
		if(!list.get(position).getStatus().equals("02") &&
				!list.get(position).getStatus().equals("07"))
		{
			mStatusTV.setTextColor(-310459);
		}
		else
		{
			mStatusTV.setTextColor(-12072516);
		}
			
    	// With a null or empty icon no load starts, and a recycled row's image is cleared.
    	if(list.get(position).getIcon() != null &&
    			 !list.get(position).getIcon().isEmpty())
    	{
    		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), mIconIV, options);  
    	}
    	else
    	{
    		ImageLoader.getInstance().cancelDisplayTask(mIconIV);
    		mIconIV.setImageDrawable(null);
    	}
		return convertView;
	}

}
