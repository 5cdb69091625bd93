/*
 * Main screen of the government-affairs module: it hosts a chat fragment in the content area,
 * shows the chosen city and opens the news, public-affairs, work and query screens. findViewById
 * must run before setDate and viewAddControl, because both use the views it assigns. Opening the
 * query screen requires a user-match check; its asynchronous reply arrives in onSuccessMethod and
 * is stored in the static isMatched, so later taps skip the request. In chat mode the banner and
 * menu are hidden, and both the back button and the back key leave chat mode before the activity
 * can finish.
 */
package com.miletra.zhengwuting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatFragment;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.SelectCityActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.affairspublic.ui.AffairsPublicActivity;
import com.miletra.zhengwuting.consultation.ui.ConsultationActivity;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.config.CommonValue;
import com.miletra.zhengwuting.frame.web.HttpClient;
import com.miletra.zhengwuting.news.ui.NewsActivity;
import com.miletra.zhengwuting.query.ui.QueryActivity;
import com.miletra.zhengwuting.work.ui.WorkActivity;
import com.miletra.zhengwuting.work.ui.WorkAddUserDataActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements HttpClient.OnRefresh {

	private static final String USER_MATCH_URL = "/yhdl/yhdl_userMatch";

	/**
	 * Tag passed to HttpClient.post and compared in onSuccessMethod and onFailureMethod to
	 * recognise the user-match reply.
	 */
	private static final int USER_MATCH_ACTION = 2;

	/**
	 * Preferences file holding the saved "city" and "cityid" keys, read both in setDate and in the
	 * city button handler.
	 */
	public static final String SHARED_MAIN = "main";

	private RelativeLayout mNewsRL;
	private RelativeLayout mAffairsPublicRL;
	private RelativeLayout mWorkRL;
	private RelativeLayout mQueryRL;

	private ImageButton mBackIB;
	private LinearLayout mConternerLL;
	private SharedPreferences mShared;

	private Button rightB;
	private String mPageName = "政务厅主界面";

	/**
	 * Target after a successful match: 0 opens ConsultationActivity, 1 opens QueryActivity; the
	 * query tap sets 1, and only the field default gives 0.
	 */
	private int mChosenActivity;

	private View vBanner;
	private View vMenu;

	/**
	 * Static, so a value of 1 outlives this activity instance; it is set to 1 only in
	 * onSuccessMethod.
	 */
	public static int isMatched;

	ChatFragment fragment;
	/**
	 * Mirrors the mode the fragment last reported; read by the back button and the back key.
	 */
	boolean chatMode=false;

	@Override
	public void findViewById() {
		setContentView(R.layout.zhengwuting_activity_main);
		mNewsRL = (RelativeLayout) findViewById(R.id.mNewsRL);
		mAffairsPublicRL = (RelativeLayout) findViewById(R.id.mAffairsPublicRL);
		mWorkRL = (RelativeLayout) findViewById(R.id.mWorkRL);
		mQueryRL = (RelativeLayout) findViewById(R.id.mQueryRL);
		mBackIB = (ImageButton) findViewById(R.id.mBackIB);
		rightB = (Button) findViewById(R.id.rightB);
		vBanner=findViewById(R.id.iv_banner);
		vMenu=findViewById(R.id.v_menu);

	}

	@Override
	public void setDate() {
		fragment=new ChatFragment();
		// Hides the banner and menu while the fragment reports chat mode and shows them again when
		// it leaves.
		fragment.onChatModeListener=new ChatFragment.OnChatModeListener() {
			@Override
			public void onChatMode(boolean flag) {
				chatMode=flag;
				if (flag) {
					vBanner.setVisibility(View.GONE);
					vMenu.setVisibility(View.GONE);
				}else{
					vBanner.setVisibility(View.VISIBLE);
					vMenu.setVisibility(View.VISIBLE);
				}

			}
		};

		FragmentManager fm=getSupportFragmentManager();
		FragmentTransaction transaction=fm.beginTransaction();
		transaction.replace(R.id.mConternerLL, fragment);
		transaction.commit();

		// A missing or empty token only shows a toast; the value is still copied into
		// CommonValue.userToken for later requests.
		String userToken = Constants.userInfo.getToken();
		if (userToken == null || userToken.isEmpty()) {
			Toast.makeText(mContext, "用户信息错误，请重新登录！", Toast.LENGTH_LONG).show();
		}
		CommonValue.userToken = userToken;

		mShared = getSharedPreferences(SHARED_MAIN, MODE_PRIVATE);
		// City name and id default to empty strings when none was saved; CommonValue.pos later
		// goes into the user-match request.
		CommonValue.posName = mShared.getString("city", "");
		CommonValue.pos = mShared.getString("cityid", "");
		rightB.setText(CommonValue.posName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call on the city button, and result
		// code 1 carries the picked city, which updates CommonValue and the button text but is not
		// written back to preferences here.
		if (requestCode == 1) {
			if (resultCode == 1) {
				String cityid = data.getStringExtra("cityid");
				String city = data.getStringExtra("city");
				CommonValue.posName = city;
				CommonValue.pos = cityid;

				rightB.setText(CommonValue.posName);
			}
		}
	}

	@Override
	public void viewAddControl() {
		rightB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, SelectCityActivity.class);
				SharedPreferences mShared = getSharedPreferences(MainActivity.SHARED_MAIN, MODE_PRIVATE);
				// Passes the saved id and name as selectid and selectcity, read fresh from
				// preferences rather than from CommonValue.
				intent.putExtra("selectid", mShared.getString("cityid", ""));
				intent.putExtra("selectcity", mShared.getString("city", ""));
				intent.putExtra("from", 1);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});

		mNewsRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(MainActivity.this, NewsActivity.class);
				startActivity(mIntent);
			}
		});

		mAffairsPublicRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(MainActivity.this, AffairsPublicActivity.class);
				startActivity(mIntent);
			}
		});

		mWorkRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(MainActivity.this, WorkActivity.class);
				startActivity(mIntent);

			}
		});

		mQueryRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once matched, the query screen opens directly; otherwise query is recorded as
				// the target, and the token, city id and user type are posted to the match
				// endpoint, whose answer is handled in onSuccessMethod.
				if (isMatched == 1) {
					Intent mIntent = new Intent();
					mIntent.setClass(MainActivity.this, QueryActivity.class);
					startActivity(mIntent);
				} else {
					mChosenActivity = 1;
					RequestParams rp = new RequestParams();
					rp.add("userToken", CommonValue.userToken);
					rp.add("pos", CommonValue.pos);
					rp.add("type", CommonValue.userType);
					HttpClient.getInstance().post(USER_MATCH_URL, rp, MainActivity.this, USER_MATCH_ACTION);
				}
			}
		});

		mBackIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In chat mode, back restores the banner and menu and resets the fragment instead
				// of closing the activity; onKeyDown repeats this for the hardware back key.
				if (chatMode) {
					vMenu.setVisibility(View.VISIBLE);
					vBanner.setVisibility(View.VISIBLE);
					chatMode=false;
					fragment.reset();
				}else{
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (chatMode) {
				vMenu.setVisibility(View.VISIBLE);
				vBanner.setVisibility(View.VISIBLE);
				chatMode=false;
				fragment.reset();
				// Returning true consumes the key, so the activity stays open.
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccessMethod(String msg, int action) {
		if (action == USER_MATCH_ACTION) {
			try {
				// The reply must be JSON with a boolean "result". For example, {"result":true}
				// after a query tap sets isMatched to 1 and opens QueryActivity. A false result
				// opens WorkAddUserDataActivity, and malformed JSON only prints a stack trace.
				boolean isMatch = new JSONObject(msg).getBoolean("result");
				if (isMatch) {
					isMatched = 1;

					if (mChosenActivity == 0) {

						Intent mIntent = new Intent();
						mIntent.setClass(MainActivity.this, ConsultationActivity.class);
						startActivity(mIntent);

					} else if (mChosenActivity == 1) {

						Intent mIntent = new Intent();
						mIntent.setClass(MainActivity.this, QueryActivity.class);
						startActivity(mIntent);
					}
				} else {

					Intent mIntent = new Intent();
					mIntent.setClass(MainActivity.this, WorkAddUserDataActivity.class);
					startActivity(mIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailureMethod(String msg, int action) {
		if (action == USER_MATCH_ACTION) {
			// Only user-match failures show the network-error toast; other action codes are
			// ignored.
			Toast.makeText(mContext, "网络错误，请稍后重试！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

}
