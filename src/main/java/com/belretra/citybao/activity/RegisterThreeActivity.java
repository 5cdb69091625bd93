/*
 * Registration step that collects a nickname and a password typed twice, checks them, stores them
 * on the shared Constants.userInfo and opens RegisterFourActivity. All checks run inside the Next
 * click listener, and each failing check stops with its own toast.
 */
package com.belretra.citybao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterThreeActivity extends Activity {

    private TextView mNextText;
    private EditText mUserName,mPwdOne,mPwdTwo;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register_three);
        mContext = this;
        initView();
        initData();
        super.onCreate(savedInstanceState);

    }

    private void initData() {
        mNextText.setVisibility(View.VISIBLE);
        mNextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(mUserName.getText().toString())) {
                    ToastUtils.show(mContext, "昵称不能为空！");
                    return;
                }

                // The password must be 6 to 16 characters with no whitespace: "abc123" passes,
                // while "abc12" (5 characters) and "abc 123" (contains a space) fail.
                Pattern p = Pattern
                        .compile("^[^\\s]{6,16}$");
                String pwd = mPwdOne.getText().toString();
                Matcher m = p.matcher(pwd);
                if (!m.matches() || StringUtil.isEmptyAfterTrim(pwd)) {

                    ToastUtils.show(mContext, "输入的密码有误！");
                    return;
                }
                // Compared exactly, with no trimming; since the first box cannot contain
                // whitespace, any space in the second box makes them differ.
                if (!mPwdOne.getText().toString().equals(mPwdTwo.getText().toString())){
                    ToastUtils.show(mContext, "密码不一致！");
                    return;
                }
                // The nickname is stored as typed; the record filled on the first screen now also
                // carries the name and password.
                Constants.userInfo.setUserName(mUserName.getText().toString());
                Constants.userInfo.setPassword(mPwdOne.getText().toString());
                Intent intent=new Intent(RegisterThreeActivity.this,RegisterFourActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
    /**
     * Unlike RegisterOneActivity.back, this closes the screen without a custom exit animation.
     */
    public void back(View view) {
        finish();
    }
    private void initView() {
        mNextText = (TextView) findViewById(R.id.detils);

        mUserName = (EditText) findViewById(R.id.register_user_name);
        mPwdOne=(EditText) findViewById(R.id.register_pwd_one);
        mPwdTwo=(EditText) findViewById(R.id.register_pwd_two);
    }
}
