/*
 * Lets the user pick chat contacts for a group and returns the chosen usernames to the caller.
 * Contacts come from the application's contact list and are shown in a checkbox list whose adapter
 * keeps one flag per row. Groups come from the chat group manager and appear as checkable rows.
 * Every selection path goes through showCheckImage, which adds an avatar to the top strip and the
 * username to addList: a checked contact, a checked group, or members returned from
 * GroupMembersActivity. Unchecking goes through deleteImage, and save returns addList under
 * "newmembers".
 */
package com.belretra.citybao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.widget.Sidebar;
import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.adapter.MessageContactTwoAdapter;
import com.belretra.citybao.adapter.MessageGroupAdapter;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.widget.CartListView;
import com.belretra.citybao.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MessagePickContactsActivity extends BaseActivity implements
		MessageGroupAdapter.onCheckedChanged {
	private CartListView mGroupList;
	private CartListView listView;
	private LinearLayout menuLinerLayout;
	private BitmapManager mBitmapManager;
	private MessageGroupAdapter mMessageGroupAdapter;
	private RelativeLayout mGroupLayout;
	private ImageView mGroupType;

	private RelativeLayout mFriendsLayout;
	private ImageView mFriendType;

	/**
	 * When true, checking one contact clears every other row's flag so only one row stays
	 * selected.
	 */
	private boolean isSignleChecked;
	private MyGridView mGridView;
	private PickContactAdapter contactAdapter;
	private List<String> exitingMembers;
	private Button mSavebtn;
	private List<UserInfo> userInfos = new ArrayList<UserInfo>();
	/**
	 * Counts avatars in the strip. It goes up by one in showCheckImage when a username is new and
	 * down by one on each deleteImage call.
	 */
	int total = 0;
	private String groupId = null;
	protected boolean isCreatingNewGroup;
	private List<EMGroup> grouplist;
	/**
	 * Usernames currently shown in the avatar strip, in the order they were added. It is the list
	 * returned on save, and it stops showCheckImage from adding a username twice.
	 */
	private List<String> addList = new ArrayList<String>();
	private BitmapUtils mBitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_pick_contacts);
		mBitmapManager = new BitmapManager();
		mBitmapUtils = new BitmapUtils(mContext);
		mBitmapUtils.configMemoryCacheEnabled(true);
		mBitmapUtils.configDiskCacheEnabled(true);
		// Usernames already in the group. They are used to pre-check rows, to grey out their
		// checkboxes and to seed the avatar strip below.
		exitingMembers = getIntent().getStringArrayListExtra("members");

		// 获取好友列表
		List<UserInfo> alluserList = new ArrayList<UserInfo>();
		for (User user : CityBaoApplication.getInstance().getContactList()
				.values()) {
			// Skips the two placeholder entries "item_new_friends" and "item_groups" in the
			// contact map, so only real users become rows. setCode then stores the username,
			// because rows and selections are keyed by getCode.
			if (!user.getUsername().equals("item_new_friends")
					& !user.getUsername().equals("item_groups")) {
				UserInfo info = UserUtils.getUserInfo(mContext,
						user.getUsername());
				info.setCode(user.getUsername());
				alluserList.add(info);
			}
		}
		// Positions in this list match the rows of the group adapter, so both the item click and
		// getChoiceData index it directly by position.
		grouplist = EMGroupManager.getInstance().getAllGroups();
		mGroupLayout = (RelativeLayout) this.findViewById(R.id.my_group);
		mFriendsLayout = (RelativeLayout) this.findViewById(R.id.my_friends);
		mGroupType = (ImageView) this.findViewById(R.id.type_image);
		mFriendType = (ImageView) this.findViewById(R.id.friends_type_image);

		listView = (CartListView) findViewById(R.id.list);
		contactAdapter = new PickContactAdapter(this,
				R.layout.row_contact_with_checkbox, alluserList);
		listView.setAdapter(contactAdapter);
		mGroupList = (CartListView) this.findViewById(R.id.list_group);
		mMessageGroupAdapter = new MessageGroupAdapter(mContext, 1, grouplist);
		mGroupList.setAdapter(mMessageGroupAdapter);
		// Registers this activity so that getChoiceData is called when a group row's checkbox
		// changes.
		mMessageGroupAdapter.setOnCheckedChanged(this);
		menuLinerLayout = (LinearLayout) this
				.findViewById(R.id.linearLayoutMenu);
		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Tapping anywhere on a contact row toggles its checkbox. That fires the listener
				// set in getView, which updates the flag array and the avatar strip.
				CheckBox chBox = (CheckBox) view.findViewById(R.id.checkbox);
				chBox.toggle();
			}
		});

		mSavebtn = (Button) this.findViewById(R.id.save_btn);
		mSavebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(v);
			}
		});
		mGroupList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens a group's member list with request code 1; onActivityResult reads the
				// "newmembers" and "groupid" extras it returns.
				Intent intent = new Intent(mContext,
						GroupMembersActivity.class);
				intent.putExtra("groupid", grouplist.get(position).getGroupId());
				startActivityForResult(intent, 1);
			}

		});

		mGroupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The header toggles the group list between visible and gone and swaps the arrow
				// icon to match. The friends header below does the same for the contact list.
				if (mGroupList.getVisibility() == View.VISIBLE) {
					mGroupList.setVisibility(View.GONE);
					mGroupType.setImageResource(R.drawable.ico_pulldown);
				} else {
					mGroupList.setVisibility(View.VISIBLE);
					mGroupType.setImageResource(R.drawable.ico_pulltop);
				}
			}
		});

		mFriendsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listView.getVisibility() == View.VISIBLE) {
					listView.setVisibility(View.GONE);
					mFriendType.setImageResource(R.drawable.ico_pulldown);
				} else {
					listView.setVisibility(View.VISIBLE);
					mFriendType.setImageResource(R.drawable.ico_pulltop);
				}
			}
		});

		for (int i = 0; i < exitingMembers.size(); i++) {
			if (!alluserList.contains(exitingMembers.get(i))) {
				UserInfo infonoremark = UserUtils.getUserInfo(mContext,
						exitingMembers.get(i));
				// Seeds the strip with an existing member's avatar. If the Extend3 value from
				// getUserInfo is empty, it falls back to getUserInfoFromAll for the same username.
				if (StringUtil.isEmpty(infonoremark.getExtend3())) {
					showCheckImage(
							UserUtils
									.getUserInfoFromAll(mContext,
											exitingMembers.get(i)).getExtend3(),
							exitingMembers.get(i));
				} else {
					showCheckImage(infonoremark.getExtend3(),
							exitingMembers.get(i));
				}
			}
		}
	}

	/**
	 * 保存选中的成员
	 * 
	 * @param v
	 */
	public void save(View v) {
		// The cast works because addList is created as an ArrayList, which putStringArrayListExtra
		// requires.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("newmembers",
				(ArrayList<String>) addList));
		finish();
	}

	/**
	 * 获取群组中新add的群成员
	 */
	private List<String> getToBeAddMembers() {
		// Walks the adapter's flag array in row order and collects the usernames whose flag is
		// set. getItem(i) lines up with isCheckedArray[i] because both come from the same list.
		List<String> members = new ArrayList<String>();
		int length = contactAdapter.isCheckedArray.length;
		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).getCode();
			if (contactAdapter.isCheckedArray[i]) {
				members.add(username);
			}
		}
		return members;
	}

	private class PickContactAdapter extends MessageContactTwoAdapter {
		/**
		 * One flag per row, sized from the list passed to the constructor. A flag starts true when
		 * that row's username is in exitingMembers.
		 */
		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource,
				List<UserInfo> users) {
			super(context, resource, users);
			isCheckedArray = new boolean[users.size()];
			for (int i = 0; i < users.size(); i++) {
				// exitingMembers must already be assigned before the adapter is built, and
				// onCreate reads it first.
				if (exitingMembers.contains(users.get(i).getCode()))
					isCheckedArray[i] = true;
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			final String username = getItem(position).getCode();
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			// 之前已经是群成员的，使用灰色的选择框
			if (exitingMembers != null && exitingMembers.contains(username)) {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			} else {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);

			}
			if (checkBox != null) {
				// The new listener is set before setChecked below, so restoring this row's saved
				// flag on a recycled view runs the listener for this row's username. A checked
				// restore adds nothing new, because showCheckImage skips names already in addList.
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					public void onCheckedChanged(
							CompoundButton buttonView, boolean isChecked) {
						isCheckedArray[position] = isChecked;
						// In single-selection mode this clears every other flag and refreshes the
						// list, so the other rows redraw with their boxes unchecked.
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position)
									isCheckedArray[i] = false;
							}
							contactAdapter.notifyDataSetChanged();
						}
						if (isChecked) {
							showCheckImage(
									UserUtils.getUserInfo(mContext, username)
											.getExtend3(), username);
						} else {
							deleteImage(username);
						}
					}
				});

				checkBox.setChecked(isCheckedArray[position]);
			}

			return view;
		}

	}

	/**
	 * 添加选中的图片到布局中
	 */
	private void showCheckImage(String headPath, String username) {
		// The username is the key, so a name already in addList is skipped. For example, checking
		// two groups that both contain "a" adds only one avatar for "a". Each avatar view is
		// tagged with its username so deleteImage can find it. StringUtil.getFullUrl turns
		// headPath into the address that BitmapManager loads.
		if (!addList.contains(username)) {
			total++;
			LayoutParams menuLinerLayoutParames = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			View view = LayoutInflater.from(this).inflate(
					R.layout.message_select_user_item_two, null);
			ImageView images = (ImageView) view.findViewById(R.id.user_head);
			menuLinerLayoutParames.setMargins(6, 6, 6, 6);
			view.setTag(username);
			mBitmapManager.loadBitmap(StringUtil.getFullUrl(headPath), images);
			menuLinerLayout.addView(view, menuLinerLayoutParames);
			addList.add(username);
		}

	}

	/**
	 * 删除选中的图片
	 */

	private void deleteImage(String username) {
		// Finds the avatar by its username tag and removes it, then drops the name from addList.
		// total is decremented even when no view had that tag.
		View view = menuLinerLayout.findViewWithTag(username);
		menuLinerLayout.removeView(view);
		total--;
		addList.remove(username);

	}

	public void back(View view) {
		finish();
	}

	@Override
	public void getChoiceData(int position, boolean ischoice) {
		// Checking a group adds every member except the logged-in user, and avatar paths come from
		// getUserInfoByGroupId. Unchecking removes the same members, even people also picked
		// individually or through another group. Example: with groups G1 {me, a, b} and G2 {a},
		// checking both shows a and b once, and then unchecking G2 removes a.
		if (ischoice) {
			for (int i = 0; i < grouplist.get(position).getMembers().size(); i++) {
				if (!grouplist.get(position).getMembers().get(i)
						.equals(Constants.userInfo.getCode())) {
					showCheckImage(
							UserUtils
									.getUserInfoByGroupId(
											mContext,
											grouplist.get(position).getGroupId(),
											grouplist.get(position).getMembers()
													.get(i)).getExtend3(),
									grouplist.get(position).getMembers()
											.get(i));

				}
			}
		} else {
			for (int i = 0; i < grouplist.get(position).getMembers().size(); i++) {
				if (!grouplist.get(position).getMembers().get(i)
						.equals(Constants.userInfo.getCode())) {
					deleteImage(grouplist.get(position).getMembers().get(i));

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a RESULT_OK reply to request 1 is handled. Each returned username is added unless
		// it is already shown or is the logged-in user, and its avatar is looked up with the
		// returned group id.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				List<String> users = new ArrayList<String>();
				List<String> addbg = data.getStringArrayListExtra("newmembers");
				String gruopid = data.getStringExtra("groupid");
				for (int i = 0; i < addbg.size(); i++) {
					if (!addList.contains(addbg.get(i))
							&& !Constants.userInfo.getCode().equals(
									addbg.get(i))) {
						showCheckImage(UserUtils.getUserInfoByGroupId(mContext,
								gruopid, addbg.get(i)).getExtend3(), addbg
								.get(i));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
