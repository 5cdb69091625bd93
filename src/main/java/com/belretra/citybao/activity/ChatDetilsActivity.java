/*
 * Shows chat details for the user named by the "username" extra: their display name and avatar, a
 * tap on the avatar that opens their profile, and a confirmed action that clears the local
 * conversation with them. The display name is the user's remark when one is set, else the user
 * name, and it is read again in onResume so a changed remark appears on return.
 */
package com.belretra.citybao.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.utils.UserUtils;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.widget.SlipButton;

/** 聊天详情界面 **/
public class ChatDetilsActivity extends BaseActivity {

	private TextView mTitle;
	private ImageView mUserHead;
	private TextView mUserName;
	private SlipButton mSlipButton;
	private TextView mClearAll;
	private String username;
	private BitmapManager mBitmapManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are found and filled before super.onCreate runs; mContext is assigned first
		// because initData and the dialogs use it.
		setContentView(R.layout.chatd_etles);
		mContext = this;
		mBitmapManager = new BitmapManager();
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {

		// 返回时刷新备注名
		super.onResume();
		UserInfo user = UserUtils.getUserInfo(mContext, username);
		mUserName
				.setText(user.getUserRemark() != null ? user.getUserRemark()
						: user.getUserName());
	}

	// 初始化User
	private void initData() {
		UserInfo user = UserUtils.getUserInfo(mContext, username);
		mUserName
				.setText(user.getUserRemark() != null ? user.getUserRemark()
						: user.getUserName());
		// The avatar URL comes from the user's extend3 field, expanded by StringUtil.getFullUrl
		// before loading.
		mBitmapManager.loadBitmap(StringUtil.getFullUrl(user.getExtend3()),
				mUserHead);
		mUserHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile screen receives the username as "code", type "2", and the name
				// currently shown, which may be the remark.
				startActivity(new Intent(mContext, UserDetilsActivity.class)
						.putExtra("code", username).putExtra("type", "2")
						.putExtra("remark", mUserName.getText().toString()));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});
		// 清空聊天记录
		mClearAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("清空聊天记录？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// 清空相关的聊天记录
										EMChatManager.getInstance()
												.clearConversation(username);
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
		});

	}

	private void initView() {

		// Without this extra, username stays null, and null is what the user lookups and
		// clearConversation then receive.
		if (getIntent().hasExtra("username")) {
			username = getIntent().getStringExtra("username");
		}

		mTitle = (TextView) findViewById(R.id.title);
		mClearAll = (TextView) findViewById(R.id.clear_all);
		mUserName = (TextView) findViewById(R.id.user_name);
		mUserHead = (ImageView) findViewById(R.id.user_head);

		mSlipButton = (SlipButton) findViewById(R.id.slip_btn);
		mTitle.setText("聊天详情");

	}

	public void back(View view) {
		finish();
	}
	
}
