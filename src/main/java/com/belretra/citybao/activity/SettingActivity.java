/*
 * Settings screen that sends taps on its items to other screens or to logout. onCreate inflates
 * the layout, initView finds the views and opens the "main" preferences, and initData sets the
 * title and registers the activity as click listener for every item. onResume and onPause report
 * page start and end to the analytics agent. Logout runs in two stages: first the chat SDK logout
 * through the application object, then, only if that succeeds, a server logout on a background
 * task. Only when the server reports success are the in-memory user info and the "main"
 * preferences cleared and the login screen started in a fresh task.
 */
package com.belretra.citybao.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.utils.UserUtils;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.miletra.setting.ui.SuggestionActivity;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private Context mContext;
	/**
	 * Page name reported to the analytics agent; each onPageStart in onResume is paired with an
	 * onPageEnd in onPause.
	 */
	private String mPageName = "设置";
	private ImageButton mBackBtn;
	private TextView mTitle;
	public static final String SHARED_MAIN = "main";
	private TextView mMessageText;
	private TextView mEditeText;
	private TextView mExitBtn;
	/**
	 * Opened in initView and cleared by CsblogoutAsyncTask after the server confirms logout.
	 */
	private SharedPreferences mShared;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_new);
		mContext = this;
		initView();
		// initView must come first, because initData attaches listeners to the views it looks up.
		initData();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	private void initData(){
		mTitle.setText("设置");
		mBackBtn.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(this);
		mMessageText.setOnClickListener(this);
		mEditeText.setOnClickListener(this);
		mExitBtn.setOnClickListener(this);
		// The about and feedback views are not kept in fields; they are looked up here only to
		// attach the listener.
		findViewById(R.id.bt_about).setOnClickListener(this);
		findViewById(R.id.bt_feedback).setOnClickListener(this);

	}

	private void initView(){
		mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mTitle = (TextView) findViewById(R.id.title);
		mMessageText = (TextView) findViewById(R.id.set_message);
		mEditeText = (TextView) findViewById(R.id.edite_pwd);
		mExitBtn = (TextView) findViewById(R.id.exit_btn);
	}
	
	@Override
	public void onClick(View v) {
		Intent i ;
		// Each case matches a view id registered in initData; any other id falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.edite_pwd:
			Intent intent = new Intent(mContext,EditePwdActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.set_message:
			Intent messageIntent = new Intent(mContext,NewMessageActivity.class);
			startActivity(messageIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			case R.id.bt_about:
				i = new Intent(this, AboutActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.bt_feedback:
				i = new Intent(this, SuggestionActivity.class);
				startActivity(i);
				// Feedback opens without the slide-in animation that the other screens use.
				break;
		case R.id.exit_btn:
			logout();
			break;
		default:
			break;
		}

		
	}
	
	void logout() {
		// The dialog ignores outside touches and stays up until one of the two callbacks dismisses
		// it through runOnUiThread.
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		CityBaoApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					@SuppressLint("SdCardPath")
					public void run() {
						pd.dismiss();
						// 重新显示登陆页面
						UserUtils.closeDb(mContext);
							new CsblogoutAsyncTask().execute();
						
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pd.dismiss();
						ToastUtils.show(mContext, "退出失败");
					}
				});
				
			}
		});
	}

	/**
	 * Calls UserManager.csblogout off the main thread. Any exception is printed and becomes a null
	 * response, which onPostExecute shows as a logout failure toast.
	 */
	class CsblogoutAsyncTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... arg0) {
			NetResponse response = null;
			try {
				UserManager userManager=new UserManager();
				response=userManager.csblogout();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(NetResponse response) {
			super.onPostExecute(response);
			if (response != null) {
				if (response.isSuccess()) {
					
						// Clearing Constants.userInfo and the "main" file drops the stored
						// session. CLEAR_TASK together with NEW_TASK removes every existing
						// activity in the task before the login screen starts.
						Constants.userInfo=null;
						mShared.edit().clear().commit();
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						
				}else {
					// A failed response shows its cause text, and the user stays on this screen
					// with the session intact.
					ToastUtils.show(mContext, response.getCause());
				}
			}else {
				ToastUtils.show(mContext, "退出失败");
			}
		}
	}

		
}
