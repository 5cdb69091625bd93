/*
 * Lets the user pick chat group members from a checkbox list and returns the picks to the caller.
 * initView reads the group id and an optional preselected "members" list from the intent, then
 * builds one row per group member. Each checkbox change updates the adapter's per-row flags and
 * calls showCheckImage or deleteImage. Those two methods keep addList and the head-image strip in
 * menuLinerLayout in step. save returns addList as "newmembers" together with the group id.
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

public class GroupMembersActivity extends BaseActivity {
    private ListView listView;
    private PickContactAdapter contactAdapter;
    private LinearLayout menuLinerLayout;
    /**
     * Running count of head images, raised by showCheckImage and lowered by deleteImage.
     */
    int total=0;
    protected boolean isCreatingNewGroup;
    private boolean isSignleChecked;
    private String groupId = null;
    private Button mSavebtn;
    private BitmapManager mBitmapManager;
    /**
     * Usernames counted as selected. It starts empty or as the "members" extra, grows and shrinks
     * with checkbox changes, and is returned on save; the adapter also reads it to choose checkbox
     * drawables.
     */
    private List<String> addList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_pick_group_contacts);
        mContext = this;
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mBitmapManager = new BitmapManager();
        // The extra replaces addList only when present, so addList stays an empty list when the
        // extra is absent.
        if (getIntent().getStringArrayListExtra("members") != null) {
            addList = getIntent().getStringArrayListExtra("members");
        }
        groupId = getIntent().getStringExtra("groupid");
        List<User> alluserList = new ArrayList<User>();
        // Each member username of the group named by the "groupid" extra becomes a bare User row
        // with only its username set.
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
        contactAdapter = new PickContactAdapter(this,
                R.layout.row_contact_with_checkbox, alluserList, groupId);
        listView.setAdapter(contactAdapter);
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tapping anywhere on a row toggles its checkbox, which fires the adapter's change
                // listener, so row taps and checkbox taps follow the same path.
                CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
                checkBox.toggle();
            }
        });
    }

    public void save(View v) {
        setResult(
                RESULT_OK,
                new Intent()
                        .putStringArrayListExtra("newmembers",
                                (ArrayList<String>) addList).putExtra("groupid", groupId));
        finish();
    }

    private class PickContactAdapter extends MessageContactAdapter {

        /**
         * One checked flag per row, indexed by list position, seeded from addList so that rows
         * already listed start checked.
         */
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, int resource,
                List<User> objects, String groupid) {
            super(context, resource, objects, groupid);
            isCheckedArray = new boolean[objects.size()];
            if (addList != null && addList.size() > 0) {
                for (int i = 0; i < objects.size(); i++) {
                    if (addList.contains(objects.get(i).getUsername())) {
                        isCheckedArray[i] = true;
                    }
                }
            }
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final String username = getItem(position).getUsername();
            final CheckBox checkBox = ((CheckBox) view
                    .findViewById(R.id.checkbox));
            // Rows whose username is in addList at bind time get the gray checkbox drawable; all
            // others get the normal one.
            if (addList!=null&&addList.contains(username)) {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
            } else {
                checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            }


            if (checkBox != null) {
                // The listener is attached before setChecked below, so restoring a recycled view's
                // state goes through this position's listener rather than one left over from an
                // earlier row.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        isCheckedArray[position] = isChecked;
                        // isSignleChecked is only read here. When it is true, checking one row
                        // clears every other flag and redraws the list.
                        if (isSignleChecked && isChecked) {
                            for (int i = 0; i < isCheckedArray.length; i++) {
                                if (i != position) {
                                    isCheckedArray[i] = false;
                                }
                            }
                            contactAdapter.notifyDataSetChanged();
                        }
                        // Checking shows the user's head image, taken from the extend3 field that
                        // UserUtils returns; unchecking removes the image again.
                        if (isChecked) {
                            showCheckImage(
                                    UserUtils.getUserInfo(mContext, username).getExtend3(),
                                    username);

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

    private void showCheckImage(String headPath, String username) {
        // Usernames already in addList are skipped, so a rebind or a preselected member adds no
        // second image and no duplicate entry.
        if (addList==null||!addList.contains(username)) {
            total += 1;
            LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.message_select_user_item_two, null);
            ImageView images = (ImageView) view.findViewById(R.id.user_head);
            menuLinerLayoutParames.setMargins(6, 6, 6, 6);
            // The username tag is what lets deleteImage find this view later.
            view.setTag(username);
            mBitmapManager.loadBitmap(StringUtil.getFullUrl(headPath), images);
            menuLinerLayout.addView(view, menuLinerLayoutParames);
            addList.add(username);
        }

    }

    /**
     * Finds the head image by its username tag, removes it and drops the name from addList.
     */
    private void deleteImage(String username) {
        View view = menuLinerLayout.findViewWithTag(username);
        menuLinerLayout.removeView(view);
        total -= 1;
        addList.remove(username);
    }

    public void back(View view) {
        finish();
    }
}
