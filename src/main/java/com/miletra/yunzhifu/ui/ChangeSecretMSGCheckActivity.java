/*
 * Lets the user confirm their identity by SMS before setting a new payment password. Pressing the
 * get-code button starts a background request for a code through UserManager and a one-second
 * Timer at the same time; the Timer posts messages to a main-thread Handler, which counts the
 * button text down from 180 and re-enables the button at zero. The code the server returns is kept
 * in mSheckCodeS, and the submit button compares the typed text against it before opening
 * SetSecretKeyActivity1. The task callback, the Handler and onDestroy share the timer, the
 * countdown and the stored code.
 */
package com.miletra.yunzhifu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.ToastUtils;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记支付密码的短信验证页面
 */
public class ChangeSecretMSGCheckActivity extends BaseActivity implements HttpClient.OnRefresh {
    private EditText mCheckET;
    private Button mSendB;
    private TextView mTitleTV;
    private Button mGetMessageB;
    private TextView mPhoneTV;
    private ImageButton mBackIB;
    /**
     * Code received from the server; it stays null until a successful response arrives and is
     * cleared on every new request.
     */
    private String mSheckCodeS;
    //生成一个定时器的任务，我们要做的事情写在run方法中
    private TimerTask task;
    //创建一个定时器，用于控制发送频率
    private Timer timer;
    /**
     * Countdown value shown on the button; it is reset to 180 whenever the countdown ends or the
     * request fails.
     */
    int secondsLeft = 180;
    /**
     * 获取验证码线程
     */
    getcodeTask mGetTask;

    @Override
    public void findViewById() {
        setContentView(R.layout.yunzhifu_changesecretmsgcheck);
        mTitleTV = (TextView) findViewById(R.id.mTitleTV);
        mPhoneTV = (TextView) findViewById(R.id.mPhoneTV);
        mBackIB = (ImageButton) findViewById(R.id.mBackIB);
        mGetMessageB = (Button) findViewById(R.id.mGetMessageB);
        mSendB = (Button) findViewById(R.id.mSendB);
        mCheckET = (EditText) findViewById(R.id.mCheckET);
        // Masks the phone number, keeping the first three and last three characters, so
        // "13812345678" shows as "138*****678"; this requires at least three characters.
        String phone = Constants.userInfo.getPhone();
        String phone1 = phone.substring(0, 3);
        String phone2 = phone.substring(phone.length() - 3, phone.length());
        mPhoneTV.setText("验证码将发送至手机：" + phone1 + "*****" + phone2);
    }

    @Override
    public void setDate() {
        mTitleTV.setText("忘记支付密码");
    }

    @Override
    public void viewAddControl() {
        mGetMessageB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the old code first means a code from an earlier request can't pass the
                // check while the new one is pending.
                mSheckCodeS = null;
                // A new request and countdown start only when no fetch task is running, so
                // repeated taps don't stack requests.
                if ((mGetTask == null)
                        || (mGetTask.getStatus() != AsyncTask.Status.RUNNING)) {
                    // execute on the worker thread of the ThreadPool
                    mGetTask = new getcodeTask();
                    mGetTask.execute(Constants.userInfo);
                    timer = new Timer();
                    task = new TimerTask() {

                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    };
                    // The first tick fires after one second, then once per second; the Handler
                    // does the UI work because TimerTask runs off the main thread.
                    timer.schedule(task, 1000, 1000);//周期性执行定时任务
                    mGetMessageB.setBackground(getResources().getDrawable(R.drawable.yunzhifu_round_btn1));
                    // The button stays disabled until the Handler reaches zero or the request
                    // fails with no response.
                    mGetMessageB.setClickable(false);
                }

            }
        });
        mBackIB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mSendB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Moves on only when a code has been received and the typed text matches it
                // exactly, including case and spaces.
                if (mSheckCodeS != null && mSheckCodeS.length() > 0 && mCheckET.getText().toString().equals(mSheckCodeS)) {
                    Intent i = new Intent();
                    i.setClass(ChangeSecretMSGCheckActivity.this, SetSecretKeyActivity1.class);
                    startActivity(i);
                    finish();
                } else {
                    if (mCheckET.getText().toString().length() == 0) {
                        ToastUtil.ShowToast("验证码不能为空", ChangeSecretMSGCheckActivity.this);
                    } else {
                        ToastUtil.ShowToast("请输入正确的验证码", ChangeSecretMSGCheckActivity.this);
                    }
                }
            }
        });
    }

    class getcodeTask extends AsyncTask<UserInfo, Void, Void> {
        NetResponse response = null;
        UserInfo info = null;

        @Override
        protected Void doInBackground(UserInfo... params) {
            info = params[0];
            try {
                response = new UserManager().VerificationCode(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // On success the code comes from getRemake and the server's message is shown; on a
            // server-side failure only the message is shown and the countdown keeps running.
            if (response != null && response.isSuccess()) {
                if (response.isSuccess()) {
                    mSheckCodeS = response.getRemake();
                    ToastUtils.show(mContext, response.getCause());
                }
            } else if (response != null) {
                /*获取验证码失败*/
                String errorDes = response.getCause();
                ToastUtils.show(mContext, errorDes);
            } else {
                // A null response means the request threw or returned nothing, so the countdown
                // stops at once and the button returns to its initial look.
                timer.cancel();
                handler.removeMessages(1);
                secondsLeft = 180;
                mGetMessageB.setClickable(true);
                mGetMessageB.setText("点击获取验证码");
                mGetMessageB.setBackground(getResources().getDrawable(R.drawable.yunzhifu_round_btn));
                ToastUtils.show(mContext, "获取验证码失败，请检查网络");
            }
        }
    }

    /**
     * Created on the main thread, so its messages run there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Post-decrement shows 180, 179 … 1 over 180 ticks; the 181st tick sees zero and
                // restores the button, about 181 seconds after the tap.
                if (secondsLeft == 0) {
                    secondsLeft = 180;
                    mGetMessageB.setClickable(true);
                    timer.cancel();//取消定时器，task也会被停止
                    mGetMessageB.setText("点击获取验证码");
                    mGetMessageB.setBackground(getResources().getDrawable(R.drawable.yunzhifu_round_btn));
                } else {
                    mGetMessageB.setText("获取验证码" + secondsLeft--);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // The timer is null if the get-code button was never pressed.
        if (timer != null) {
            timer.cancel();
        }
        // Drops ticks already queued so none update the button after the activity is gone.
        handler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * 请求成功返回数据时触发此接口
     */
    @Override
    public void onSuccessMethod(String obj, int action) {
        try {
            // Reads the "code" field of the JSON reply; if parsing fails, the earlier value is
            // kept.
            mSheckCodeS = new JSONObject(obj).getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureMethod(String obj, int action) {
        ToastUtil.ShowToast(obj, this);
    }
}
