/*
 * First registration step: it checks a mobile number, asks the server whether it is free, then
 * requests a verification code before opening RegisterTwoActivity. onCreate replaces the shared
 * Constants.userInfo. The Next handler fills that record with the phone and country fields, and
 * later steps read and extend it. Tapping Next runs isunique in the background, and only a success
 * result from it starts getcodeTask, which saves the returned remark and moves on. The progress
 * dialog shown before isunique stays up across both tasks and is dismissed by whichever task ends
 * the chain.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.model.UserInfo;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterOneActivity extends Activity implements View.OnClickListener {

    private TextView mRegisterVV, mTitle,mNext;
    private ImageView mClearBtn;
    private Context mContext;
    private EditText mPhoneText;
    private TextView mCountryCode, mCountryName;
    private ProgressDialog mProgressDialog;
    /**
     * Raw text of the phone field, captured on each Next tap before any validation.
     */
    private String phone;

    /**
     * The same name goes to onPageStart and onPageEnd, so each page start pairs with its end.
     */
    private String mPageName = "注册";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register_one);
        mContext = this;
        // Creates a fresh shared registration record each time this screen is created;
        // RegisterThreeActivity later writes into this same object.
        Constants.userInfo = new UserInfo();
        initView();
        initData();
        super.onCreate(savedInstanceState);
        // Shows the soft keyboard for the phone field 500 ms after creation rather than
        // immediately.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                m.showSoftInput(mPhoneText, 0);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    private void initData() {
        mTitle.setText("注册");
        // Makes part of the consent sentence clickable; LinkMovementMethod is what routes taps on
        // the TextView to the ClickableSpan.
        mRegisterVV.setText(getClickableSpan());
        mRegisterVV.setMovementMethod(LinkMovementMethod.getInstance());
        mRegisterVV.setClickable(true);
        mNext.setVisibility(View.VISIBLE);

        mCountryName.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
    }

    /**
     * Creates the dialog once and reuses it afterwards; an existing instance is dismissed, then
     * reconfigured and shown again.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setMessage("验证手机中..");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void initView() {
        mCountryCode = (TextView) findViewById(R.id.country_code);
        mCountryName = (TextView) findViewById(R.id.country_name);
        mPhoneText = (EditText) findViewById(R.id.register_phone);
        mClearBtn = (ImageView) findViewById(R.id.clear_btn);
        mRegisterVV = (TextView) findViewById(R.id.register_vv);
        mTitle = (TextView) findViewById(R.id.title);
        mNext = (TextView) findViewById(R.id.detils);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country_name:
                Intent intent = new Intent();
                intent.setClass(this, CountryActivity.class);
                // onActivityResult matches request code 1 to read the chosen country back.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.detils:
                phone = mPhoneText.getText().toString();
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.show(mContext, "手机号码不能为空");
                    return;
                }
                // Optional prefix 0, 86 or 17951, then 13x, 14x, 15x, 17x or 18x, then exactly 8
                // digits; e.g. "8613812345678" splits as 86 + 138 + 12345678 and matches, while
                // "12812345678" fails on the 12 block.
                Pattern p = Pattern
                        .compile("^(0|86|17951)?(13[0-9]|15[0-9]|17[0-9]|18[0-9]|14[0-9])[0-9]{8}$");
                Matcher m = p.matcher(phone);
                if (!m.matches() || StringUtil.isEmptyAfterTrim(phone)) {
                    ToastUtils.show(mContext, "您输入的是一个无效手机号码");
                    return;
                }
                // Next stays disabled while isunique runs, so a second tap cannot start a parallel
                // check; isunique re-enables it on every outcome.
                mNext.setEnabled(false);

                // Stored on the shared record before the task starts, because isunique reads the
                // phone from Constants.userInfo, not from this field.
                Constants.userInfo.setPhone(phone);
                Constants.userInfo.setExtend1(mCountryCode.getText().toString());
                Constants.userInfo.setExtend2(mCountryName.getText().toString());

                showProgressDialog();
                // Starts the chain: isunique first, then getcodeTask only if isunique succeeds.
                new isunique().execute();
                break;
            case R.id.clear_btn:
                mPhoneText.setText("");
                break;
            default:
                break;
        }

    }

    public void back(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Builds the consent sentence with a span that opens the user agreement page in
     * WebViewActivity, passing url and title extras.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, WebViewActivity.class);
                i.putExtra("url", "http://agreement.example/app/UserAgreement.html");
                i.putExtra("title", "用户协议");
                startActivity(i);
            }
        };
        SpannableString spanableInfo = new SpannableString("为验证身份,我们将会发送短信验证码到您的手机 点击“下一步”代表已阅读并同意《潍V软件许可及服务协议》");
        // The clickable range runs from fixed character offset 38 to the end of the text, so
        // editing the sentence means rechecking this offset.
        int start = 38;
        int end = spanableInfo.length();
        spanableInfo.setSpan(new Clickable(l), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Adapts a plain View.OnClickListener into a ClickableSpan by forwarding the span's onClick to
     * it.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1, the country picker, is handled; its countryNumber and countryName
        // extras replace the displayed code and name.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String countryName = bundle.getString("countryName");
                    String countryNumber = bundle.getString("countryNumber");
                    mCountryCode.setText(countryNumber);
                    mCountryName.setText(countryName);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the verification code for the given UserInfo. response stays null if the call
     * throws, and then the dialog is dismissed and a failure message appears.
     */
    class getcodeTask extends AsyncTask<UserInfo, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the UI thread.
         */
        NetResponse response = null;
        UserInfo info = null;

        @Override
        protected Void doInBackground(UserInfo... params) {
            info = params[0];
            try {
                UserManager manager = new UserManager();
                response = manager.VerificationCode(info);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the dialog that showProgressDialog opened and isunique left showing.
            mProgressDialog.dismiss();
            // On success, the server's remark is saved on the shared record before
            // RegisterTwoActivity opens. A failed response shows its own cause, and a null
            // response (the call threw) shows a generic failure toast.
            if (response != null && response.isSuccess()) {
                if (response.isSuccess()) {
                    Constants.userInfo.setRemark(response.getRemake());
                    ToastUtils.show(mContext, response.getCause());
                    Intent intent1 = new Intent();
                    intent1.setClass(RegisterOneActivity.this, RegisterTwoActivity.class);
                    startActivity(intent1);
                }
            } else {
                if (response != null) {
                    String cause = response.getCause();
                    ToastUtils.show(mContext, cause);
                } else {
                    ToastUtils.show(mContext, "获取验证码失败!");
                }
            }

        }

    }

    /**
     * Asks the server about the phone stored on Constants.userInfo; the result is null if the call
     * throws.
     */
    class isunique extends AsyncTask<Void, Void, NetResponse> {

        @Override
        protected NetResponse doInBackground(Void... params) {
            NetResponse response = null;
            try {
                UserManager manager = new UserManager();
                response = manager.isunique(Constants.userInfo.getPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            // Re-enabled on every outcome, including the hand-off to getcodeTask.
            mNext.setEnabled(true);
            if (result != null) {
                // A non-success result is taken to mean the number is already registered; the
                // dialog is closed here because no further task runs.
                if (!result.isSuccess()) {
                    // 此号码已经注册
                    mProgressDialog.dismiss();
                    ToastUtils.show(mContext, "此号码已注册!");
                } else {
                    // The dialog is left open on this path; getcodeTask dismisses it when it
                    // finishes.
                    getcodeTask mGetTask = new getcodeTask();
                    mGetTask.execute(Constants.userInfo);
                }
            } else {
                mProgressDialog.dismiss();
                ToastUtils.show(mContext, "获取验证码失败!");
            }
            super.onPostExecute(result);
        }
    }

}
