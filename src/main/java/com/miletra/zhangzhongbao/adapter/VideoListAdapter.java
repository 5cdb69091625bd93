/*
 * Lists the cameras of a child's class in a RecyclerView, one row per channel with its name and an
 * opening-hours line. Each holder forwards a tap or long press, with the row's current adapter
 * position, to the listener set through setOnRecyclerViewListener, if there is one.
 */
package com.miletra.zhangzhongbao.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.zhangzhongbao.bean.VideoListBean;

import java.util.List;

/**
 * The cameras of a child's class: the channel's name and its opening hours; a tap and a long press
 * go to the listener.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

	public interface OnRecyclerViewListener {
		void onItemClick(int position);

		boolean onItemLongClick(int position);
	}

	private final List<VideoListBean> mList;
	private OnRecyclerViewListener mListener;

	public VideoListAdapter(List<VideoListBean> list) {
		mList = list;
	}

	public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
		mListener = listener;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zzb_video_item, parent, false);
		return new VideoViewHolder(view);
	}

	@Override
	public void onBindViewHolder(VideoViewHolder holder, int position) {
		VideoListBean bean = mList.get(position);
		holder.tvName.setText(bean.channelName);
		// The label is put before open_time as it comes; a null open_time appears as the text null
		// after the label.
		holder.tvTime.setText("开放时间：" + bean.open_time);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
			View.OnLongClickListener {
		final TextView tvName;
		final TextView tvTime;

		VideoViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tv_zzb_video_name);
			tvTime = (TextView) itemView.findViewById(R.id.tv_zzb_video_time);
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// A tap does nothing until a listener has been set.
				mListener.onItemClick(getAdapterPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Without a listener the long press is reported as not consumed, so it is left to the
			// view's own handling.
			return mListener != null && mListener.onItemLongClick(getAdapterPosition());
		}
	}
}
