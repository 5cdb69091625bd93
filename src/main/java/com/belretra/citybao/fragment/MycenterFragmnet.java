/*
 * Displays the user's personal center. It builds its views from the shared Constants.userInfo
 * object and re-reads that object on every resume, so the user name and masked phone number stay
 * current. It refreshes the avatar whenever a "set_ico" broadcast arrives. Tapping an entry opens
 * the matching activity with a slide-in animation. Page start and end are reported to Umeng
 * analytics around resume and pause.
 */
package com.belretra.citybao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.AboutActivity;
import com.belretra.citybao.activity.BindingActivity;
import com.belretra.citybao.activity.IndividualCenterActivity;
import com.belretra.citybao.activity.QRCodeActivity;
import com.belretra.citybao.activity_2.HeadLinesActivity;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心
 */
public class MycenterFragmnet extends Fragment implements View.OnClickListener {
	/**
	 * Static reference to the instance whose view was most recently created; it is assigned in
	 * onCreateView.
	 */
	public static MycenterFragmnet fragmnet;

	private View mView;
	private TextView mTitle;
	private LinearLayout mBangLayout;
	private TextView mCodeLayout; // 二维码
	private TextView mSettingLayout; // 新闻头条
	private ImageView mHeadView; // 头像
	private TextView mUserName; // 用户名
	private RelativeLayout mPersionDetiles; // 个人详细资料
	private TextView mUserCode; // 个人编码
	private TextView mBandingText; // 绑定的手机
	private TextView mAboutText; // 关于

	/**
	 * The same string is passed to both onPageStart and onPageEnd, so Umeng can pair the two calls
	 * as one page visit.
	 */
	private String mPageName = "个人中心";
	private BitmapManager mBitmapManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.prison_center, container, false);
		fragmnet = this;
		mBitmapManager = new BitmapManager();
		// initView must run after mView is inflated, because it looks up every child view through
		// mView.
		initView();
		return mView;
	}

	/**
	 * Reads Constants.userInfo again on each resume, so a phone number or name changed while
	 * another activity was in front is shown when the user returns.
	 */
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart(mPageName);
		if (StringUtil.isNotEmpty(Constants.userInfo.getPhone())) {
			// Masks the middle digits by keeping the first three characters and everything from
			// index 7. For example, "13812345678" becomes "138****5678". This assumes the stored
			// number has at least seven characters.
			mBandingText.setText("已绑定手机    " + Constants.userInfo.getPhone().substring(0, 3) + "****"
					+ Constants.userInfo.getPhone().substring(7, Constants.userInfo.getPhone().length()));
		}
		if (StringUtil.isNotEmpty(Constants.userInfo.getUserName()))
			mUserName.setText(Constants.userInfo.getUserName());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	private void initView() {
		
		// 注册广播监听
		IntentFilter intentFilter = new IntentFilter("set_ico");
		// The receiver is registered on the host activity rather than on the fragment, and
		// onDestroy unregisters the same receiver object.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
		
		getArguments().getString("title");

		mPersionDetiles = (RelativeLayout) mView.findViewById(R.id.persion_detiles);
		mCodeLayout = (TextView) mView.findViewById(R.id.two_dimension_text);
		mSettingLayout = (TextView) mView.findViewById(R.id.setting_text);
		mTitle = (TextView) mView.findViewById(R.id.title);
		mUserName = (TextView) mView.findViewById(R.id.user_name);
		mUserCode = (TextView) mView.findViewById(R.id.user_vcode);
		mHeadView = (ImageView) mView.findViewById(R.id.user_head);
		mBangLayout = (LinearLayout) mView.findViewById(R.id.bangding_layout);
		mAboutText = (TextView) mView.findViewById(R.id.about_text);
		mBandingText = (TextView) mView.findViewById(R.id.bangding);

		mTitle.setText("个人中心");

		mPersionDetiles.setOnClickListener(this);
		mCodeLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);

		if (Constants.userInfo != null) {
			mUserName.setText(Constants.userInfo.getUserName());
			mUserCode.setText("潍V号: " + Constants.userInfo.getCode());
		}

		// The avatar path stored in extend3 is expanded to a full URL and handed to BitmapManager
		// to fill mHeadView. With no path, the layout's own image stays in place.
		if (StringUtil.isNotEmpty(Constants.userInfo.getExtend3())) {
			mBitmapManager.loadBitmap(StringUtil.getFullUrl(Constants.userInfo.getExtend3()), mHeadView);
		}

		if (StringUtil.isNotEmpty(Constants.userInfo.getPhone())) {
			String phone = Constants.userInfo.getPhone();
			mBandingText
					.setText("已绑定手机    " + phone.substring(0, 3) + "****" + phone.substring(7, Constants.userInfo.getPhone().length()));
		}

		// Binding and About use their own anonymous listeners, while the other three views share
		// this fragment's onClick. Every one of them opens its activity with the same push-left
		// animation pair.
		mBangLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BindingActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		mAboutText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), AboutActivity.class);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	/**
	 * Any "set_ico" broadcast reloads the avatar from the current userInfo. The intent's extras
	 * are not read.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			updateIco();
		}
	};
	
	/**
	 *  更新头像
	 */
	private void updateIco() {
			if (StringUtil.isNotEmpty(Constants.userInfo.getExtend3())) {
				mBitmapManager.loadBitmap(StringUtil.getFullUrl(Constants.userInfo.getExtend3()), mHeadView);
			}
	}
	
	/**
	 * Unregisters from the activity the receiver was registered on in initView. Without this, the
	 * activity would keep a receiver that refers to this destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		// 讲广播注销
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the three views that initView registered with this listener.
		// Any other id falls through to default and does nothing.
		switch (v.getId()) {
		// 打开二维码
		case R.id.two_dimension_text:
			Intent intent3 = new Intent(getActivity(), QRCodeActivity.class);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 点击打开个人资料
		case R.id.persion_detiles:
			Intent intent = new Intent(getActivity(), IndividualCenterActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 新闻头条打开
		case R.id.setting_text:
			Intent intent2 = new Intent(getActivity(), HeadLinesActivity.class);
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}

}
