/*
 * Shows each WorkPersonalBean as a name plus an image loaded from getImageUrl() through Universal
 * Image Loader. The display options are built once in the constructor and shared by every row.
 */
package com.miletra.zhengwuting.work.adapter;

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
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.work.bean.WorkPersonalBean;

import java.util.List;

public class WorkPersonalAdapater extends BaseListAdapter<WorkPersonalBean> {
	 List<WorkPersonalBean> list;
	 private DisplayImageOptions options;

	public WorkPersonalAdapater(Context context, List<WorkPersonalBean> list) {
		super(context, list);
		this.list = list;
		// Caching in memory and on disc avoids fetching again when a row scrolls back into view.
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
		// but drops the alpha channel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@SuppressLint("InflateParams")
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_personal_item, null);
		}
		TextView mTitleTV = ViewHolder.get(convertView, R.id.mTitleTV);
		mTitleTV.setText(list.get(position).getName());
		
		ImageView mLogIV = ViewHolder.get(convertView, R.id.mLogIV);
        // ImageLoader.getInstance() must have been initialised with a configuration before any row
        // binds. The image is loaded in the background and placed into mLogIV when ready.
        ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), mLogIV, options);
		return convertView;
	}
}
