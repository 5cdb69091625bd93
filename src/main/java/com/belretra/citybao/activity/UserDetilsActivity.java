/*
 * Shows another user's profile, looked up by the account code that the launching intent passes in.
 * initView reads the intent extras, binds the views and click handlers, then shows a progress
 * dialog and starts the checkFriends task. When that lookup succeeds, its onPostExecute stores the
 * user in userInfo and calls initData to fill the screen; when the lookup reports failure, it
 * closes the activity. The chat, add-friend and call handlers all read userInfo, and the chat and
 * add-friend handlers ignore clicks until it is set. The "type" extra decides which buttons
 * appear, and adding a friend goes through the chat SDK's contact manager on a background thread.
 */
package com.belretra.citybao.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.LoginResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;

public class UserDetilsActivity extends BaseActivity {

	private TextView mTitle;
	private TextView mVCode;
	/** 昵称 */
	private TextView mNickName;
	/** 个性签名 **/
	private TextView mSign;

	private TextView mAddress;
	private TextView mEmil;
	private Button mAddFriend;
	private Button mSendMessage;
	private Button mTakePhone;
	private ImageView mHeadView;
	private ImageButton mBackBtn;

	private ImageButton mMoreBtn;

	private UserInfo userInfo;
	/**
	 * Account code from the intent, used for the lookup and forwarded to FriendSetActivity.
	 */
	private String code;
	private String type;
	/**
	 * Only forwarded to FriendSetActivity, never read here.
	 */
	private String groupid;
	/**
	 * Optional display name from the intent; when non-empty it is used instead of the user name
	 * for the title and the chat name.
	 */
	private String remark;
	/**
	 * Two loaders for the same avatar URL: mBitmapManager fills the header image and mBitmapUtils
	 * fills the enlarged copy shown in a dialog.
	 */
	private BitmapManager mBitmapManager;
	private BitmapUtils mBitmapUtils;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because initView looks up every view by id.
		setContentView(R.layout.user_detiles);
		mContext = this;
		mBitmapManager = new BitmapManager();
		initView();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Keeps a single dialog; a second call dismisses the existing one and shows it again rather
	 * than creating another.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			mProgressDialog.dismiss();
		}

		mProgressDialog.setMessage("加载中..");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	/**
	 * Runs only after a successful lookup; every view it touches was bound in initView, and it
	 * returns early while userInfo is still null.
	 */
	private void initData() {
		if (userInfo == null) {
			return;
		}
		// Viewing your own profile, compared against the logged-in user in Constants.userInfo,
		// hides the settings button.
		if (userInfo.getCode().equals(Constants.userInfo.getCode())) {
			mMoreBtn.setVisibility(View.GONE);
		}
		// The call button appears only for a non-empty phone that is not the literal text "null".
		// The type checks below run afterwards, so type "1" or "3" hides it even when a phone is
		// present.
		if (StringUtil.isNotEmpty(userInfo.getPhone())
				&& !userInfo.getPhone().equals("null")) {
			mTakePhone.setVisibility(View.VISIBLE);
		}
		if ("1".equals(type)) {
			mTakePhone.setVisibility(View.GONE);
		}
		if ("3".equals(type)) {
			mTakePhone.setVisibility(View.GONE);
			mSendMessage.setVisibility(View.GONE);
		}

		if (StringUtil.isNotEmpty(remark)) {
			mTitle.setText(remark);
		} else {
			mTitle.setText(userInfo.getUserName());
		}
		mVCode.setText("潍V号: " + userInfo.getCode());
		mNickName.setText("昵称: " + userInfo.getUserName());
		if (StringUtil.isNotEmpty(userInfo.getUser_sign())) {
			mSign.setText(userInfo.getUser_sign());
		} else {
			mSign.setText("");
		}
		if (StringUtil.isNotEmpty(userInfo.getAddress())) {
			mAddress.setText(userInfo.getAddress());
		} else {
			mAddress.setText("");
		}
		if (StringUtil.isNotEmpty(userInfo.getEmail())) {
			mEmil.setText(userInfo.getEmail());
		} else {
			mEmil.setText("");
		}
		// The same URL is loaded twice, once into the header and once into a detached ImageView
		// that serves as the enlarged preview.
		mBitmapManager.loadBitmap(
				StringUtil.getFullUrl(userInfo.getExtend3()),
				mHeadView);
		// A new dialog and preview image are created each time initData runs; tapping the header
		// shows that preview.
		final AlertDialog dialog = new AlertDialog.Builder(UserDetilsActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		final ImageView imgView = new ImageView(mContext);
		
		mBitmapUtils.display(imgView,
				StringUtil.getFullUrl(userInfo.getExtend3()));
		mHeadView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.setView(imgView);
				dialog.show();
			}
		});
	}

	private void initView() {
		mBitmapUtils = new BitmapUtils(this);
		code = this.getIntent().getStringExtra("code");
		type = this.getIntent().getStringExtra("type");
		groupid = this.getIntent().getStringExtra("groupid");
		remark = this.getIntent().getStringExtra("remark");
		mTitle = (TextView) findViewById(R.id.title);
		mVCode = (TextView) findViewById(R.id.vv_code);
		mNickName = (TextView) findViewById(R.id.nick);
		mSign = (TextView) findViewById(R.id.sign);
		mAddress = (TextView) findViewById(R.id.address);
		mEmil = (TextView) findViewById(R.id.ems);
		mAddFriend = (Button) findViewById(R.id.addfriend);
		mSendMessage = (Button) findViewById(R.id.send_messge);
		mHeadView = (ImageView) findViewById(R.id.headview);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mMoreBtn = (ImageButton) findViewById(R.id.more_btn);
		mTakePhone = (Button) findViewById(R.id.paly_phone);
		// Type "1" shows add friend and hides the settings button; any other type shows send
		// message instead.
		if (type.equals("1")) {
			mAddFriend.setVisibility(View.VISIBLE);
			mMoreBtn.setVisibility(View.GONE);
		} else {
			mSendMessage.setVisibility(View.VISIBLE);
		}
		mSendMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps that arrive before the lookup finishes are ignored.
				if (userInfo == null) {
					return;
				}
				Intent intent = new Intent(mContext, ChatActivity.class);
				// The chat is keyed by the chat-service username from getHxusername, not by the
				// account code.
				intent.putExtra("userId", userInfo.getHxusername());
				intent.putExtra("username", StringUtil.isNotEmpty(remark) ? remark : userInfo.getUserName());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		mAddFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (userInfo != null) {
					addNewFriend();
				}
			}
		});
		// Uses request code 1; onActivityResult reads the "title" extra from that result back into
		// the header.
		mMoreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FriendSetActivity.class);
				intent.putExtra("code", code);
				intent.putExtra("name", mTitle.getText().toString());
				intent.putExtra("groupid", groupid);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// A confirmation dialog comes first; "拨打" then fires ACTION_CALL, which dials directly
		// rather than opening the dialer.
		mTakePhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder bulid = new AlertDialog.Builder(
						UserDetilsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				bulid.setTitle("温馨提示").setMessage("将要拨打电话: "+userInfo.getPhone());
				bulid.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel:" + userInfo.getPhone());
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				bulid.create();
				bulid.show();
			}
		});
		// This dialog is dismissed in checkFriends only when the lookup succeeds.
		showProgressDialog();
		new checkFriends().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than OK, or a request code other than 1, leaves the title as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String title = data.getStringExtra("title");
				mTitle.setText(title);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the profile for code off the UI thread; any exception is printed and turns into a
	 * null result.
	 */
	class checkFriends extends AsyncTask<Void, Void, LoginResponse> {

		@Override
		protected LoginResponse doInBackground(Void... params) {
			LoginResponse data = null;
			try {
				data = new UserManager()
						.getUserinfobyaccount(code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			// A null result, which is what an exception produces, does nothing: the progress
			// dialog stays up until it is cancelled and the activity stays open.
			if (result != null) {
				if(result.isSuccess()){
					 userInfo = new UserInfo();
					 userInfo = result.getUserInfo();
					 initData();	
					 mProgressDialog.dismiss();
				}else {
					// The server answered but reported failure, so the user is told the account
					// does not exist and the screen closes.
					ToastUtils.show(mContext,"用户不存在");
					finish();
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Sends a friend request by user id through UserManager; only a successful response shows a
	 * toast.
	 */
	class addFriends extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... arg0) {
			NetResponse data = null;
			try {
				data = new UserManager().addfriends(userInfo
						.getUserId());
			} catch (Exception e) {

				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null && result.isSuccess()) {
				ToastUtils.show(mContext, R.string.send_successful);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * A separate dialog from mProgressDialog, used only while a contact request is being sent.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Refuses to add your own account. If the code is already in the contact list, it shows a
	 * message and sends nothing, and a blacklisted contact gets its own message. Otherwise it
	 * sends the request.
	 */
	protected void addNewFriend() {
		if (Constants.userInfo.getCode().equals(userInfo.getCode())) {
			String str = getString(R.string.not_add_myself);
			ToastUtils.show(mContext, str);
			return;
		}
		// The contact list and the blacklist are both checked by account code.
		if (CityBaoApplication.getInstance().getContactList()
				.containsKey(userInfo.getCode())) {
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(userInfo.getCode())) {
				ToastUtils.show(mContext, "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
				return;
			}
			String strin = getString(R.string.This_user_is_already_your_friend);
			ToastUtils.show(mContext, strin);
			return;
		}

		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// addContact runs on a new thread; both outcomes hop back through runOnUiThread to dismiss
		// the dialog and show a toast.
		new Thread(new Runnable() {
			public void run() {
				try {
					String s = getResources().getString(R.string.Add_a_friend);
					EMContactManager.getInstance().addContact(userInfo.getHxusername(), s);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getResources().getString(
									R.string.send_successful);
							Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG)
									.show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(
									R.string.Request_add_buddy_failure);
							// The failure toast appends the exception message to the localized
							// text.
							Toast.makeText(getApplicationContext(),
									s2 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

}
