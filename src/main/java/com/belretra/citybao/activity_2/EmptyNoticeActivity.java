/*
 * Shows a fixed "消息" screen with no content. Both the title-bar image button and the plain back
 * button finish the activity and play the same slide-right transition.
 */
package com.belretra.citybao.activity_2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belretra.citybao.R;
import com.belretra.citybao.activity.BaseActivity;

/*
 * 空的消息页
 */
public class EmptyNoticeActivity extends BaseActivity{
	private TextView head;
	private ImageButton back_btn;
	private Button back;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emptynoticeactivity);
		mContext=this;
		head=(TextView) findViewById(R.id.title);
		back_btn=(ImageButton) findViewById(R.id.back_btn);
		back=(Button) findViewById(R.id.back);
		head.setText("消息");
		
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// overridePendingTransition follows finish, so the exit uses these slide
				// animations instead of the default one.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
		});
		
		
	}

}
