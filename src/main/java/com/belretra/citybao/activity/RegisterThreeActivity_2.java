/*
 * Takes the password as the last sign-up step, registers the shared Constants.userInfo with the
 * server, then logs the new account into the chat service. The "完成" button checks the password and
 * starts RegisterTask. On success, RegisterTask copies the user's fields into the "main"
 * preferences, calls LoginHx and starts getDB. LoginHx logs in with the chat name and password,
 * and its success callback loads groups and conversations before processContactsAndGroups saves
 * the contacts and opens MainActivity. getDB asks the server for a file address and downloads that
 * file into the app's database folder under the user id.
 */
package com.belretra.citybao.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.LoginResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterThreeActivity_2 extends BaseActivity {

	private EditText pwd;
	private ImageView displaypwd;
	/**
	 * Tracks whether the password text is shown; false means masked, and each tap of displaypwd
	 * flips it together with the icon and input type.
	 */
	private boolean isdisplay = false;
	private SharedPreferences mShared;
	private Context mContext;
	/**
	 * The "登录中" dialog opened after a successful registration; loginFailed and
	 * processContactsAndGroups close it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Name of the private preferences file that receives the user's fields after registration.
	 */
	public static final String SHARED_MAIN = "main";
	public static final String SHARED_MAIN_XML = "main.xml";
	private ImageButton back_btn;
	private TextView head,complete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerthreeactivity_2);
		mContext = this;
		initView();
		initData();

	}

	private void initView() {
		pwd = (EditText) findViewById(R.id.editText1);
		displaypwd = (ImageView) findViewById(R.id.imageView1);
		mShared = getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);

		head =  (TextView) findViewById(R.id.title);
		back_btn =  (ImageButton) findViewById(R.id.back_btn);
		complete =  (TextView) findViewById(R.id.detils);
	}

	private void initData() {
		complete.setVisibility(View.VISIBLE);
		complete.setText("完成");
		head.setText("输入密码");
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		displaypwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isdisplay) {
					displaypwd.setImageResource(R.drawable.icon_visible);
					// Shows the characters as typed; the else branch puts back the masked
					// text-password type.
					pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					isdisplay = true;
				} else {
					displaypwd.setImageResource(R.drawable.icon_invisible);
					pwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					isdisplay = false;
				}
			}
		});
		complete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// matches() needs the whole text to be 6 to 16 ASCII letters or digits, so
				// "abc123" passes while "abc12" (five characters) and "abc 123" (a space) show the
				// toast.
				if(java.util.regex.Pattern.compile("[0-9a-zA-Z]{6,16}").matcher(pwd.getText().toString()).matches()&&!StringUtil.isEmptyAfterTrim(pwd.getText().toString())){
					showProgressDialog("正在注册...", mContext, null, false);
					// The password lives only in the shared Constants.userInfo, which RegisterTask
					// reads directly instead of taking it from its execute argument.
					Constants.userInfo.setPassword(pwd
							.getText().toString().trim());
					new RegisterTask().execute(Constants.userInfo);
				}else{
					ToastUtils.show(mContext, "请输入6-16位密码");
				}
			}
		});
	}

	class RegisterTask extends AsyncTask<UserInfo, Void, LoginResponse> {
		LoginResponse response = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected LoginResponse doInBackground(UserInfo... params) {
			try {
				// Any exception leaves response null, and onPostExecute treats null as a failure
				// with the default "注册失败" message.
				response = new UserManager().resister(Constants.userInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			closeProgressDialog();
			// Reads the response field set in doInBackground, which is the same object passed in
			// as result.
			if (response != null && response.isSuccess()) {				
				if (response.isSuccess()) {
					ToastUtils.show(mContext, "注册成功");
					mProgressDialog = new ProgressDialog(mContext,
							ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
					mProgressDialog.setTitle("登录中");
					mProgressDialog.setMessage("正在读取中..请稍候");
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(true);
					mProgressDialog.show();
					// Keys are written as spelled ("meail", "adrms"), and any reader must use the
					// same spelling; values come from Constants.userInfo as it stands at this
					// moment.
					SharedPreferences.Editor editor = mShared.edit();	
					editor.putString("name", Constants.userInfo.getUserName());
					editor.putString("meail", Constants.userInfo.getEmail());
					editor.putString("extend1", Constants.userInfo.getExtend1());
					editor.putString("extend2", Constants.userInfo.getExtend2());
					editor.putString("extend3", Constants.userInfo.getExtend3());
					editor.putString("adrms", Constants.userInfo.getAddress());
					editor.putString("code", Constants.userInfo.getCode());
					editor.putString("hxusername", Constants.userInfo.getHxusername());
					editor.putString("hxuseractivated", Constants.userInfo.getHxuseractivated());
					editor.putString("hxuserpwd", Constants.userInfo.getHxuserpwd());
					editor.putString("hxusertype", Constants.userInfo.getHxusertype());
					editor.putString("hxuseruuid", Constants.userInfo.getHxuseruuid());
					editor.putString("lowestversionno", Constants.userInfo.getLowestversionno());
					editor.putString("phone", Constants.userInfo.getPhone());
					editor.putString("version", Constants.userInfo.getVersion());
					editor.putString("user_qr", Constants.userInfo.getUser_qr());
					editor.putString("user_key", Constants.userInfo.getUser_key());
					editor.putString("user_sign", Constants.userInfo.getUser_sign());
					editor.putString("status", Constants.userInfo.getUser_status());
					editor.putString("sex", Constants.userInfo.getSex());
					editor.putString("remark", Constants.userInfo.getRemark());
					editor.putString("token", Constants.userInfo.getToken());
					editor.putString("truename", Constants.userInfo.getTrueName());
					editor.putString("userId", Constants.userInfo.getUserId());
					editor.putString("idcard", Constants.userInfo.getIdcard());
					editor.commit();
					// LoginHx only starts the chat login, which ends in a callback; getDB starts
					// right away and does not wait for it.
					LoginHx();
					new getDB().execute();
				}
			} else {
				// Without a response the generic message is shown; otherwise the server's own
				// cause text is shown.
				String cause = "注册失败";
				if (response != null) {
					cause = response.getCause();
				}
				ToastUtils.show(mContext, cause);
			}

		}
	}

	/**
	 * Asks the server for a file address and, on success, downloads that file into the app's
	 * private database folder.
	 */
	class getDB extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse mresponse = null;
			try {
				mresponse = new UserManager().getRemark();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mresponse;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if (result != null && result.isSuccess()) {

				try {
					PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
					String packageNames = info.packageName;
					// For user id "42" the target is
					// /data/data/<package>/databases/db/42remark.db, so each user gets a separate
					// file.
					String filePath = "/data/data/" + packageNames + "/databases/db/"+Constants.userInfo.getUserId()+"remark.db";
					Log.i("LoginActivity", "DB文件路径:" + filePath);
					HttpUtils httpClient = new HttpUtils();
					httpClient.download(StringUtil.getFullUrl(result.getUrl()), filePath, false, true,
							new AsyncDBHttpResponseCallback());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Receives the result of the file download and only logs when it completes.
	 */
	private class AsyncDBHttpResponseCallback extends RequestCallBack<File> {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
		}

		@Override
		public void onSuccess(ResponseInfo<File> res) {
			Log.i("LoginActivity", "DB文件下载完成!");
		}
	}
	/**
	 * Needs both a chat user name and a chat password in Constants.userInfo; if either is empty,
	 * the login stops at once through loginFailed.
	 */
	private void LoginHx(){
		if (!StringUtil.isEmpty(Constants.userInfo.getHxusername())) {
			if (StringUtil.isEmpty(Constants.userInfo.getHxuserpwd())) {
				loginFailed("登陆聊天服务器失败，请稍后重试");
			} else {
				// The callbacks run off the main thread, so processContactsAndGroups and its
				// server calls also run there, and UI work goes through runOnUiThread.
				EMChatManager.getInstance().login(Constants.userInfo.getHxusername(), Constants.userInfo.getHxuserpwd(), new EMCallBack() {
					@Override
					public void onSuccess() {
						Constants.userInfo.setHxusername(Constants.userInfo.getHxusername());
						// The application object keeps the chat user name for the rest of the app.
						CityBaoApplication.getInstance().setUserName(Constants.userInfo.getHxusername());
						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							processContactsAndGroups();
							
						} catch (EaseMobException e) {
							e.printStackTrace();
							loginFailed("登陆聊天服务器失败，请稍后重试");
						}
						mContext.getMainLooper();

						Looper.prepare();

					}

					@Override
					public void onError(int i, String s) {
						loginFailed("登陆聊天服务器失败，请稍后重试");
					}

					@Override
					public void onProgress(int i, String s) {

					}

				});
			}
		} else {
			loginFailed("登陆聊天服务器失败，请稍后重试");
		}
	}

	/**
	 * Ends the log in that follows the registration when it stops: the dialog closes and the
	 * message shows. The chat callbacks run off the main thread, so both are done on it.
	 */
	private void loginFailed(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				mProgressDialog.dismiss();
				ToastUtils.show(mContext, message);
			}
		});
	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	@SuppressLint("DefaultLocale")
	protected void setUserHearder(String username, User user) {
		// The header comes from the nick if it has one, otherwise from the username.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}

		// charAt(0) below needs at least one character left after trimming.
		headerName = headerName.trim();
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			// Takes the first letter of the pinyin for the first character, uppercased; for
			// example "张" gives "Z".
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			// Any header that is not a to z after lowercasing, such as a symbol, falls back to
			// "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	private void processContactsAndGroups() throws EaseMobException {
		// Builds the contact map keyed by username and adds the two fixed entries. It saves the
		// contacts in memory and in UserDao, then fetches the black list and groups from the
		// server. Only after all of that does it close the dialog and open MainActivity. An
		// EaseMobException thrown here is caught in LoginHx's callback.
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// Put after the loop, so this entry replaces any contact with the same username; its
		// header is left unset here.
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		CityBaoApplication.getInstance().setContactList(userlist);
		System.out.println("----------------"+userlist.values().toString());
		UserDao dao = new UserDao(mContext);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);
		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
		// 等待联系人和群组完成之后再进入主界面
		mProgressDialog.dismiss();
		Intent intent = new Intent(mContext, MainActivity.class);
		// Clearing the task removes the registration screens, so Back from MainActivity does not
		// return to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("fromReg", true);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
