/*
 * Handles a push message by decrypting it with AES.decode, parsing the result as JSON, and opening
 * one of four payment screens chosen by its cardNum field. The decrypted text, not the raw
 * message, is passed on as the "Order" extra. FLAG_ACTIVITY_NEW_TASK is added because the given
 * Context may not be an Activity, and starting an activity from a non-Activity context needs that
 * flag.
 */
package com.miletra.yunzhifu.bean;

import android.content.Context;
import android.content.Intent;

import com.belretra.citybao.CityBaoApplication;
import com.belretra.citybao.receiver.PushBean;
import com.miletra.yunzhifu.ui.CodeBalancePayActivity;
import com.miletra.yunzhifu.ui.CodeBalancePayNoSecretActivity1;
import com.miletra.yunzhifu.ui.CodeBankPayActivity;
import com.miletra.yunzhifu.ui.CodeNewBankCadrdActivity;
import com.miletra.zhengwuting.frame.util.AES;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPush implements PushBean {

	@Override
	public void messageDo(Context context, String msg) {
		// A missing cardNum key or text that is not a JSON object throws JSONException; it is
		// caught and no screen opens.
		try {
			String data = AES.decode(msg);
			JSONObject json = new JSONObject(data);
			// "00" picks a balance screen by the type of the shared user capital bean: 0 opens
			// CodeBalancePayNoSecretActivity1, 1 opens CodeBalancePayActivity, and any other type
			// opens nothing. "99" opens CodeNewBankCadrdActivity, and every other value opens
			// CodeBankPayActivity.
			if (json.getString("cardNum").equals("00")) {
				// CityBaoApplication.mUserCapitalBean must already be set, since its type field is
				// read directly.
				if (CityBaoApplication.mUserCapitalBean.type == 0) {
					Intent intent = new Intent();
					intent.setClass(context,
							CodeBalancePayNoSecretActivity1.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("Order", data);
					context.startActivity(intent);
				} else if (CityBaoApplication.mUserCapitalBean.type == 1) {
					Intent intent = new Intent();
					intent.setClass(context, CodeBalancePayActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("Order", data);
					context.startActivity(intent);
				}
			} else if (json.getString("cardNum").equals("99")) {
				Intent intent = new Intent();
				intent.setClass(context, CodeNewBankCadrdActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Order", data);
				context.startActivity(intent);
			}else {
				Intent intent = new Intent();
				intent.setClass(context, CodeBankPayActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("Order", data);
				context.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
