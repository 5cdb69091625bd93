/*
 * Bridges to a separately installed plugin package through WVPluginManager: each public method
 * asks the manager to initialize that package and does its work in the PluginListener callback.
 * The two query methods load a class from the package's code by reflection, call into it with the
 * caller's Handler, and report failures to that Handler as messages using the codes below; the
 * car-list query also sends its result. The goto methods show a progress dialog, launch the
 * package's main activity with a "flag" extra naming the screen to open, and dismiss the dialog
 * two seconds later. Every goto method casts the Context to Activity, so callers must pass an
 * Activity.
 */
package com.miletra.mylife.util;

import java.lang.reflect.Method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belretra.citybao.R;
import com.miletra.mylife.bean.Chepai;
import com.miletra.plugin.WVPluginManager;
import com.miletra.plugin.WVPluginManager.PluginListener;
import com.miletra.zhengwuting.frame.widget.CommonProgressDialog;

public class QXUtil {

	/**
	 * Message "what" codes sent to the caller's Handler; the list code carries the plugin's return
	 * value in obj, and the error code carries no obj.
	 */
	public static final int OPT_WZ_INFQUERY = 3000003;
	public static final int OPT_WZ_INFQUERY_LIST = 3000004;
	public static final int OPT_WZ_INFQUERY_ERR = -1;
	/**
	 * Package that the plugin manager initializes and whose code and launch intent are used below.
	 */
	public static final String QX_PACKAGE = "cn.valreria";

