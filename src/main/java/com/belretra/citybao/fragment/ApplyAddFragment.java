/*
 * Shows a swipeable list of messages for the category passed in the "type" argument, loads it from
 * MessageManager on a background task, and lets the user open, delete, recover or clear messages.
 * onCreateView wires the views and then starts getMessageList, whose result replaces messageInfos
 * and feeds the adapter. Swipe-menu taps copy the tapped message and the chosen status and read
 * flag into fragment fields, and each task snapshots those fields when it is constructed. Every
 * task that succeeds shows a toast and calls initData again, so the list is reloaded from the
 * server rather than edited locally.
 */
package com.belretra.citybao.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.MessageDetileActivity;
import com.belretra.citybao.adapter.MessageListAdapter;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.net.manager.MessageManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.SwipeListview.SwipeMenu;
import com.belretra.citybao.widget.SwipeListview.SwipeMenuCreator;
import com.belretra.citybao.widget.SwipeListview.SwipeMenuItem;
import com.belretra.citybao.widget.SwipeListview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请与评价相关的消息
 */
public class ApplyAddFragment extends Fragment {
    private View mView;
    private MessageInfo messageInfo;
    private SwipeMenuListView listView;
    private MessageListAdapter mMessageListAdapter;
    private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
    private TextView ClearAll;
    public static final String APPLYADD = "applyadd";

    /**
     * Request values for delorRecovery: readflg is preset from type in inintView and overwritten
     * with the message's own flag for type "3" deletes and for recovers, while status is set on
     * each delete or recover tap before delorRecovery starts.
     */
    String readflg, status, type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.apply_comment, container, false);
        // inintView must run first because it reads type and creates the adapter, and the load
        // started by initData uses both.
        inintView();
        initData();
        return mView;
    }

    private void initData() {
        new getMessageList().execute();
    }

    private void inintView() {
        mMessageListAdapter = new MessageListAdapter(getActivity());
        // type is read from the arguments with no default, so the fragment must be created with a
        // "type" string argument.
        type = getArguments().getString("type");
        listView = (SwipeMenuListView) mView.findViewById(R.id.listView);
        listView.setAdapter(mMessageListAdapter);

        ClearAll = (TextView) mView.findViewById(R.id.clear_all);
        // Type "1" sends read flag "2" and type "2" sends "3", and for these the clear-all button
        // keeps its layout visibility; type "3" shows the button, and any other type hides it and
        // leaves readflg null.
        if (type.equals("1"))
            readflg = "2";
        else if (type.equals("2"))
            readflg = "3";
        else if (type.equals("3"))
            ClearAll.setVisibility(View.VISIBLE);
        else
            ClearAll.setVisibility(View.GONE);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.message_delete_bj);
                // add to menu
                menu.addMenuItem(deleteItem);
                // Only type "3" lists get a second item at menu index 1, which the menu listener
                // treats as recover.
                if (type.equals("3")) {
                    SwipeMenuItem recoverItem = new SwipeMenuItem(
                            getActivity().getApplicationContext());
                    // set item width
                    recoverItem.setWidth(dp2px(90));
                    // set a icon
                    recoverItem.setIcon(R.drawable.message_recover_bj);
                    // add to menu
                    menu.addMenuItem(recoverItem);
                }


            }
        };
        // set creator
        listView.setMenuCreator(creator);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messageInfos, which is the same list object handed to the
                // adapter in getMessageList, so rows and messages line up.
                startActivity(new Intent(getActivity(), MessageDetileActivity.class).putExtra("pkid", messageInfos.get(position).getPkid()));
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        // listen for menu item clicks
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The tapped message is stored in the field so that the task created below can
                // capture it at construction.
                messageInfo = messageInfos.get(position);
                switch (index) {
                    // Delete: type "1" uses delMessageTask with the id alone; type "3" sends
                    // status "3" with the message's own read flag; any other type sends status "2"
                    // with the readflg chosen in inintView, for example "3" for type "2".
                    case 0:
                        // delete
                        if (type.equals("1"))
                            new delMessageTask().execute();
                        else {
                            if (type.equals("3")) {
                                status = "3";
                                readflg = messageInfo.getReadflg();
                            } else
                                status = "2";
                            new delorRecovery().execute();
                        }
                        break;
                    // Recover sends status "1" with the message's own read flag; this index exists
                    // only in type "3" menus.
                    case 1:
                        // recover
                        status = "1";
                        readflg = messageInfo.getReadflg();
                        new delorRecovery().execute();
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        ClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new clearMessageTask().execute();
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result; for example 90 dp at
     * density 2.0 gives 180 px, and at density 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    class getMessageList extends AsyncTask<Void, Void, NetListResponse<MessageInfo>> {

        @Override
        protected NetListResponse<MessageInfo> doInBackground(Void... params) {
            NetListResponse<MessageInfo> resp = null;
            // Any exception is printed and becomes a null result, which onPostExecute ignores, so
            // the list on screen stays as it was.
            try {
                resp = new MessageManager().getMessageList(type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(NetListResponse<MessageInfo> result) {
            if (result != null && result.isSuccess()) {
                // The response list replaces the field, and the same object goes to the adapter,
                // so clicks and menu taps are indexed against what is displayed.
                messageInfos = result.getList();
                mMessageListAdapter.setDatas(messageInfos);
                mMessageListAdapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    class delMessageTask extends AsyncTask<Void, Void, NetResponse> {
        /**
         * Copied when the task is created on the UI thread, so a later tap that changes the
         * fragment field cannot change which message this task deletes.
         */
        private final MessageInfo messageInfo = ApplyAddFragment.this.messageInfo;

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse resp = null;
            try {
                resp = new MessageManager().delmessage(messageInfo.getPkid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(NetResponse result) {
            if (result != null && result.isSuccess()) {
                ToastUtils.show(getActivity(), "删除成功！");
                initData();
            }
            super.onPostExecute(result);
        }
    }

    class clearMessageTask extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse resp = null;
            try {
                // cleanmessages is called with no type or message id.
                resp = new MessageManager().cleanmessages();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(NetResponse result) {
            if (result != null && result.isSuccess()) {
                ToastUtils.show(getActivity(), "清空成功！");
                initData();
            }
            super.onPostExecute(result);
        }
    }

    class delorRecovery extends AsyncTask<Void, Void, NetResponse> {
        private final MessageInfo messageInfo = ApplyAddFragment.this.messageInfo;
        /**
         * status and readflg are snapshotted together with the message for the same reason, and
         * onPostExecute uses this status to choose the toast.
         */
        private final String status = ApplyAddFragment.this.status, readflg = ApplyAddFragment.this.readflg;

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse resp = null;
            try {
                resp = new MessageManager().delorrecovery(messageInfo.getPkid(), status, readflg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(NetResponse result) {
            if (result != null && result.isSuccess()) {
                // Status "1" is a recover, "2" is the delete used outside type "3", and anything
                // else, which is the "3" sent from type "3" lists, is a permanent delete.
                if (status.equals("1")) {
                    ToastUtils.show(getActivity(), "恢复成功！");
                } else {
                    if (status.equals("2"))
                        ToastUtils.show(getActivity(), "删除成功！");
                    else
                        ToastUtils.show(getActivity(), "已彻底删除！");
                }

                initData();
            }
            super.onPostExecute(result);
        }
    }
}
