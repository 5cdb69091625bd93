/*
 * Binds bank card beans into the same row layout that BankCardListAdapter uses. Each row shows the
 * bank name, the bare last four card characters, a logo through ImageLoader, and an authentication
 * label. Every field is set on each bind, so reused rows show the current card only.
 */
package com.miletra.yunzhifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

public class ForgotSecretBankCardListAdapter extends
		BaseListAdapter<YinHangKaBean> {

	/**
	 * The caller's list itself, read by position on each bind.
	 */
	public List<YinHangKaBean> list;

	public ForgotSecretBankCardListAdapter(Context context,
			List<YinHangKaBean> list) {
		super(context, list);
		this.list = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.yunzhifu_bankcardlist_item, null);
		}

		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		TextView mNoTV = ViewHolder.get(convertView, R.id.mNoTV);
		ImageView mLogIV = ViewHolder.get(convertView, R.id.mLogIV);
		TextView mAuthTV = ViewHolder.get(convertView, R.id.mAuthTV);

		mNameTV.setText(list.get(position).getBankname());
		String No = list.get(position).getCardNo();
		// Shows the last four characters with no prefix: "6222001234" becomes "1234".
		// BankCardListAdapter shows 尾号1234 for the same number.
		mNoTV.setText(No.substring(No.length() - 4, No.length()));
		ImageLoader.getInstance().displayImage(list.get(position).getBankLogo(), mLogIV);
		// Uses the same two labels as BankCardListAdapter: 已认证 when authed, 已绑卡未认证 otherwise.
		if(list.get(position).isAuthed()){
			mAuthTV.setText("已认证");
		}else{
			mAuthTV.setText("已绑卡未认证");
		}
		return convertView;
	}

}