	/**
	 * Must run on a thread with a prepared Looper and before Looper.loop(). The quit is queued
	 * behind messages already posted to this thread, so those still run before the loop stops.
	 */
	private static void quitLooperAfterPending() {
		final Looper looper = Looper.myLooper();
		new Handler(looper).post(new Runnable() {
			public void run() {
				looper.quit();
			}
		});
	}
	/**
	 * Fetches the user's cars from the plugin and delivers them to handler as
	 * OPT_WZ_INFQUERY_LIST, or delivers OPT_WZ_INFQUERY_ERR.
	 */
	public static void queryMyCars(final Context context,final Handler handler,final String userName) {
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							try {
								context.getMainLooper();
								// Gives the callback thread a Looper so plugin code running here
								// can use Handlers on it; if the thread already has one, prepare
								// throws, and the catch turns that into OPT_WZ_INFQUERY_ERR.
								Looper.prepare();
								// Load the plugin's code and call into it via reflection
								Context qxcontext = context.createPackageContext(
										QX_PACKAGE,
										Context.CONTEXT_IGNORE_SECURITY
												| Context.CONTEXT_INCLUDE_CODE);
								ClassLoader classLoader = qxcontext
										.getClassLoader();
								Class clazz = classLoader
										.loadClass("cn.melretor.logo.LogoActivity");
								// newInstance needs a public no-argument constructor; any
								// reflective failure (missing class or method, or an exception
								// thrown inside the plugin call) lands in the catch below.
								Object obj = clazz.newInstance();
								Method method = clazz.getMethod("getCarbarn",
										String.class, Context.class,
										Handler.class);
								// getCarbarn's return value replaces obj and is forwarded
								// unchanged, so the receiver must cast it to whatever type the
								// plugin returns.
								obj = method.invoke(obj, userName,context, handler);
								handler.obtainMessage(OPT_WZ_INFQUERY_LIST, obj)
										.sendToTarget();
								context.getMainLooper();
								// Without this queued quit, the loop below would keep this thread
								// running messages instead of returning.
								quitLooperAfterPending();
								Looper.loop();
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(OPT_WZ_INFQUERY_ERR)
										.sendToTarget();
							}
						} else {
							System.out.println("查询失败 插件初始化失败");
							// Initialization failure uses the same code as a runtime failure, so
							// the caller cannot tell them apart.
							handler.obtainMessage(OPT_WZ_INFQUERY_ERR)
									.sendToTarget();
						}
					}
				});
	}

	/**
	 * Same setup as queryMyCars, but getWzData's return value is discarded and no success message
	 * is sent here; any result reaches the caller only through the Handler passed into the plugin.
	 */
	public static void queryWZ(final Context context,final Handler handler,final String userName,
			final String hphm, final String classno, final String engineno) {
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							try {
								context.getMainLooper();
								Looper.prepare();
								Context qxcontext = context.createPackageContext(
										QX_PACKAGE,
										Context.CONTEXT_IGNORE_SECURITY
												| Context.CONTEXT_INCLUDE_CODE);
								ClassLoader classLoader = qxcontext
										.getClassLoader();
								Class clazz = classLoader
										.loadClass("cn.melretor.logo.LogoActivity");
								Object obj = clazz.newInstance();
								Method method = clazz.getMethod("getWzData",
										String.class,Context.class, Handler.class,
										String.class, String.class, String.class);
								obj = method.invoke(obj, userName,context, handler,
										hphm, classno, engineno);
								context.getMainLooper();
								// No quit is queued first, so this keeps running the thread's
								// message loop until its Looper is quit from elsewhere.
								Looper.loop();
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(OPT_WZ_INFQUERY_ERR)
										.sendToTarget();
							}
						} else {
							System.out.println("查询失败 插件初始化失败");
							handler.obtainMessage(OPT_WZ_INFQUERY_ERR)
									.sendToTarget();
						}
					}
				});
	}
	
	/**
	 * Opens the plugin on the "zijia" screen; the four other goto methods follow the same dialog,
	 * launch and dismiss sequence with a different flag.
	 */
	public static void gotoSXB(final Context context,final String userName){
		final CommonProgressDialog dialog = new CommonProgressDialog(context);
		// The dialog cannot be dismissed by the user; only the runnable posted at the end of the
		// callback removes it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							// Both extras are read by the launched plugin activity to pick the
							// user and the screen.
							Intent intent = context.getPackageManager()
									.getLaunchIntentForPackage(
											"cn.valreria");
							intent.putExtra("user", userName);
							intent.putExtra("flag", "zijia");
							context.startActivity(intent);
						} else {
							System.out.println("查询失败 插件初始化失败");
						}
						// Blocks the callback thread for 2000 ms so the dialog stays up while the
						// plugin activity starts.
						SystemClock.sleep(2000);
						((Activity) context)
								.runOnUiThread(new Runnable() {
									public void run() {
										// Dismissal is posted to the UI thread because the dialog
										// is a UI object; runOnUiThread runs it at once if already
										// there.
										dialog.dismiss();
									}
								});
					}
				});
	}
	
	/**
	 * Opens the plugin's "main" screen with a slide-left transition.
	 */
	public static void gotoQXMain(final Context context,final String userName){
		final CommonProgressDialog dialog = new CommonProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							Intent intent = context.getPackageManager()
									.getLaunchIntentForPackage(
											"cn.valreria");
							intent.putExtra("user", userName);
							intent.putExtra("flag", "main");
							// overridePendingTransition must follow startActivity to apply to this
							// launch.
							context.startActivity(intent);
							((Activity)context).overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						} else {
							System.out.println("查询失败 插件初始化失败");
						}
						SystemClock.sleep(2000);
						((Activity) context)
								.runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
									}
								});	
					}
				});
	}
	
	/**
	 * Opens the plugin's "wz" screen, with the default transition.
	 */
	public static void gotoWZ(final Context context,final String userName){
		final CommonProgressDialog dialog = new CommonProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							Intent intent = context.getPackageManager()
									.getLaunchIntentForPackage(
											"cn.valreria");
							intent.putExtra("user", userName);
							intent.putExtra("flag", "wz");
							context.startActivity(intent);
						} else {
							System.out.println("查询失败 插件初始化失败");
						}
						SystemClock.sleep(2000);
						((Activity) context)
								.runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
									}
								});				
					}
				});
	}
	
	/**
	 * Opens the "wzxq" screen for one plate; pai must be non-null when initialization succeeds.
	 */
	public static void gotoWZDetail(final Context context,final String userName,final Chepai pai){
		final CommonProgressDialog dialog = new CommonProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							Intent intent = context.getPackageManager()
									.getLaunchIntentForPackage(
											"cn.valreria");
							intent.putExtra("user", userName);
							intent.putExtra("flag", "wzxq");
							// The plate's three values go in as separate extras; note the engine
							// number uses the key "eno".
							intent.putExtra("hphm", pai.getHphm());
							intent.putExtra("classno", pai.getClassno());
							intent.putExtra("eno", pai.getEngineno());
							context.startActivity(intent);
						} else {
							System.out.println("查询失败 插件初始化失败");
						}
						SystemClock.sleep(2000);
						((Activity) context)
								.runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
									}
								});
					}
				});
	}

	/**
	 * Opens the plugin's "bike" screen with the same slide-left transition as gotoQXMain.
	 */
	public static void gotoZXC(final Context context,final String userName){
		final CommonProgressDialog dialog = new CommonProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WVPluginManager.getInstance().initializePlugin(context,
				QX_PACKAGE, new PluginListener() {
					@Override
					public void onStart(boolean result, String message) {
						if (result) {
							Intent intent = context.getPackageManager()
									.getLaunchIntentForPackage(
											"cn.valreria");
							intent.putExtra("user", userName);
							intent.putExtra("flag", "bike");
							context.startActivity(intent);
							((Activity)context).overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						} else {
							System.out.println("查询失败 插件初始化失败");
						}
						SystemClock.sleep(2000);
						((Activity) context)
								.runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
									}
								});
						
					}
				});
	}
}
