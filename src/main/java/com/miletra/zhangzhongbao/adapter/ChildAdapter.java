/*
 * Binds one row per child of the school-bus service: the name, the grade and class names joined
 * with no separator, and a review label chosen from vet_status. STATUS_YES is tested first, then
 * STATUS_WAITING; any other value, null included, shows the under-review label.
 */
package com.miletra.zhangzhongbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhangzhongbao.bean.XCChildBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * The parent's children of the school-bus service: name, grade and class, and the review state.
 */
public class ChildAdapter extends BaseListAdapter<XCChildBean> {

	public ChildAdapter(Context context, List<XCChildBean> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.zzb_xc_child_item, parent, false);
		}
		XCChildBean child = list.get(position);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_xc_child_name);
		TextView tvClass = ViewHolder.get(convertView, R.id.tv_xc_child_class);
		TextView tvStatus = ViewHolder.get(convertView, R.id.tv_xc_child_status);
		tvName.setText(child.student_name);
		tvClass.setText(child.grade_name + child.class_name);
		// equals is called on the constant, so a null vet_status falls through to the last branch
		// instead of throwing.
		if (XCChildBean.STATUS_YES.equals(child.vet_status)) {
			tvStatus.setText("已通过");
		} else if (XCChildBean.STATUS_WAITING.equals(child.vet_status)) {
			tvStatus.setText("录入中");
		} else {
			tvStatus.setText("审核中");
		}
		return convertView;
	}
}
