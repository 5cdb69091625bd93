/*
 * Fills each grid cell from a WorkEnterpriseBean: the name goes into the title text and the icon
 * address to the shared ImageLoader, which loads it into the cell's image view.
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
import com.miletra.zhengwuting.work.bean.WorkEnterpriseBean;

import java.util.List;

/**
 * The enterprise services grid, drawn like the personal one: a name and an icon per row.
 */
public class WorkEnterpriseAdapater extends BaseListAdapter<WorkEnterpriseBean> {

	/**
	 * One option set for all cells: icons are cached in memory and on disk, so scrolling back to a
	 * cell reuses the cached icon and does not fetch it again.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public WorkEnterpriseAdapater(Context context, List<WorkEnterpriseBean> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a missing cell is inflated; a recycled cell is reused. Its layout is
			// work_personal_item, the same layout the personal grid uses, so both grids look
			// alike.
			convertView = mInflater.inflate(R.layout.work_personal_item, null);
		}
		TextView mTitleTV = ViewHolder.get(convertView, R.id.mTitleTV);
		mTitleTV.setText(list.get(position).getName());
		ImageView mLogIV = ViewHolder.get(convertView, R.id.mLogIV);
		ImageLoader.getInstance().displayImage(list.get(position).getImageUrl(), mLogIV, options);
		return convertView;
	}
}
