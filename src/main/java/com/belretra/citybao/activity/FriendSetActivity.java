/*
 * Shows and edits the remark for one contact, identified by the code extra. Tapping the remark row
 * opens an edit screen for a result. The returned text replaces the label at once, and SaveBeiZhu
 * then sends it to the server, writing it to the local database only after the server reports
 * success. The groupid extra decides which local record is updated, and back returns the label's
 * text to the caller.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.db.DBManager;
import com.belretra.citybao.net.manager.UserManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.SlipButton;

public class FriendSetActivity extends BaseActivity{
	
	private TextView mTitle;
	

	private RelativeLayout mSetBeiZhu;
	private TextView BeiZhuText;
	/**
	 * code identifies the contact on the server and in the database. When groupid is not empty,
	 * the local update targets that group's remark record instead.
	 */
	private String code,groupid;
	private String name;
	
	private SlipButton mBlackBtn;
	
	private DBManager dbManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.friend_setting);
		mContext = this;
		dbManager=new DBManager(mContext);
		initView();
		
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initData() {
		mTitle.setText("资料设置");
    	BeiZhuText.setText(name);
	}

	private void initView() {
		
		// All three extras are read only when a name extra is present. Otherwise they stay null
		// and the label starts with no text.
		if(getIntent().hasExtra("name")){
			name = getIntent().getStringExtra("name");
			code = getIntent().getStringExtra("code");
			groupid = getIntent().getStringExtra("groupid");
		}
		
		mTitle = (TextView)findViewById(R.id.title);
		
		mSetBeiZhu = (RelativeLayout)findViewById(R.id.set_beizhu);
    	
    	BeiZhuText = (TextView)findViewById(R.id.beizhu);
    	
    	mBlackBtn = (SlipButton)findViewById(R.id.black_slip);
		
		mSetBeiZhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EditInformtionActivity.class);
				intent.putExtra("title", "设置备注");
				intent.putExtra("name", name);
				intent.putExtra("type", "1");
				// Request code 1 is the value onActivityResult checks before it takes the edited
				// text.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			name = data.getStringExtra("mydata");
			BeiZhuText.setText(name);
			// The label already shows the new text. If the save fails, only a toast appears and
			// the label is not reverted.
			new SaveBeiZhu().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	public void back(View view){
		Intent intent = new Intent();
		// Hands the displayed remark back under the title extra so the caller can refresh its own
		// view.
		intent.putExtra("title", BeiZhuText.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	class SaveBeiZhu extends AsyncTask<Void, Void, NetResponse>{
		@Override
		protected NetResponse doInBackground(Void... params) {
			NetResponse response = null;
			try {
				response = new UserManager().saveorupdateRemark(code, name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			if(result!=null ){
				if(result.isSuccess()){
					// An empty groupid means a plain contact, updated by code alone. Otherwise the
					// remark is stored against the group and contact pair.
					if(StringUtil.isEmpty(groupid)){
						dbManager.updateBeizhu(code, name);
					}else{
						dbManager.updateGroupRemark(groupid, code, name);
					}
					
				}else{
					ToastUtils.show(mContext, "修改备注失败！");
				}
			}else{
				ToastUtils.show(mContext, "修改备注失败！");
			}
			super.onPostExecute(result);
		}
		
		
	}
	

}
