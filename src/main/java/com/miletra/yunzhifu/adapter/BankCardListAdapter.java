/*
 * Renders each bank card bean as a list row showing the bank name, the card tail, a logo loaded
 * through ImageLoader, and an authentication label. A row view passed in as convertView is reused,
 * so every field is set again on each bind to overwrite values from the previous card.
 */
package com.miletra.yunzhifu.adapter;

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

public class BankCardListAdapter extends BaseListAdapter<YinHangKaBean>{

	/**
	 * Keeps the caller's list reference rather than a copy, so each bind reads whatever that list
	 * holds at that moment.
	 */
	public List<YinHangKaBean> list;
	public BankCardListAdapter(Context context, List<YinHangKaBean> data) {
		super(context, data);
		this.list=data;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yunzhifu_bankcardlist_item, null);
		}

		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		TextView mNoTV=ViewHolder.get(convertView, R.id.mNoTV);
		TextView mAuthTV=ViewHolder.get(convertView, R.id.mAuthTV);
		ImageView mLogIV=ViewHolder.get(convertView, R.id.mLogIV);
		
		mNameTV.setText(list.get(position).getBankname());
		String str=list.get(position).getCardNo();
		// Only the last four characters follow the prefix 尾号, so "6222001234" shows 尾号1234.
		// Because the test is strictly greater than 4, a number of exactly four characters shows
		// empty text.
		if(str.length()>4){
			mNoTV.setText("尾号"+str.substring(str.length()-4, str.length()));
		}else{
			mNoTV.setText("");
		}
		ImageLoader.getInstance().displayImage(list.get(position).getBankLogo(), mLogIV);
		// Both branches set the text, so a reused row never keeps the previous card's label.
		if(list.get(position).isAuthed()){
			mAuthTV.setText("已认证");
		}else{
			mAuthTV.setText("已绑卡未认证");
		}
		return convertView;
	}
}
