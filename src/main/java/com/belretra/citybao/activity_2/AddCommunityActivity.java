/*
 * Lets the user bind an account to one house in a community. The activity receives a CommunityBean
 * from the intent and walks a cascade: building, then unit, then room. Each step runs an AsyncTask
 * on CommunityManager and fills the item array that the next picker dialog shows. Each choice is
 * written into the shared communityBean. After a room is picked, a code request starts a
 * one-second Handler countdown on the send button. The code the user enters is compared with the
 * one the server returned, and only then is the bean submitted with myHouseSave.
 */
package com.belretra.citybao.activity_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;
import com.belretra.citybao.model.CommunityBean;
import com.belretra.citybao.model.CommunityRoomBean;
import com.belretra.citybao.net.manager.CommunityManager;
import com.belretra.citybao.net.model.NetListResponse;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCommunityActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private TextView mCommunityName;
    private TextView mBuilding;
    private TextView mUnit;
    private TextView mRoom;
    private TextView mYzmPhone;
    private TextView mYzmSend;
    private TextView mSubmit;
    private EditText mEditText;
    private TextView mSelectedRoom;

    /**
     * Picker items for the three dialogs, filled by the matching AsyncTask. BuildingNo stays null
     * until the first load succeeds with a non-empty list.
     */
    private String[] BuildingNo;
    private String[] UnitNo;
    private String[] RoomNo;

    /**
     * Comes from the "community" intent extra. It is mutated by every picker choice and sent as a
     * whole to getCode and myHouseSave, so it is the single record of the current selection.
     */
    private CommunityBean communityBean;
    /**
     * Holds the code from the getCode response, kept for the local comparison on submit; it stays
     * null until a request succeeds.
     */
    private String code;

    /**
     * Seconds left in the resend countdown; handleMessage resets it to 60 when the countdown ends.
     */
    private int mReSendTime = 60;
    /**
     * Kept in the same order as RoomNo, so a dialog index picks both the label and its house id
     * and phone.
     */
    private List<CommunityRoomBean>communityRoomBeans=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_add);
        mContext = this;
        initView();
    }

    private void initView() {
        // Every later step reads community id and name from this bean, so the extra must be
        // present.
        communityBean = (CommunityBean) getIntent().getSerializableExtra("community");

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("小区信息");

        mCommunityName = (TextView) findViewById(R.id.community_name);

        mBuilding = (TextView) findViewById(R.id.tv_building);
        mUnit = (TextView) findViewById(R.id.tv_unit);
        mRoom = (TextView) findViewById(R.id.tv_room);
        mYzmPhone = (TextView) findViewById(R.id.tv_yzm_phone);
        mYzmSend = (TextView) findViewById(R.id.tv_send_yzm);
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        mEditText = (EditText) findViewById(R.id.et_yzm);
        mSelectedRoom = (TextView) findViewById(R.id.tv_selected_room);

        mCommunityName.setText(communityBean.getCommunity_name());

        mBuilding.setOnClickListener(this);
        mUnit.setOnClickListener(this);
        mRoom.setOnClickListener(this);
        mYzmSend.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // The progress dialog shown next is closed in GetBuildingAsyncTask.onPostExecute, whether
        // the load succeeds or fails.
        new GetBuildingAsyncTask().execute();
        showProgressDialog("加载中", mContext, null, true);
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so handleMessage does not touch the button views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Drives the resend countdown one tick per message; the message's what value is ignored.
     * Starting from 60, the first tick shows "59S", and ticks keep posting themselves until the
     * value reaches 1. The next tick restores the button, so the button stays disabled for about
     * 59 seconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mReSendTime > 1) {
                mReSendTime--;
                mYzmSend.setEnabled(false);
                mYzmSend.setBackgroundResource(R.drawable.shape_community_add_two);
                mYzmSend.setText(mReSendTime + "S");
             /*等待一秒*/
                handler.sendEmptyMessageDelayed(0x00, 1000);
            } else {
                /*重置时间*/
                mReSendTime = 60;

            /*改变状态*/
                mYzmSend.setEnabled(true);
                mYzmSend.setBackgroundResource(R.drawable.shape_community_add_one);
                mYzmSend.setText("重发申请码");
                // Routes later taps back into onClick, so a resend goes through the same house id
                // and phone checks as the first send.
                mYzmSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddCommunityActivity.this.onClick(v);
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_building:
                // Choosing a building invalidates the unit and room. Both arrays are nulled and
                // the bean's unit, room and house id are cleared before the unit list is fetched
                // again. GetUnitAsyncTask closes the progress dialog opened here.
                AlertDialog builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择楼幢").setItems(BuildingNo, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        showProgressDialog("加载中", mContext, null, false);

                        communityBean.setCommunity_building_no(BuildingNo[which]);

                        mBuilding.setText(BuildingNo[which] + "幢");

                        mSelectedRoom.setText(mBuilding.getText().toString());
                        mUnit.setText("");
                        // UnitNo and RoomNo stay null until GetUnitAsyncTask (and later
                        // GetRoomAsyncTask) refills them.
                        UnitNo = null;
                        RoomNo = null;

                        mRoom.setText("");
                        communityBean.setCommunity_unit_no("");
                        communityBean.setCommunity_room_no("");
                        communityBean.setCommunity_house_id("");

                        new GetUnitAsyncTask().execute();
                    }
                }).create();
                builder.show();
                break;

            case R.id.tv_unit:
                // Choosing a unit clears the room and house id in the bean and label, then loads
                // rooms; GetRoomAsyncTask closes this progress dialog.
                AlertDialog builder1 = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择单元").setItems(UnitNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        showProgressDialog("加载中", mContext, null, true);

                        communityBean.setCommunity_unit_no(UnitNo[which]);

                        mUnit.setText(UnitNo[which] + "单元");

                        mSelectedRoom.setText(mBuilding.getText().toString() + mUnit.getText().toString());

                        communityBean.setCommunity_room_no("");
                        communityBean.setCommunity_house_id("");

                        mRoom.setText("");

                        new GetRoomAsyncTask().execute();
                    }
                }).create();
                builder1.show();
                break;

            case R.id.tv_room:
                // The room pick is the only place that sets house id and phone, both taken from
                // the room bean at the same index as the label.
                AlertDialog builder2 = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请选择房间").setItems(RoomNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        communityBean.setCommunity_room_no(RoomNo[which]);
                        communityBean.setCommunity_house_id(communityRoomBeans.get(which).getHouse_id());
                        communityBean.setCommunity_phone(communityRoomBeans.get(which).getHousePhone());

                        mRoom.setText(RoomNo[which] + "室");

                        mSelectedRoom.setText(mBuilding.getText().toString() + mUnit.getText().toString() + mRoom.getText().toString());
                    }
                }).create();
                builder2.show();
                break;

            case R.id.tv_send_yzm:
                // A house id exists only after a room was picked. Changing the building or unit
                // clears it, so this check forces a fresh room choice.
                if (StringUtil.isEmpty(communityBean.getCommunity_house_id())) {
                    ToastUtils.show(mContext, "请选择正确的房屋信息!");
                    return;
                }
                // The code is sent to the phone stored on the room record, so a room with no phone
                // cannot proceed.
                if (StringUtil.isEmpty(communityBean.getCommunity_phone())) {
                    ToastUtils.show(mContext, "请去物业处完善相关信息！");
                    return;
                }

                new GetCodeAsyncTask().execute();

                // Starts the countdown right away, without waiting for the request result; the
                // what value does not matter to handleMessage.
                handler.sendEmptyMessage(0x01);
                break;

            case R.id.tv_submit:
                if (StringUtil.isEmpty(mEditText.getText().toString())) {
                    ToastUtils.show(mContext, "验证码不能为空！");
                    return;
                }

                // Submission needs a code from a successful getCode response that exactly matches
                // the entered text. If no code was received yet, code is null and this branch is
                // taken.
                if (StringUtil.isEmpty(code) || !code.equals(mEditText.getText().toString())) {
                    ToastUtils.show(mContext, "验证码输入有误！");
                    return;
                }

                showProgressDialog("加载中", mContext, null, true);

                new AddCommunityAsyncTask().execute();
                break;
        }
    }

    class GetBuildingAsyncTask extends AsyncTask<Void, Void, NetListResponse<String>> {

        @Override
        protected NetListResponse<String> doInBackground(Void... params) {
            NetListResponse<String> build = null;
            CommunityManager communityManager = new CommunityManager();
            try {
                // Any exception is printed and the task returns null, which onPostExecute treats
                // like an unsuccessful response.
                build = communityManager.GetBuildingNoList(communityBean.getCommunity_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return build;
        }

        @Override
        protected void onPostExecute(NetListResponse<String> result) {
            super.onPostExecute(result);

            closeProgressDialog();

            if (result != null && result.isSuccess()) {
                List<String> strs = result.getList();
                // An empty list leaves BuildingNo as it was, without a toast. For example, a list
                // of "1" and "2" gives two items, and picking "2" labels the field "2幢".
                if (strs.size() > 0) {
                    BuildingNo = new String[strs.size()];
                    for (int i = 0; i < strs.size(); i++) {
                        BuildingNo[i] = strs.get(i);
                    }
                }
            } else {
                ToastUtils.show(mContext, "数据异常，请稍后重试");
                return;
            }
        }
    }

    class GetUnitAsyncTask extends AsyncTask<Void, Void, NetListResponse<String>> {

        @Override
        protected NetListResponse<String> doInBackground(Void... params) {
            NetListResponse<String> unit = null;
            CommunityManager communityManager = new CommunityManager();
            try {
                // Uses the building already stored in the bean by the building dialog.
                unit = communityManager.GetUnitNoList(communityBean.getCommunity_id(), communityBean.getCommunity_building_no());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return unit;
        }

        @Override
        protected void onPostExecute(NetListResponse<String> result) {
            super.onPostExecute(result);

            closeProgressDialog();

            if (result != null && result.isSuccess()) {
                List<String> strs = result.getList();
                // An empty list leaves UnitNo unchanged; the building dialog nulled it just
                // before, so it stays null.
                if (strs.size() > 0) {
                    UnitNo = new String[strs.size()];
                    for (int i = 0; i < strs.size(); i++) {
                        UnitNo[i] = strs.get(i);
                    }
                }
            } else {
                ToastUtils.show(mContext, "数据异常，请稍后重试");
                return;
            }
        }
    }

    class GetRoomAsyncTask extends AsyncTask<Void, Void, NetListResponse<CommunityRoomBean>> {

        @Override
        protected NetListResponse<CommunityRoomBean> doInBackground(Void... params) {
            NetListResponse<CommunityRoomBean> unit = null;
            CommunityManager communityManager = new CommunityManager();
            try {
                unit = communityManager.GetRoomNoList(communityBean.getCommunity_id(), communityBean.getCommunity_building_no(),
                        communityBean.getCommunity_unit_no());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return unit;
        }

        @Override
        protected void onPostExecute(NetListResponse<CommunityRoomBean> result) {
            super.onPostExecute(result);
            closeProgressDialog();
            if (result != null && result.isSuccess()) {
                // Replaces the room list wholesale, keeping it aligned with RoomNo, which is
                // rebuilt below from the same list in the same order.
                communityRoomBeans=result.getList();
                if (communityRoomBeans.size() > 0) {
                    RoomNo = new String[communityRoomBeans.size()];
                    for (int i = 0; i < communityRoomBeans.size(); i++) {
                        RoomNo[i] = communityRoomBeans.get(i).getRoomNo();
                    }
                }
            } else {
                ToastUtils.show(mContext, "数据异常，请稍后重试");
                return;
            }
        }
    }

    class GetCodeAsyncTask extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse netResponse = null;
            CommunityManager communityManager = new CommunityManager();
            try {
                // Sends the whole bean; the house id and phone checks in onClick have already
                // passed.
                netResponse = communityManager.getCode(communityBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return netResponse;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            super.onPostExecute(result);
            if (result != null && result.isSuccess()) {
                // The server's remake field carries the code that tv_submit compares against.
                code=result.getRemake();
                // Shows the last four characters of the room's phone, from length-4 to length; for
                // a phone "0123456789" the text names "6789".
                mYzmPhone.setText("申请码已发送，请联系尾号为"+communityBean.getCommunity_phone().substring(communityBean.getCommunity_phone().length()-4,communityBean.getCommunity_phone().length())+"的业主获取");
                mEditText.setHint("请输入申请码");
            } else {
                // On failure, the server's cause is shown when a response exists, otherwise a
                // generic message, and the activity is closed.
                ToastUtils.show(mContext, result != null ? result.getCause() : "数据异常，请稍后重试");
                finish();
            }
        }
    }

    class AddCommunityAsyncTask extends AsyncTask<Void,Void,NetResponse>{

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse netResponse=null;
            CommunityManager communityManager=new CommunityManager();
            try{
                // Saves the bean with the building, unit, room, house id and phone gathered by the
                // pickers.
                netResponse=communityManager.myHouseSave(communityBean);
            }catch (Exception e){
                e.printStackTrace();
            }
            return netResponse;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            super.onPostExecute(result);
            closeProgressDialog();
            // A null result means an exception or no response and gets a generic toast. A failed
            // response shows the server's cause and keeps the screen open for another try. Only a
            // successful save closes the activity.
            if (result!=null){
                if (result.isSuccess()){
                    ToastUtils.show(mContext,"绑定成功！");
                    finish();
                }else {
                    ToastUtils.show(mContext,result.getCause());
                }
            }else {
                ToastUtils.show(mContext,"提交数据失败！");
            }
        }
    }
}
