package com.belretra.citybao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miletra.bicycle.bean.BicyclePush;
import com.miletra.yunzhifu.bean.PayPush;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush's custom messages: a bike return receipt comes as plain JSON and goes to BicyclePush; a
 * pay message comes encoded by the wallet server and goes to PayPush.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		PushBean bean = msg.startsWith("{") ? new BicyclePush() : new PayPush();
		bean.messageDo(context, msg);
	}
}
