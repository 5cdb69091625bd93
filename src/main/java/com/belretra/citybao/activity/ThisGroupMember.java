/*
 * Lists the members of a chat group with a checkbox on each row and returns the checked usernames
 * to the caller. initView reads the group id and an optional "members" list from the intent,
 * builds a User for each group member, and binds them through PickContactAdapter, which seeds its
 * per-row flags from that list. Checking a row adds the user's avatar to a horizontal strip and
 * the username to addList; unchecking removes both. save() returns addList as "newmembers"
 * together with the group id. addList, total and the strip are shared state that the adapter's
 * listener and the two helper methods keep in step.
 */
package com.belretra.citybao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.belretra.citybao.R;
import com.belretra.citybao.adapter.MessageContactAdapter;
import com.belretra.citybao.utils.BitmapManager;
import com.belretra.citybao.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ThisGroupMember extends BaseActivity {

    private ListView listView;
    protected boolean isCreatingNewGroup;
    private PickContactAdapter contactAdapter;
    private Button mSavebtn;
    /**
     * Counts the avatars added by showCheckImage minus the removals made by deleteImage.
     */
    int total = 0;
    private BitmapManager mBitmapManager;
    private LinearLayout menuLinerLayout;
    /**
     * Starts empty or as the "members" extra; it holds every checked username and is the list
     * save() returns.
     */
    private List<String> addList = new ArrayList<String>();
    /**
     * When true, checking a row clears the flags of all other rows.
     */
    private boolean isSignleChecked;
    private String groupId = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_pick_group_contacts);
        mContext = this;
        initView();
        super.onCreate(savedInstanceState);
    }
    private void initView(){
    	mBitmapManager = new BitmapManager();
    	// A missing extra leaves the empty list from the field in place.
    	if (getIntent().getStringArrayListExtra("members") !=null) {
    		addList= getIntent().getStringArrayListExtra("members");
		}
        groupId = getIntent().getStringExtra("groupId");
        List<User> alluserList = new ArrayList<User>();
        // The group must exist locally for groupId. Each member name becomes a bare User with only
        // the username set.
        EMGroup emGroup = EMGroupManager.getInstance().getGroup(groupId);
		for (int i = 0; i < emGroup.getMembers().size(); i++) {
			User user = new User();
			user.setUsername(emGroup.getMembers().get(i));
			alluserList.add(user);
		}
        mSavebtn = (Button) findViewById(R.id.save_btn);
        mSavebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });
        listView = (ListView) findViewById(R.id.list);
        contactAdapter = new PickContactAdapter(this, R.layout.row_contact_with_checkbox, alluserList,groupId);
        listView.setAdapter(contactAdapter);
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap anywhere on the row toggles its checkbox, which fires the adapter's change
                // listener below.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.toggle();
            }
        });
    }

	public void save(View v) {

    	// The cast holds because addList is either the ArrayList made at the field or the one
    	// returned by getStringArrayListExtra.
    	setResult(RESULT_OK,new Intent()
                .putStringArrayListExtra("newmembers",(ArrayList<String>) addList)
                .putExtra("groupId", groupId));

		finish();
    }
    
    private void showCheckImage(String headPath,String username){
    	// Skips users already in addList. For example, a member passed in "members" adds no second
    	// avatar and no duplicate entry when its box is checked, and total is unchanged.
    	if(addList==null||!addList.contains(username)){
    		total++;
            LinearLayout.LayoutParams   menuLinerLayoutParames=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    		View view=LayoutInflater.from(this).inflate(R.layout.message_select_user_item_two, null);
    		ImageView images=(ImageView)view.findViewById(R.id.user_head);
    		menuLinerLayoutParames.setMargins(6, 6, 6, 6);
    		// The username tag lets deleteImage find this exact view with findViewWithTag.
    		view.setTag(username);
    		mBitmapManager.loadBitmap(StringUtil.getFullUrl(headPath), images);
            menuLinerLayout.addView(view,menuLinerLayoutParames);
            addList.add(username);
    	}
    }
    
    private void deleteImage(String username){
    	// Nothing is checked here: total is decremented and the username removed even if no avatar
    	// with that tag is in the strip.
    	View view=menuLinerLayout.findViewWithTag(username);
    	menuLinerLayout.removeView(view);
    	total--;
        addList.remove(username);
    }
    
    public void back(View view) {
        finish();
    }
	private class PickContactAdapter extends MessageContactAdapter {

        private boolean[] isCheckedArray;
        public PickContactAdapter(Context context, int resource,
                                  List<User> users,String groupid) {
            super(context, resource, users,groupid);
            // One flag per user, in list order, so getView's position indexes it directly;
            // usernames already in addList start checked.
            isCheckedArray = new boolean[users.size()];
            if (addList !=null&&addList.size()>0) {
				for (int i = 0; i < users.size(); i++) {
            		if (addList.contains(users.get(i).getUsername())) {
						isCheckedArray[i]=true;
					}
				}
			}
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view =super.getView(position, convertView, parent);
            final String username = getItem(position).getUsername();
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            
            // The drawable is chosen on every bind, so any username in addList, whether passed in
            // or checked during this session, gets the gray style.
            if (addList!=null&&addList.contains(username)) {
            	checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
            	
			}else {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}
            if (checkBox != null) {
                // The listener is set before setChecked below, so restoring a recycled row whose
                // state differs runs this listener and its add or remove logic.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The flag is stored first, so a rebind after notifyDataSetChanged reads
                        // the new state.
                        isCheckedArray[position] = isChecked;
                        if (isSignleChecked && isChecked) {
                            for (int i = 0; i < isCheckedArray.length; i++) {
                                if (i != position)
                                    isCheckedArray[i] = false;
                            }
                            contactAdapter.notifyDataSetChanged();
                        }
                        // The avatar path comes from the user's stored info (getExtend3), and
                        // showCheckImage turns it into a full URL before loading it.
                        if(isChecked)
                        	showCheckImage(UserUtils.getUserInfo(mContext, username).getExtend3(),username);
                        else
                        	deleteImage(username);
                    }
                });
                checkBox.setChecked(isCheckedArray[position]);
            }
            
            return view;
        }
    }
}
