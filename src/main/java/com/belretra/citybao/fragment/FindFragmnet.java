/*
 * Shows the discovery tab, whose rows open the contacts, groups, new friends, notices and
 * activities screens, each with a left-push animation. Two badges show counts. The new-friend
 * badge reads the unread count of the "item_new_friends" entry in the application's contact list.
 * The activity badge is filled from a server reply that is requested in onResume and handled in
 * onSuccessMethod. refresh re-reads the new-friend count whenever the fragment is resumed while
 * visible or is unhidden, and the hidden field tracks which of these applies. onResume and onPause
 * open and close an analytics page session under mPageName.
 */
package com.belretra.citybao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ContactlistActivity;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.activity.NewFriendsMsgActivity;
import com.easemob.chatuidemo.domain.User;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.activity.ActivityActivity;
import com.belretra.citybao.activity.MainActivity;
import com.belretra.citybao.activity.MessageTabActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miletra.zhengwuting.frame.web.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragmnet extends Fragment implements View.OnClickListener,HttpClient.OnRefresh{
	private View mView;
	/**
	 * Holds the last value passed to onHiddenChanged; it starts false, so a new fragment counts as
	 * visible in onResume.
	 */
	private boolean hidden;
	private TextView mCodeLayout;
	private TextView mSettingLayout;
	private TextView mTitle;
	private TextView mNewFriend;
	private TextView mUnRead;
	private TextView mGroup;
	private RelativeLayout mNewLayout;
	private RelativeLayout mNoticeLayout;
	private RelativeLayout mActivityRL;
	private TextView mUnreadActivityNumber;
	/**
	 * The same name is reported at page start and page end, so the two analytics calls pair up.
	 */
	private String mPageName = "发现" ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.find, container,false);
		initView();
		return mView;
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// The fragment must be created with arguments holding a "title" string, which becomes the
		// header text.
		Bundle bundle = getArguments();
		String title = bundle.getString("title");
		mCodeLayout = (TextView) mView.findViewById(R.id.address_list_text);
		mSettingLayout = (TextView) mView.findViewById(R.id.setting_text);
		mTitle = (TextView) mView.findViewById(R.id.title);
		mNewFriend = (TextView) mView.findViewById(R.id.newfriend);
		mGroup = (TextView) mView.findViewById(R.id.group);
		mUnRead = (TextView) mView.findViewById(R.id.unread_msg_number);
		mNewLayout = (RelativeLayout) mView.findViewById(R.id.newlayout);
		mNoticeLayout = (RelativeLayout) mView.findViewById(R.id.noticelayout);
		mActivityRL = (RelativeLayout) mView.findViewById(R.id.mActivityRL);
		mUnreadActivityNumber = (TextView) mView.findViewById(R.id.unread_number);
		mTitle.setText(title);
		// The contact list must contain the "item_new_friends" entry. An unread count of 3 is
		// shown as "3"; at zero the badge keeps its layout visibility, and only refresh hides it.
		User newFriends = CityBaoApplication.getInstance().getContactList().get("item_new_friends");
		if (newFriends.getUnreadMsgCount() > 0) {
			mUnRead.setVisibility(View.VISIBLE);
			mUnRead.setText(newFriends.getUnreadMsgCount()+"");
		}
		mCodeLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);
		mNewLayout.setOnClickListener(this);
		mGroup.setOnClickListener(this);
		mNoticeLayout.setOnClickListener(this);
		mActivityRL.setOnClickListener(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noticelayout:
			startActivity(new Intent(getActivity(), MessageTabActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.address_list_text:
			Intent intent = new Intent(getActivity(), ContactlistActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			break;
		case R.id.newlayout:
			// Clearing the count before leaving means the refresh on return hides the badge and
			// updates the main screen's label.
			CityBaoApplication.getInstance().getContactList().get("item_new_friends").setUnreadMsgCount(0);
			startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.group:
			startActivity(new Intent(getActivity(), GroupsActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.mActivityRL:
			startActivity(new Intent(getActivity(), ActivityActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored so that onResume skips refresh while another tab covers this one.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The activity count is only requested for a logged-in user, sending their token. The
		// reply comes back to onSuccessMethod with action 0.
		RequestParams rp = new RequestParams();
		if (Constants.userInfo != null) {
			rp.add("userToken", Constants.userInfo.getToken());
			HttpClient.getInstance().postActivity("http://app.cityservice.example:8085/web/servlet/salespromotion/getSalesSum", rp, this,0);
		}
		if (!hidden) {
			refresh();
		}
		MobclickAgent.onPageStart(mPageName);
	}
	
	public void refresh() {
		try {
			// Views are changed only on the UI thread, so this public method can be called from
			// any thread. Any exception, such as getActivity() returning null after detach, is
			// printed and ignored.
			getActivity().runOnUiThread(new Runnable() {
			    public void run() {
			    	User newFriends = CityBaoApplication.getInstance().getContactList().get("item_new_friends");
					if (newFriends.getUnreadMsgCount() > 0) {
						mUnRead.setVisibility(View.VISIBLE);
						mUnRead.setText(newFriends.getUnreadMsgCount()+"");
					}else {
						// At zero the badge is hidden and the host, which must be a MainActivity,
						// is asked to recompute its unread label.
						mUnRead.setVisibility(View.INVISIBLE);
						((MainActivity) getActivity()).updateUnreadAddressLable();
					}
			    }
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccessMethod(String obj, int action) {
		System.out.println("============"+obj);
		if (obj != null) {
			try {
				// The reply must be a JSON object with a numeric "sum". A sum of 2 shows "2", and
				// 0 or less hides the badge. A missing or malformed field is printed and leaves
				// the badge as it was, and a null reply does nothing.
				JSONObject j = new JSONObject(obj);
				if (j.getInt("sum") > 0) {
					mUnreadActivityNumber.setVisibility(View.VISIBLE);
					mUnreadActivityNumber.setText(j.getString("sum"));
				}else {
					mUnreadActivityNumber.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failures are ignored, so the activity badge keeps its previous state.
	 */
	@Override
	public void onFailureMethod(String obj, int action) {
		
	}

}
