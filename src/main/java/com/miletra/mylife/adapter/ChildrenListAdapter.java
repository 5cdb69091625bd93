/*
 * Binds a list of Children beans to rows that show the name, the school and class, and a head icon
 * chosen from status and sex. Each row keeps a ViewHolder as its tag, so findViewById runs only
 * when a new row is inflated and recycled rows reuse the found views.
 */
package com.miletra.mylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.miletra.mylife.bean.Children;

import java.util.List;

public class ChildrenListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Children> children;
	public ChildrenListAdapter(Context context, List<Children> children){
		mContext = context;
		this.children = children;
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.mylife_sub_children_item, null);
			holder = new ViewHolder();
			holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_mylife_subchildren_item_head);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mylife_subchildren_item_name);
			holder.tvSchool = (TextView) convertView.findViewById(R.id.tv_mylife_subchildren_item_class);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Children child = children.get(position);
		holder.tvName.setText(child.getName());
		// School and class are joined with no separator, so "No.1 School" and "Class 3" show as
		// "No.1 SchoolClass 3".
		holder.tvSchool.setText(child.getSchool()+child.getClas());
		String mState = child.getStatus();
		String sex = child.getSex();
		// Status "2" gets the not-passed icon, while "1" and "0" get the boy icon when sex is "1"
		// and the girl icon otherwise. Any other status sets no image, so a recycled row keeps the
		// icon of the child it showed before.
		if(mState.equals("2")){
			holder.ivHead.setImageResource(R.drawable.zzb_user_notpass);
		}else if(mState.equals("1")){
			holder.ivHead.setImageResource(sex.equals("1")?R.drawable.zzb_user_boy:R.drawable.zzb_user_girl);
		}else if(mState.equals("0")){
			holder.ivHead.setImageResource(sex.equals("1")?R.drawable.zzb_user_boy:R.drawable.zzb_user_girl);
		}
		
		return convertView;
	}

	class ViewHolder{
		public ImageView ivHead;
		public TextView tvName;
		public TextView tvSchool;
	}
	
}
