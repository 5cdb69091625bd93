/*
 * Keeps one shared connection to an external quick-pay service. bindQuickPayService binds to it by
 * explicit package and class name, and the connection callback stores the service interface in
 * mUmsQuickPayService. That field is null until the service connects and again after a disconnect.
 * A caller that needs the service before it is ready can place a Runnable in onConnected.
 */
package com.selbelix.pay.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayService;

public class ChinaumsServiceManager {
	private static ChinaumsServiceManager instance;
	public IUmsQuickPayService mUmsQuickPayService;
	/** Run once when the service next connects, for a payment that had to wait for the binding. */
	public Runnable onConnected;

	public static synchronized ChinaumsServiceManager getInstance() {
		if (instance == null) {
			instance = new ChinaumsServiceManager();
		}
		return instance;
	}

	public void bindQuickPayService(Context activity) {
		Intent intent = new Intent();
		String servicePkgname = "com.chinaums.pppay";
		intent.setClassName(servicePkgname,
				"com.chinaums.pppay.quickpay.service.QuickPayService");
		activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑快捷支付服务
	 */
	public void unbindQuickPayService(Context activity) {
		// Must be given the same Context that bound, because unbindService throws if the
		// connection is not registered with it.
		activity.unbindService(mConnection);
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			mUmsQuickPayService = IUmsQuickPayService.Stub.asInterface(service);
			if (onConnected != null) {
				// The field is cleared before the task runs, so the task fires only once and can
				// queue another without that one being wiped.
				Runnable pending = onConnected;
				onConnected = null;
				pending.run();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			mUmsQuickPayService = null;
		}
	};
}
