/*
 * List adapter for YinHangKaBean rows that inflates one fixed item layout and binds no per-row
 * data, so every row shows the same content.
 */
package com.miletra.yunzhifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;

import java.util.List;

public class ForgotYingHangKaAdapter extends BaseListAdapter<YinHangKaBean>{

	private DisplayImageOptions options; 
	public List<YinHangKaBean> list;

	public ForgotYingHangKaAdapter(Context context, List<YinHangKaBean> list) {
		super(context, list);
		this.list = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row view when there is one. Inflating with a null parent means no
		// layout params from the list are applied to the new view.
		return convertView == null ? mInflater.inflate(R.layout.yunzhifu_forgotsecretkeysecretkey_yinghangka_item, null) : convertView;
	}

}
