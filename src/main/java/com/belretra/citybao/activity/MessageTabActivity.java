/*
 * Shows a notices screen whose body is a single ApplyAddFragment, rebuilt with a "type" argument
 * whenever a tab button is picked or the activity resumes. The three bottom buttons act as
 * exclusive tabs: each button's selected flag records the current tab, and the type field holds
 * the value passed to the fragment. initView must run before initData, because initData attaches
 * listeners to the views initView looks up, and onResume relies on the fragmentManager set there.
 * The "新建" text opens AddMessageActivity.
 */
package com.belretra.citybao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.fragment.ApplyAddFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 通知
 */
public class MessageTabActivity extends FragmentActivity implements View.OnClickListener {

	/**新建**/
	private TextView mSendText;
	/**返回**/
	private ImageButton mBaknBtn;
	/**下方切换类**/
	private Button mButtonOne,mButtonTwo,mButtonThree;
	private Context mContext;
	private TextView mTitle;
	/**
	 * Current fragment argument: "2" for the first tab, "1" for the second and "3" for the third.
	 * onResume reuses it when it rebuilds the fragment.
	 */
	private String type = "2";
	private String mPageName = "通知页面";
	private Fragment fragment=null;
	private FragmentManager fragmentManager;
	public static final String EXTRA_TOKEN      = "extra_token";
	public static final String EXTRA_PHONE      = "extra_phone";
	public static final String EXTRA_IMEI       = "extra_imei";
	public static final String EXTRA_CHILDREN   = "extra_children";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signed_tab);
		mContext = this;
		 initView();
		 initData();
	}
	private void initData() {
		mSendText.setText("新建");
		mSendText.setVisibility(View.VISIBLE);
		mButtonOne.setOnClickListener(this);
		mButtonTwo.setOnClickListener(this);
		mButtonThree.setOnClickListener(this);
		mSendText.setOnClickListener(this);

	}
	private void initView() {
		mBaknBtn = (ImageButton) findViewById(R.id.back_btn);
		mBaknBtn.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mButtonOne = (Button) findViewById(R.id.sign_one);
		mButtonTwo = (Button) findViewById(R.id.sign_two);
		mButtonThree = (Button) findViewById(R.id.sign_three);
		mSendText = (TextView) findViewById(R.id.detils);
		mTitle.setText("通知");
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle=new Bundle();
		fragment = new ApplyAddFragment();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		// This first fragment is committed with type "2" before the intent is checked, so the
		// "mark" branch below only changes the field. onResume, which follows onCreate, then
		// replaces the fragment using the updated type.
		transaction.replace(R.id.content, fragment);
		transaction.commit();
		// A "mark" extra of "2" opens the screen on the second tab (type "1"); any other value, or
		// none, leaves the first tab selected.
		if("2".equals(getIntent().getStringExtra("mark"))){
			type = "1";
			mButtonTwo.setSelected(true);
		}else {
			mButtonOne.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// A new bundle and transaction are made on every click, but the transaction is committed
		// only when a tab case actually switches tabs.
		Bundle bundle=new Bundle();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
			case R.id.detils:
				Intent intent=new Intent(this,AddMessageActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.sign_one:
				// Tapping the tab that is already selected does nothing, so the fragment is not
				// rebuilt; otherwise all three flags are reset so that only this button stays
				// selected.
				if(!mButtonOne.isSelected()){
					type = "2";
					mButtonOne.setSelected(true);
					mButtonTwo.setSelected(false);
					mButtonThree.setSelected(false);
					fragment = new ApplyAddFragment();
					bundle.putString("type", type);
					fragment.setArguments(bundle);
					transaction.replace(R.id.content, fragment);
					transaction.commit();
				}
				break;
			case R.id.sign_two:
				if(!mButtonTwo.isSelected()){
					type = "1";
					mButtonOne.setSelected(false);
					mButtonTwo.setSelected(true);
					mButtonThree.setSelected(false);
					fragment = new ApplyAddFragment();
					bundle.putString("type", type);
					fragment.setArguments(bundle);
					transaction.replace(R.id.content, fragment);
					transaction.commit();
				}
				break;
			case R.id.sign_three:
				if(!mButtonThree.isSelected()){
					type = "3";
					mButtonOne.setSelected(false);
					mButtonTwo.setSelected(false);
					mButtonThree.setSelected(true);
					fragment = new ApplyAddFragment();
					bundle.putString("type", type);
					fragment.setArguments(bundle);
					transaction.replace(R.id.content, fragment);
					transaction.commit();
				}
				break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
    public void onResume() {
		// Replacing the fragment on every resume reloads its content, for example after returning
		// from AddMessageActivity, using whatever type the last tab choice left.
		fragment = new ApplyAddFragment();
		Bundle bundle=new Bundle();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		bundle.putString("type", type);
		fragment.setArguments(bundle);
		transaction.replace(R.id.content, fragment);
		transaction.commit();
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

}
