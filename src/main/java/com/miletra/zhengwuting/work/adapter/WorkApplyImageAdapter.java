/*
 * Turns each ImageBean into a cell of the upload grid: the URI chosen from the bean goes to the
 * shared ImageLoader, and the bean's image state decides the label.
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
import com.miletra.zhengwuting.work.bean.ImageBean;

import java.util.List;

/**
 * The pictures of one material of a new application. Each row shows the picture (from the server once uploaded, else the local file) and, while
 * the upload runs, the word "上传中".
 */
public class WorkApplyImageAdapter extends BaseListAdapter<ImageBean> {

	/**
	 * Shared by all rows: pictures are cached in memory and on disk and decoded as RGB_565, which
	 * uses half the bytes per pixel of ARGB_8888.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	public WorkApplyImageAdapter(Context context, List<ImageBean> list) {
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
		ImageBean bean = list.get(position);
		String uri = bean.getImageURL() != null ? bean.getImageURL() : "file://" + bean.getImageLocalPath();
		ImageLoader.getInstance().displayImage(uri, mImageIV, options);
		// Set on every bind, not only on inflate, because a recycled cell keeps whatever
		// visibility its last bean left.
		mStateTV.setVisibility(bean.getImageState() == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
