/*
 * Renders the user's applications as list rows and supports an edit mode for choosing rows to
 * delete. setEditModle switches the mode and redraws the list. In edit mode a checkbox shows only
 * for state numbers 0, 1, 5 and 7. Ticking it writes the delete flag into the bean at that
 * position, so the caller can read the choice back from the list.
 */
package com.miletra.zhengwuting.query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.frame.base.BaseListAdapter;
import com.miletra.zhengwuting.frame.base.ViewHolder;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.query.bean.MyApplyBean;

import java.util.List;

public class MyApplyListAdapter extends BaseListAdapter<MyApplyBean> {

	/**
	 * Read on every bindView call; setEditModle is the only method that changes it, and it redraws
	 * the list afterwards.
	 */
	boolean isEditAble = false;

	public MyApplyListAdapter(Context mContext, List<MyApplyBean> list) {
		super(mContext, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.query_myapply_item, null);
		}
		final CheckBox mIsCheckedCB = ViewHolder.get(convertView, R.id.mIsCheckedCB);
		int stateNo = list.get(position).getStateNo();
		// In edit mode, INVISIBLE keeps the checkbox's space for states that can't be deleted.
		// Outside edit mode, GONE removes the checkbox from the layout and the box is also
		// unticked.
		if (isEditAble) {
			if (stateNo == 0 || stateNo == 1 || stateNo == 5 || stateNo == 7) {
				mIsCheckedCB.setVisibility(View.VISIBLE);
			} else {
				mIsCheckedCB.setVisibility(View.INVISIBLE);
			}
		} else {
			mIsCheckedCB.setVisibility(View.GONE);
			mIsCheckedCB.setChecked(false);
		}
		// The listener is replaced before the final setChecked. In a recycled row, that call
		// therefore writes the delete flag into this position's bean and not into the bean of the
		// row's previous position. position is final so the listener can use it.
		mIsCheckedCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					list.get(position).setDelete(true);
				} else {
					list.get(position).setDelete(false);
				}

			}
		});

		TextView mNameTV = ViewHolder.get(convertView, R.id.mNameTV);
		TextView mStateTV = ViewHolder.get(convertView, R.id.mStateTV);
		mStateTV.setText(list.get(position).getState());
		// Only a state text equal to the literal shown is coloured CommonValue.STATE_RED; every
		// other state is shown in light grey.
		if (mStateTV.getText().toString().equals("未提交")) {
			mStateTV.setTextColor(CommonValue.STATE_RED);
		} else {
			mStateTV.setTextColor(0xffcccccc);
		}
		TextView mNumberTV = ViewHolder.get(convertView, R.id.mNumberTV);
		// An empty application code hides the number but keeps its space. getApplycationCode must
		// not return null here, because equals is called on its result.
		if (list.get(position).getApplycationCode().equals("")) {
			mNumberTV.setVisibility(View.INVISIBLE);
		} else {
			mNumberTV.setText("编号：" + list.get(position).getApplycationCode());
			mNumberTV.setVisibility(View.VISIBLE);
		}
		TextView mTimeTV = ViewHolder.get(convertView, R.id.mTimeTV);
		mTimeTV.setText(list.get(position).getDate());
		TextView mDepartmentTV = ViewHolder.get(convertView, R.id.mDepartmentTV);
		mDepartmentTV.setText(list.get(position).getDepartment());

		mNameTV.setText(list.get(position).getName());
		mIsCheckedCB.setChecked(list.get(position).isDelete());

		return convertView;
	}

	public void setEditModle(boolean b) {
		isEditAble = b;
		this.notifyDataSetChanged();
	}

}
