/*
 * Collects a title, a text, a recipient list and a send time, then posts them in the background
 * through MessageManager.savemessage. The recipient and time screens are opened for a result. Each
 * one receives the current choice and returns a new one, which replaces the stored state. Sending
 * is allowed only when both texts are non-blank, at least one recipient is chosen and no send is
 * already running. The screen closes only on a successful answer.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.model.MessageInfo;
import com.belretra.citybao.net.manager.MessageManager;
import com.belretra.citybao.net.model.NetResponse;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 新建通知: a title and a text for the recipients picked in MessagePickContactsActivity, sent now
 * or at the time chosen in MessageSenTimeActivity ("0" means now).
 */
public class AddMessageActivity extends BaseActivity implements View.OnClickListener {

	private static final int PICK_MEMBERS = 1;
	private static final int PICK_TIME = 2;
	private EditText mTitleEdit, mContentEdit;
	private TextView mMembers, mSendType;
	/**
	 * Holds the recipient ids returned by the picker. The whole list is passed back into the
	 * picker so earlier choices can be edited.
	 */
	private ArrayList<String> members = new ArrayList<String>();
	/**
	 * "2" marks a timed send; any other value is treated as an immediate send.
	 */
	private String type = "1";
	/**
	 * The time sent to the server: "0" for an immediate send, otherwise the "datetime" text
	 * returned by the time screen.
	 */
	private String time = "0";
	/**
	 * Kept so that a second tap on send while a request is running does not start another one.
	 */
	private SendTask mSendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_message);
		mContext = this;
		((TextView) findViewById(R.id.title)).setText("新建通知");
		TextView send = (TextView) findViewById(R.id.detils);
		send.setVisibility(View.VISIBLE);
		send.setOnClickListener(this);
		((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(this);
		mTitleEdit = (EditText) findViewById(R.id.message_title);
		mContentEdit = (EditText) findViewById(R.id.message_content);
		mMembers = (TextView) findViewById(R.id.members);
		mSendType = (TextView) findViewById(R.id.send_type);
		mMembers.setOnClickListener(this);
		mSendType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.members:
			startActivityForResult(new Intent(mContext, MessagePickContactsActivity.class)
					.putStringArrayListExtra("members", members), PICK_MEMBERS);
			break;
		case R.id.send_type:
			// isSelect tells the time screen whether a timed send is already chosen, so it can
			// open with that state.
			startActivityForResult(new Intent(mContext, MessageSenTimeActivity.class)
					.putExtra("type", type).putExtra("isSelect", "2".equals(type))
					.putExtra("time", time), PICK_TIME);
			break;
		case R.id.detils:
			// The checks run in order: blank title or text first, then no recipients, then a
			// running task. Only the first failing check shows its toast.
			if (StringUtil.isEmptyAfterTrim(mTitleEdit.getText().toString())
					|| StringUtil.isEmptyAfterTrim(mContentEdit.getText().toString())) {
				ToastUtils.show(mContext, "请输入标题和内容");
			} else if (members.isEmpty()) {
				ToastUtils.show(mContext, "请选择接收人");
			} else if (mSendTask == null || mSendTask.getStatus() != AsyncTask.Status.RUNNING) {
				mSendTask = new SendTask();
				mSendTask.execute();
				showProgressDialog("发送中", mContext, mSendTask, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, leaves the earlier members or time untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PICK_MEMBERS) {
			// The returned list replaces the old one entirely. For example, 3 ids make the label
			// read "已选择3人".
			members = data.getStringArrayListExtra("newmembers");
			mMembers.setText(members.isEmpty() ? "选择接收人" : "已选择" + members.size() + "人");
		} else if (requestCode == PICK_TIME) {
			type = data.getStringExtra("type");
			// The time is kept only for type "2". Any other type resets it to "0", so switching
			// back to immediate drops the old time.
			time = "2".equals(type) ? data.getStringExtra("datetime") : "0";
			mSendType.setText("2".equals(type) ? "定时发送 " + time : "立即发送");
		}
	}

	class SendTask extends AsyncTask<Void, Void, NetResponse> {

		@Override
		protected NetResponse doInBackground(Void... params) {
			MessageInfo info = new MessageInfo();
			info.setTitle(mTitleEdit.getText().toString().trim());
			info.setContent(mContentEdit.getText().toString().trim());
			try {
				// Recipients are joined with commas, so ["a","b"] is sent as "a,b".
				return new MessageManager().savemessage(info, TextUtils.join(",", members), time);
			} catch (Exception e) {
				e.printStackTrace();
				// A null result tells onPostExecute that the call threw; it then shows the generic
				// failure toast.
				return null;
			}
		}

		@Override
		protected void onPostExecute(NetResponse result) {
			closeProgressDialog();
			if (result != null && result.isSuccess()) {
				ToastUtils.show(mContext, "发送成功");
				finish();
			} else {
				// An answer that is not successful shows the server's cause, and the screen stays
				// open so the user can retry.
				ToastUtils.show(mContext, result == null ? "发送失败" : result.getCause());
			}
		}
	}
}
