/*
 * Renders the user's consultation records as rows with name, date, answering unit and state, and
 * colours the state text by its value; the state strings it tests come from
 * MyConsultationBean.getFromJson.
 */
package com.miletra.zhengwuting.consultation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.consultation.bean.MyConsultationBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.frame.config.CommonValue;

import java.util.List;

/**
 * 
 * Title：MyConsultationAdapter
 * 
 * Description：
 * 		我的咨询适配器
 */
public class MyConsultationAdapter extends BaseListAdapter<MyConsultationBean>
{
	////////////////////////////////////////////////////////////////////////
	// Constructor
	
	public MyConsultationAdapter(Context context,List<MyConsultationBean> list)
	{
		super(context, list);
	}
	
	/**
	 * 常规方法，绑定数据
	 *@param position
	 *@param convertView
	 *@param parent
	 */
	@Override
	public View bindView(int position, View convertView, ViewGroup parent)
	{
		// Rows are reused, so every text and colour below is set on each bind rather than only
		// when the row is inflated.
		if (convertView==null)
		{
			convertView = mInflater.inflate(R.layout.consultation_myconsultation_item, null);
		}
		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		TextView mStateTV = ViewHolder.get(convertView, R.id.mStateTV);
		TextView mDateTV = ViewHolder.get(convertView, R.id.mDateTV);
		TextView mDepartmentTV = ViewHolder.get(convertView, R.id.mDepartmentTV);
		mNameTV.setText(list.get(position).getName());
		mDateTV.setText(list.get(position).getDate());
		mDepartmentTV.setText(list.get(position).getDepartment());
		mStateTV.setText(list.get(position).getState());
		// Compares the shown text with the label getFromJson gives F_STATE 1; both branches set a
		// colour so that a reused row once shown in CommonValue.STATE_RED does not keep that
		// colour for another state.
		if (mStateTV.getText().equals("已转办"))
		{
			mStateTV.setTextColor(CommonValue.STATE_RED);
		}
		else
		{
			mStateTV.setTextColor(0xff999999);
		}
		return convertView;
	}
}
