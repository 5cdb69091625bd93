/*
 * Shows the parent's children in a RecyclerView. onCreateViewHolder inflates a row, and its holder
 * wires tap and long press on the whole row. onBindViewHolder sets the name and head image. Taps
 * go with the holder's current adapter position to the listener set through
 * setOnRecyclerViewListener; with no listener, taps are ignored and long presses report unhandled.
 */
package com.miletra.zhangzhongbao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhangzhongbao.bean.UserListBean;

import java.util.List;

/**
 * The strip of the parent's children: a head (boy, girl, or rejected) and the name; a tap and a
 * long press go to the listener.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

	public interface OnRecyclerViewListener {
		void onItemClick(int position);

		boolean onItemLongClick(int position);
	}

	private final List<UserListBean> mList;
	private OnRecyclerViewListener mListener;

	public UserListAdapter(List<UserListBean> list) {
		mList = list;
	}

	public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
		mListener = listener;
	}

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zzb_user_item, parent, false);
		return new UserViewHolder(view);
	}

	@Override
	public void onBindViewHolder(UserViewHolder holder, int position) {
		UserListBean bean = mList.get(position);
		holder.tvName.setText(bean.getStudentName());
		// State "2" wins over sex: a rejected child shows the not-passed head whatever its sex.
		// Otherwise sex "1" gives the boy head, and any other value, null included, gives the girl
		// head.
		if ("2".equals(bean.getState())) {
			holder.ivHead.setImageResource(R.drawable.zzb_user_notpass);
		} else {
			holder.ivHead.setImageResource("1".equals(bean.getSex()) ? R.drawable.zzb_user_boy
					: R.drawable.zzb_user_girl);
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnLongClickListener {
		final ImageView ivHead;
		final TextView tvName;

		UserViewHolder(View itemView) {
			super(itemView);
			ivHead = (ImageView) itemView.findViewById(R.id.iv_zzb_user_head);
			tvName = (TextView) itemView.findViewById(R.id.tv_zzb_user_name);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getAdapterPosition gives the row's position at tap time, which can differ from
				// the position it was bound at after inserts or removals.
				mListener.onItemClick(getAdapterPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			return mListener != null && mListener.onItemLongClick(getAdapterPosition());
		}
	}
}
