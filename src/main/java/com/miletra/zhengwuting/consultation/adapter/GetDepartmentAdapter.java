/*
 * Shows a list of DepartmentBean records by writing each one's short name into the single text
 * view of the affairspublic_main_item row layout; the other department fields that
 * DepartmentBean.getFromJson fills are not displayed here.
 */
package com.miletra.zhengwuting.consultation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.consultation.bean.DepartmentBean;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;

import java.util.List;

/**
 * 
 * Title：GetDepartmentAdapter
 * 
 * Description：
 * 		获取部门Adapter
 */
public class GetDepartmentAdapter extends BaseListAdapter<DepartmentBean> 
{
	////////////////////////////////////////////////////////////////////////
	// Constructor
	
	public GetDepartmentAdapter(Context context, List<DepartmentBean> list) 
	{
		super(context, list);
	}

	/**
	 * 常规方法，绑定数据
	 *@param position
	 *@param convertView
	 *@param parent
	 *@return View
	 */
	@SuppressLint("InflateParams")
	@Override
	public View bindView(int position, View convertView, ViewGroup parent)
	{
		// Only a null convertView is inflated; a reused row keeps its views and just gets the
		// short name for the new position.
		if(convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.affairspublic_main_item, null);
		}
		//实例化组件
		TextView title=ViewHolder.get(convertView, R.id.mAffairsPublic_main_item_TV);
		//绑定数据至组件
		title.setText(list.get(position).getShortName());
		return convertView;
	}
}
