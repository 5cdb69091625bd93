/*
 * Lets the user edit an ID card number. The title and current number come from the launching
 * Intent. A stored 18-character number is shown masked: the first 6 and last 4 characters are
 * kept, with 8 asterisks between. A TextWatcher uses isEdited and beforeLength to wipe that masked
 * text the first time the user deletes from it. The done button checks the entry against the ID
 * pattern, then posts it with the user token through HttpClient. onSuccessMethod parses the JSON
 * reply and returns the number to the caller.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.zhengwuting.frame.util.ToastUtil;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditIDCardActivity extends SwipeBackActivity implements View.OnClickListener, HttpClient.OnRefresh {
	String type;
	String editString;
	private TextView mTitleText;
	private TextView mNextText;
	private ImageButton mBackBtn;
	private EditText mEditText;
	/**
	 * Text length captured once in initData right after the prefill, so it is 18 for a masked
	 * number and 0 otherwise; the watcher compares against it to tell a deletion from an
	 * insertion.
	 */
	int beforeLength ;
	int afterLength ;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_idcard);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initData() {
		String title = getIntent().getStringExtra("title");
		editString = getIntent().getStringExtra("name");
		mTitleText.setText(title);
		mNextText.setText("完成");
		// A missing "name" extra shows only a hint. A present one is shown only when it is exactly
		// 18 characters, so a value of any other length leaves the box empty.
		if (editString == null) {
			mEditText.setHint("请输入身份证号码");
		} else {
			
			if(editString!=null&&editString.length()==18){
				// 只显示前6位和后4位，中间用*遮盖
				editString = editString.substring(0, 6)+"********"+editString.substring(14, 18);
				mEditText.setText(editString);
			}
		}
		// An empty box has nothing masked to protect, so isEdited is set up front and the watcher
		// never clears later input.
		if(mEditText.getText().toString().length()==0){
			isEdited = true;
		}
		
        beforeLength = mEditText.getText().toString().length();  

		TextWatcher Watcher = new TextWatcher() {
			@Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
  
            @Override  
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}  
  
            @Override  
            public void afterTextChanged(Editable s) {  
                // 用户第一次删除遮盖后的号码时清空输入框
                if(!isEdited&&mEditText.length()==17){
                	isEdited = true;
                	
                	if (beforeLength > mEditText.length()) {
                		mEditText.setText("");
					}
                }
  
            }
		};
		mEditText.addTextChangedListener(Watcher);
	}

	private void initView() {

		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mTitleText = (TextView) findViewById(R.id.title);
		mNextText = (TextView) findViewById(R.id.detils);
		mEditText = (EditText) findViewById(R.id.edit);
		mNextText.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(this);
		mNextText.setOnClickListener(this);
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
	/**
	 * Starts false and becomes true once the masked prefill has been cleared or when the box
	 * started empty.
	 */
	private boolean isEdited = false;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.detils) {
				// matches() requires the whole text to fit: 15 digits, or 17 digits followed by a
				// digit, X or x. The masked prefill contains asterisks, so it fails until a real
				// number replaces it.
				Pattern p = Pattern.compile("^[0-9]{15}$|([0-9]{17}([0-9]|X|x))$"); 
				boolean m = p.matcher(mEditText.getText().toString()).matches(); 
			    if(!m){
			    	Toast.makeText(EditIDCardActivity.this, "身份证号码不合法", Toast.LENGTH_SHORT).show();;
			    }else{
			    	
					RequestParams mRequestParams = new RequestParams();
					mRequestParams.add("userToken", Constants.userInfo.getToken());
					mRequestParams.add("idCard", mEditText.getText().toString());
					// Sends the token and new number as task id 0; the reply arrives through
					// onSuccessMethod or onFailureMethod.
					HttpClient.getInstance().postJianKangbao(Urls.CA_DOMAIN + "/user/updataInfo", mRequestParams,
							EditIDCardActivity.this, 0);
			    }
		}

	}

	@Override
	public void onSuccessMethod(String result, int taskId) {
		System.out.println("===>"+result);
		try {
			JSONObject obj = new JSONObject(result);
			// Only a JSON reply whose boolean "result" is true closes the screen, returning the
			// typed number as "mydata". A missing key or non-JSON body throws JSONException, which
			// is printed, and the screen stays open.
			if(obj.getBoolean("result")){
				Intent intent = new Intent();
				intent.putExtra("mydata", mEditText.getText().toString());
				setResult(RESULT_OK, intent);// RESULT_OK为Activityc系统常量，状态码为-1
				// 表示此页面下的内容操作成功将data返回到上一页面，如果是用back返回过去的则不存在setResult这个方法。
				finish();
			}else{
				ToastUtil.ShowToast("修改身份证号码出错", EditIDCardActivity.this);}
				
			} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onFailureMethod(String result, int taskId) {
	}
}
