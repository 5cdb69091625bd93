/*
 * Binds each CommonProblemBean in the adapter's list to a row from the
 * consultation_commonproblem_item layout, showing its title and time; CommonProblemFragment fills
 * the list and handles clicks on the rows.
 */
package com.miletra.zhengwuting.consultation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.consultation.bean.CommonProblemBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 
 * Title：CommonProblemAdapter
 * 
 * Description：
 * 		常见问题适配器
 */
public class CommonProblemAdapter extends BaseListAdapter<CommonProblemBean>
{
	////////////////////////////////////////////////////////////////////////
	// Constructor
	
	public CommonProblemAdapter(Context context, List<CommonProblemBean> list) 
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
		// A row passed back for reuse is kept as it is, and only a null convertView is inflated,
		// so both lookups below must find their ids in any row handed in.
		if (convertView==null)
		{
			convertView = mInflater.inflate(R.layout.consultation_commonproblem_item, null);
		}
		TextView mProblemTV = ViewHolder.get(convertView, R.id.mProblemTV);
		TextView mTimeTV = ViewHolder.get(convertView, R.id.mTimeTV);
		mProblemTV.setText(list.get(position).getTitle());
		mTimeTV.setText(list.get(position).getTime());
		return convertView;
	}
}
