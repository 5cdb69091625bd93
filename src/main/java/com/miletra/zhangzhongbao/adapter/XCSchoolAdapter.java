/*
 * Builds each row of the school-bus school list from the bean at its position. The logo is loaded
 * asynchronously from school.icon by the shared image loader. Name, region plus address, and the
 * morning and afternoon start and end times are set as text. Views are found once per row through
 * ViewHolder.
 */
package com.miletra.zhangzhongbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.zhangzhongbao.bean.XCSchoolBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * The schools of the school-bus service: logo, name, address and the bus times per row.
 */
public class XCSchoolAdapter extends BaseListAdapter<XCSchoolBean> {

	public XCSchoolAdapter(Context context, List<XCSchoolBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zzb_xc_school_item, parent, false);
		}
		XCSchoolBean school = list.get(position);
		ImageView ivLogo = ViewHolder.get(convertView, R.id.iv_xc_school_logo);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_xc_school_name);
		TextView tvAddress = ViewHolder.get(convertView, R.id.tv_xc_school_address);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_xc_school_time);
		ImageLoader.getInstance().displayImage(school.icon, ivLogo);
		tvName.setText(school.name);
		tvAddress.setText(school.region + " " + school.address);
		// Yields text like 上午 07:30-08:00  下午 16:30-17:00, with two spaces before the afternoon
		// part.
		tvTime.setText("上午 " + school.amStartTime + "-" + school.amEndTime + "  下午 "
				+ school.pmStartTime + "-" + school.pmEndTime);
		return convertView;
	}
}
