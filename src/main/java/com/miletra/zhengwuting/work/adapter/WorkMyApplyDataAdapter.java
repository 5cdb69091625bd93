/*
 * Shows each WorkMyApplyDataBean's picture from its server address in the shared image-item
 * layout; these entries carry no local path, so there is no file fallback.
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
import com.miletra.zhengwuting.work.bean.WorkMyApplyDataBean;

import java.util.List;

/**
 * The pictures of the user's material library to pick one from.
 */
public class WorkMyApplyDataAdapter extends BaseListAdapter<WorkMyApplyDataBean> {

	/**
	 * Shared by all rows: pictures are cached in memory and on disk and decoded as RGB_565 to keep
	 * the grid's memory low.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public WorkMyApplyDataAdapter(Context context, List<WorkMyApplyDataBean> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_apply_image_item, null);
		}
		ImageView mImageIV = ViewHolder.get(convertView, R.id.mImageIV);
		TextView mStateTV = ViewHolder.get(convertView, R.id.mStateTV);
		ImageLoader.getInstance().displayImage(list.get(position).getUrl(), mImageIV, options);
		// The layout's upload label is hidden on every bind, since library pictures have no upload
		// state and a recycled row must not keep a label from before.
		mStateTV.setVisibility(View.GONE);
		return convertView;
	}
}
