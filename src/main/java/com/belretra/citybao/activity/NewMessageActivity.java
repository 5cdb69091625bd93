/*
 * Shows one switch bound to the boolean "notify" in the private SharedPreferences file
 * "new_message". The switch is read when the screen opens and written on each toggle.
 */
package com.belretra.citybao.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.widget.SlipButton;

/**
 * 新消息通知：是否接收新消息通知，保存在 SharedPreferences "new_message" 的 "notify" 中
 */
public class NewMessageActivity extends SwipeBackActivity {

	/**
	 * Public, so any code that reads the setting can open the same preferences file.
	 */
	public static final String SHARED_NEW_MESSAGE = "new_message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message);
		((TextView) findViewById(R.id.title)).setText("新消息通知");
		final SharedPreferences sp = getSharedPreferences(SHARED_NEW_MESSAGE, MODE_PRIVATE);
		SlipButton notify = (SlipButton) findViewById(R.id.new_message_slip);
		// With no saved value the switch starts on, so notifications count as enabled until the
		// user turns them off.
		notify.setChecked(sp.getBoolean("notify", true));
		notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit() writes at once on every toggle, so the value is saved even if the
				// screen is closed right away.
				sp.edit().putBoolean("notify", isChecked).commit();
			}
		});
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
