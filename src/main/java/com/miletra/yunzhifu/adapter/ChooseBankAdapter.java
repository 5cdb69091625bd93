/*
 * Renders each bank card as a one-line row: the bank name followed directly by the last four
 * characters of its card number. A reused convertView has its text reset on every bind.
 */
package com.miletra.yunzhifu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.yunzhifu.bean.YinHangKaBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

public class ChooseBankAdapter extends BaseListAdapter<YinHangKaBean>{

	public List<YinHangKaBean> list;
	public ChooseBankAdapter(Context context, List<YinHangKaBean> data) {
		super(context, data);
		this.list=data;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yunzhifu_choosebanklist_item, null);
		}

		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		
		String str=list.get(position).getCardNo();
		// A bank name "ABC" with card number "6222001234" gives "ABC1234", with no separator. An
		// empty card number shows the bank name alone.
		if(str.length()!=0){
			mNameTV.setText(list.get(position).getBankname()+str.substring(str.length()-4, str.length()));
		}else{
			mNameTV.setText(list.get(position).getBankname());
		}
		return convertView;
	}
}
