/*
 * Handles a pushed message by opening BicycleReturnActivity, passing the raw payload string as the
 * "bicycle" extra that the screen parses as return details.
 */
package com.miletra.bicycle.bean;

import android.content.Context;
import android.content.Intent;

import com.belretra.citybao.receiver.PushBean;
import com.miletra.bicycle.ui.BicycleReturnActivity;

public class BicyclePush implements PushBean {

	@Override
	public void messageDo(Context context, String bean) {
		System.out.println(bean);
		Intent mIntent = new Intent();
		mIntent.setClass(context, BicycleReturnActivity.class);
		// The given Context need not be an Activity, and starting an activity from outside one
		// requires a new task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("bicycle", bean);
		context.startActivity(mIntent);
	}

}
