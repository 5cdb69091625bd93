/*
 * Provides a single-field text editor whose limits and checks are chosen by the "title" extra,
 * prefilled from the "name" extra. initView sets length filters per title: address 40, nickname
 * 10, and any title containing "个性签名" 40 with multi-line input. onClick runs the matching checks,
 * such as the email pattern or non-empty nickname and signature. If they pass, the text goes back
 * to the caller as "mydata" with RESULT_OK. Page start and end are reported to MobclickAgent with
 * mPageName in onResume and onPause.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInformtionActivity extends SwipeBackActivity implements View.OnClickListener {
	String type;
	String editString;
	private TextView mTitleText;
	private TextView mNextText;
	private String mPageName = "个人信息修改页面";
	private ImageButton mBackBtn;
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_inform);

		// mContext is passed to MobclickAgent and ToastUtils later, so it is assigned before
		// initView and before any lifecycle callback uses it.
		mContext = this;

		initView();
		initData();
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
		String title = getIntent().getStringExtra("title");
		editString = getIntent().getStringExtra("name");
		// Only the "设置备注" title narrows the field to a maximum width of 50 pixels, with an
		// ellipsis at the end.
		if ("设置备注".equals(title)) {
			mEditText.setMaxWidth(50);
			mEditText.setEllipsize(TextUtils.TruncateAt.END);
		}
		mTitleText.setText(title);
		mNextText.setText("完成");
		if(StringUtil.isNotEmpty(editString)){
		mEditText.setText(editString);
		}else{
			mEditText.setText("");
		}

	}

	private void initView() {

		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mNextText = (TextView) findViewById(R.id.detils);
		mEditText = (EditText) findViewById(R.id.edit);
		mNextText.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(this);
		mNextText.setOnClickListener(this);
		// getStringExtra returns null when "title" is absent, so these calls and the ones in
		// onClick need the caller to pass it. The email title and unmatched titles get no length
		// filter from this code.
		if (!getIntent().getStringExtra("title").equals("修改邮箱")) {
			if (getIntent().getStringExtra("title").equals("修改地址")) {
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
			} else if (getIntent().getStringExtra("title").equals("修改昵称")) {
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			}else if (getIntent().getStringExtra("title").contains("个性签名")) {
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
				mEditText.setSingleLine(false);
				
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.detils) {
			if(getIntent().getStringExtra("title").equals("修改邮箱")){
				if(StringUtil.isEmpty(mEditText.getText().toString())){
					ToastUtils.show(mContext, "邮箱不能为空");
					return;
				}
				if(!isEmail(mEditText.getText().toString())){
					ToastUtils.show(mContext, "邮箱输入有误");
					return;
				}
			}else if(getIntent().getStringExtra("title").equals("修改地址")){
				if(mEditText.getText().toString().length()>40){
					ToastUtils.show(mContext, "地址请输入40字以内");
					return;
				}
			}else if (getIntent().getStringExtra("title").equals("修改昵称")) {
				if (mEditText.getText().toString().length() == 0) {
					ToastUtils.show(mContext, "昵称不能为空");
					return;
				}
				if (mEditText.getText().toString().length() > 10) {
					ToastUtils.show(mContext, "昵称请输入10字以内");
					return;
				}
			}else if(getIntent().getStringExtra("title").contains("个性签名")){
				if(mEditText.getText().toString().length()==0){
					ToastUtils.show(mContext, "个性签名不能为空");
					return;
				}
				if(mEditText.getText().toString().length()>40){
					ToastUtils.show(mContext, "个性签名请输入40字以内");
					return;
				}
			}
			// Reached for every title that passed its checks, and also for titles with no branch
			// above, whose text is returned without any check.
			Intent intent = new Intent();
			intent.putExtra("mydata", mEditText.getText().toString());
			setResult(RESULT_OK, intent);// RESULT_OK为Activityc系统常量，状态码为-1
			// 表示此页面下的内容操作成功将data返回到上一页面，    如果是用back返回过去的则不存在setResult这个方法。
			finish();
		}

	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
