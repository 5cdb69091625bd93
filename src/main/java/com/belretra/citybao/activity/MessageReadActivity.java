package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.UserUtils;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.adapter.MessageSelectUserListAdapter;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.MessageManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MessageReadActivity extends BaseActivity {
	private MyGridView mTopGridView;
	private MyGridView mBottomGridView;
	private TextView mTitle;
	String pkid;
	private List<UserInfo> userInfos = new ArrayList<UserInfo>();
	private List<UserInfo> userInfos_unRead = new ArrayList<UserInfo>();
	private List<UserInfo> userInfos_read = new ArrayList<UserInfo>();
	private MessageSelectUserListAdapter mMessageResponseListAdapter;
	private MessageSelectUserListAdapter mMessageResponseListAdapter2;
	private TextView mTopNum;
	private TextView mBottomNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.message_read_people);
		mContext = this;
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new GetUser().execute();
	}

	private void initView() {
		pkid = getIntent().getStringExtra("pkid");
		mMessageResponseListAdapter = new MessageSelectUserListAdapter(mContext);
		mMessageResponseListAdapter2 = new MessageSelectUserListAdapter(
				mContext);
		mTitle = (TextView) this.findViewById(R.id.title);
		mTopNum = (TextView) this.findViewById(R.id.top_num);
		mBottomNum = (TextView) this.findViewById(R.id.bottom_num);
		mTopGridView = (MyGridView) this.findViewById(R.id.user_top);
		mBottomGridView = (MyGridView) this.findViewById(R.id.user_bottom);
		mTitle.setText("消息已读详情");
		mTopGridView.setAdapter(mMessageResponseListAdapter);
		mBottomGridView.setAdapter(mMessageResponseListAdapter2);
		new GetUser().execute();

		mTopGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (!userInfos_unRead.get(position).getCode()
						.equals(Constants.userInfo.getCode())) {
					UserInfo us = UserUtils.getUserInfo(mContext,
							userInfos_unRead.get(position).getCode());
					Intent mIntent = new Intent(MessageReadActivity.this,
							UserDetilsActivity.class);
					mIntent.putExtra("remark", us.getUserRemark());
					mIntent.putExtra("code", userInfos_unRead.get(position)
							.getCode());
					if (CityBaoApplication.getInstance().getContactList()
							.containsKey(userInfos_unRead.get(position).getCode())) {
						mIntent.putExtra("type", "2");
					} else {
						mIntent.putExtra("type", "1");
					}

					startActivity(mIntent);
				}
			}

		});
		mBottomGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (!userInfos_read.get(position).getCode()
						.equals(Constants.userInfo.getCode())) {
					UserInfo us = UserUtils.getUserInfo(mContext,
							userInfos_read.get(position).getCode());
					Intent mIntent = new Intent(MessageReadActivity.this,
							UserDetilsActivity.class);
					mIntent.putExtra("remark", us.getUserRemark());
					mIntent.putExtra("code", userInfos_read.get(position)
							.getCode());
					if (CityBaoApplication.getInstance().getContactList()
							.containsKey(userInfos_read.get(position).getCode())) {
						mIntent.putExtra("type", "2");
					} else {
						mIntent.putExtra("type", "1");
					}

					startActivity(mIntent);
				}
			}

		});

	}

	public void back(View view) {
		finish();
	}

	class GetUser extends AsyncTask<Void, Void, NetListResponse<UserInfo>> {

		protected NetListResponse<UserInfo> doInBackground(Void... params) {
			NetListResponse<UserInfo> list = null;
			try {
				list = new MessageManager().getmessageuserlist(pkid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(NetListResponse<UserInfo> result) {
			if (result != null && result.isSuccess()) {
				userInfos_read.clear();
				userInfos_unRead.clear();
				userInfos = result.getList();
				for (int i = 0; i < userInfos.size(); i++) {
					if (userInfos.get(i).getReadflg().equals("0")) {
						userInfos_unRead.add(userInfos.get(i));
					} else {
						userInfos_read.add(userInfos.get(i));
					}
				}
				mTopNum.setText("未读(" + userInfos_unRead.size() + ")");
				mBottomNum.setText("已读(" + userInfos_read.size() + ")");
				mMessageResponseListAdapter.setDatas(userInfos_unRead);
				mMessageResponseListAdapter.notifyDataSetChanged();
				mMessageResponseListAdapter2.setDatas(userInfos_read);
				mMessageResponseListAdapter2.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}

}
