/*
 * Screen for choosing when a message is sent: right away (type "1") or at a picked date-time (type
 * "2"). It starts from the caller's "type", "isSelect" and "time" extras. The two rows switch the
 * tick marks and the type. On confirm it returns "type" and "datetime" with RESULT_OK, after
 * checking that a chosen time is not earlier than now.
 */
package com.belretra.citybao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.utils.DateUtil;
import com.belretra.citybao.utils.StringUtil;
import com.belretra.citybao.utils.ToastUtils;
import com.belretra.citybao.widget.DateTimePickUtil;

public class MessageSenTimeActivity extends BaseActivity implements
		OnClickListener {
	RelativeLayout mSendRightNow;
	RelativeLayout mSendByTime;
	ImageView SelectOne;
	ImageView SelectTwo;
	TextView mSubmit;
	TextView mTitle;
	private String type;
	private TextView mDateTime;
	private DateTimePickUtil mDateTimePickUtil;
	private String SelectDate;
	private String Date;
	private String Time;
	private boolean isSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mesage_send_time);
		mContext = this;
		// initView must run before initData, because initData reads type and the views that
		// initView fetches.
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initData() {
		mDateTimePickUtil = new DateTimePickUtil(this, null);
		mTitle.setText("发送时间");
		mSubmit.setText("确认");
		mSubmit.setVisibility(View.VISIBLE);
		
		// Shows the tick for the incoming type, so any value other than "1" ticks the timed row.
		// type must be non-null here.
		if (type.equals("1")) {
			SelectOne.setVisibility(View.VISIBLE);
		} else {
			SelectTwo.setVisibility(View.VISIBLE);
		}
		mSendRightNow.setOnClickListener(this);
		mSendByTime.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		isSelect = getIntent().getBooleanExtra("isSelect", false);
		SelectDate=getIntent().getStringExtra("time");
		mTitle = (TextView) this.findViewById(R.id.title);
		mSendRightNow = (RelativeLayout) this.findViewById(R.id.send_rightnow);
		mSendByTime = (RelativeLayout) this.findViewById(R.id.send_time);
		SelectOne = (ImageView) this.findViewById(R.id.select_one);
		SelectTwo = (ImageView) this.findViewById(R.id.select_two);
		mSubmit = (TextView) this.findViewById(R.id.detils);
		mDateTime = (TextView) this.findViewById(R.id.tv_date_time);
		// An empty value or "0" means no earlier time was set. Otherwise the last three characters
		// are dropped for display, and confirm appends ":00" again before comparing.
		if (StringUtil.isNotEmpty(SelectDate)&&!"0".equals(SelectDate)) {
			mDateTime
					.setText(SelectDate.substring(0, SelectDate.length() - 3));
		}

	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_rightnow:
			if (SelectOne.getVisibility() != View.VISIBLE) {
				SelectOne.setVisibility(View.VISIBLE);
			}
			SelectTwo.setVisibility(View.GONE);
			type="1";
			break;
		case R.id.send_time:
			if (SelectTwo.getVisibility() != View.VISIBLE) {
				SelectTwo.setVisibility(View.VISIBLE);
			}
			SelectOne.setVisibility(View.GONE);
			
			// Opens the picker, which writes the chosen date-time into mDateTime; confirm reads it
			// back from there.
			mDateTimePickUtil.dateTimePicKDialog(mDateTime);
			type="2";
			break;
		case R.id.detils:
			//处理时间选择
			if ("2".equals(type)) {
				Time = mDateTime.getText().toString();
				// An empty time is rejected only when the caller passed isSelect false. The check
				// below compares DateUtil.getTime1970 values of the chosen time and the current
				// DateUtil.getDateTime.
				if (!isSelect&&StringUtil.isEmpty(Time)) {
					ToastUtils.show(mContext, "请选择发送时间");
					break;
				}
				Time = Time+":00";
				if (DateUtil.getTime1970(Time)<DateUtil.getTime1970(DateUtil.getDateTime())) {
					ToastUtils.show(mContext, "所选时间不能小于当前时间");
					break;
				}
			}
			// For type "1" the time checks are skipped, and Time keeps whatever it last held. That
			// is null unless a timed confirm was attempted earlier.
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.putExtra("datetime", Time);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}

	}

}
