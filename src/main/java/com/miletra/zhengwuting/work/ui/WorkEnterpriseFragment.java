/*
 * Shows a grid of enterprise items, and tapping one opens WorkListActivity with the fragment's
 * type string and that item's id. The list and type are stored in the fragment arguments, and
 * onCreateView always reads them back from there rather than using the constructor fields.
 */
package com.miletra.zhengwuting.work.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseFragment;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.work.adapter.WorkEnterpriseAdapater;
import com.miletra.zhengwuting.work.bean.WorkEnterpriseBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class WorkEnterpriseFragment extends BaseFragment implements HttpClient.OnRefresh 
{
	/**
	 * @备注：网格列表
	 */
	private GridView mWorkGV;
	
	/**
	 * @备注：传递过来的类型
	 */
	String type;
	
	/**
	 * Replaced in onCreateView by the list from the arguments, and the click handler indexes this
	 * same list.
	 */
	ArrayList<WorkEnterpriseBean> mArrayList;
	
	public WorkEnterpriseFragment(ArrayList<WorkEnterpriseBean> mArrayList,String type)
	{
		this.mArrayList = mArrayList;
		this.type = type;
		// Kept in the arguments too, so a fragment that the system re-creates shows the same grid.
		Bundle args = new Bundle();
		args.putSerializable("list", mArrayList);
		args.putString("type", type);
		setArguments(args);
	}
	
	/**
	 * Used when the system re-creates the fragment; onCreateView reads the list back from the
	 * arguments.
	 */
	public WorkEnterpriseFragment()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		// onCreateView needs arguments holding "list" and "type", which the two-argument
		// constructor stores. The list comes back through an unchecked cast from Serializable.
		mArrayList = (ArrayList<WorkEnterpriseBean>) getArguments().getSerializable("list");
		type = getArguments().getString("type");
		View rootView = inflater.inflate(R.layout.work_grid_personal_enterprise_fragment, container, false);
		mWorkGV = (GridView)rootView.findViewById(R.id.mWorkGV);
		// The adapter is held only in a local variable, and the grid keeps it alive.
		WorkEnterpriseAdapater mWorkEnterpriseAdapater = new WorkEnterpriseAdapater(getActivity(), mArrayList);
		// The adapter and the click handler share the list instance, so a grid position picks the
		// bean shown at that position.
		mWorkGV.setAdapter(mWorkEnterpriseAdapater);
		mWorkGV.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), WorkListActivity.class);
				intent.putExtra("type", type);
				// Each item supplies its own id, and every tap sends the same type string.
				intent.putExtra("id", mArrayList.get(position).getId());
				startActivity(intent); 
			}
		});
		return rootView;
	}

	/**
	 * Both HTTP callbacks are empty because this fragment posts no requests of its own.
	 */
	@Override
	public void onSuccessMethod(String obj, int action) 
	{
		
	}

	@Override
	public void onFailureMethod(String obj, int action) 
	{
		
	}
}
