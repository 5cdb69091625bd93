/*
 * Turns OrderCollectionBean records into rows of the same order item layout that OrderAllAdapter
 * uses, with the same sign and color rules. Status labels still come from
 * OrderAllBean.getStatusInfo, since this bean defines no status table of its own. Child views are
 * looked up through ViewHolder.get, and icons load through the Universal Image Loader singleton.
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
import com.miletra.yunzhifu.bean.OrderCollectionBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.frame.widget.RoundImageView;

import java.util.List;

public class OrderCollectionAdapter extends BaseListAdapter<OrderCollectionBean>{

	public List<OrderCollectionBean> list;
	private DisplayImageOptions options; 
	@SuppressWarnings("deprecation")
	public OrderCollectionAdapter(Context context, List<OrderCollectionBean> list) {
		super(context, list);
    	this.list = list;  
    	// One options object per adapter, with memory and disc caching and two-byte RGB_565
    	// pixels, reused for every icon load.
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
		
		mNameTV.setText(list.get(position).getName() );
		mDateTV.setText(list.get(position).getDate() );
		// The status code is mapped through OrderAllBean's table, so "02" shows the paid label and
		// "05" shows the closed label.
		mStatusTV.setText(OrderAllBean.getStatusInfo(list.get(position).getStatus()));
		if(list.get(position).getType().equals("1")) //1为消费 2为收入 
		{
			// For example, amount "30" shows as "-30" for type "1" and "+30" for type "2" or any
			// other value.
			mExpenditureTV.setText("-" +list.get(position).getExpenditure() );
		}
		else
		{
			mExpenditureTV.setText("+" +list.get(position).getExpenditure() );
		}
		
		// Only "02" and "07" select the second color. A null status throws on this equals call.
		if(!list.get(position).getStatus().equals("02") &&
				!list.get(position).getStatus().equals("07"))
		{
			mStatusTV.setTextColor(-310459);
		}
		else
		{
			mStatusTV.setTextColor(-12072516);
		}
						
    	// With no icon the image view is left untouched, so a recycled row keeps whatever image it
    	// showed before.
    	if(list.get(position).getIcon() != null &&
    			 !list.get(position).getIcon().isEmpty())
    	{
    		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), mIconIV, options);  
    	}
		return convertView;
	}

}
