/*
 * Binds each ApplyDataBean to a grid cell: the chosen URI goes to the shared ImageLoader, and the
 * bean's image state decides whether the upload label shows.
 */
package com.miletra.zhengwuting.query.adapter;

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
import com.miletra.zhengwuting.query.bean.ApplyDataBean;

import java.util.List;

/**
 * The pictures of the user's material library. A picture being uploaded shows from its local file
 * with the word "上传中"; the others show from the server.
 */
public class ApplyDataAdapter extends BaseListAdapter<ApplyDataBean> {

	/**
	 * One option set is shared by every row: pictures are kept in memory and on disk and decoded
	 * as RGB_565, which takes half the memory per pixel of ARGB_8888.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public ApplyDataAdapter(Context context, List<ApplyDataBean> list) {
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
		ApplyDataBean bean = list.get(position);
		String uri = bean.getUrl() != null ? bean.getUrl() : "file://" + bean.getLocalPath();
		ImageLoader.getInstance().displayImage(uri, mImageIV, options);
		// Visibility is set on every bind, because a recycled row may still show the previous
		// bean's label.
		mStateTV.setVisibility(bean.getImageState() == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
