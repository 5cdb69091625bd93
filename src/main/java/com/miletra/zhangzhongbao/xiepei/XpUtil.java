/*
 * Launches another installed app's splash activity with a signed login extra, or starts a plugin
 * download when that package is missing. startXp asks CheckComponentExits whether the package is
 * installed. When the package is absent, that check calls downComponent itself, so a false result
 * means a download prompt or a no-network toast has already happened. startXp then simply does
 * nothing.
 */
package com.miletra.zhangzhongbao.xiepei;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.belretra.citybao.utils.MD5Util;

import java.util.List;

public class XpUtil {
	/**
	 * Used as the user code when startXp receives a null user name.
	 */
	public static final String defaultUser="13800000000";
	public static final int APP_PARENT=0;
	public static final int APP_TEACHER=1;
	public static void startXp(Context context,  String userName,
			String passwd) {
		String packageName = "com.xiepei.tsxt_parent";
		String className="com.xiepei.tsxt_parent.main.activity.SplashActivity";
		if(CheckComponentExits(context, packageName)){
			Intent mIntent = new Intent();
			ComponentName comp = new ComponentName(packageName, className);
			mIntent.setComponent(comp);
			mIntent.setAction("android.intent.action.START_TSXT");
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 家长版本id 0x0 老师版id 0x1
			ProParameters pro=new ProParameters();
			// The password is passed through md5NoCase before signing, so buildSign receives the
			// hashed value; APP_PARENT supplies identity 0.
			pro.buildSign(APP_PARENT, (userName==null?defaultUser:userName),MD5Util.md5NoCase(passwd));
			mIntent.putExtra("Pro", pro.getMsgSign());
			context.startActivity(mIntent);
		}
	}


	/**
	 * Scans every installed package and stops at the first exact name match; a null package list
	 * counts as not installed.
	 */
	private static boolean CheckComponentExits(Context context, String packageName) {  
		boolean isInstalled = false; 
	    PackageManager pm = context.getPackageManager();  
	    //获取所有已安装程序的包信息  
	    List<PackageInfo> packageInfos = pm.getInstalledPackages(0);  
	    if(packageInfos != null){  
	        for(PackageInfo info:packageInfos){  
	            String packName = info.packageName;  
	            if(packName.equals(packageName)){  
	                isInstalled = true;  
	                break;  
	            }  
	        }  
	    }  
	    if (!isInstalled) {
	    	downComponent(context,packageName);
		}
     return isInstalled;  
	}
	private static void downComponent(Context context,String packageName) {  
		//检查网络连接
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conMgr.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			Toast.makeText(context.getApplicationContext(), "请先联网！", Toast.LENGTH_LONG).show();
		 }else{
			 try { 
				  String appUpdateDesc="@该功能需要下载插件";
				  String appUpdateUrl="http://www.plugins.example/app/component/tsxt_parent.apk";
				  // The teacher APK address is chosen only when the package name contains
				  // "teacher"; the call in startXp passes the parent package, so the parent
				  // address is used there.
				  if(packageName.contains("teacher")){
					  appUpdateUrl="http://www.plugins.example/app/component/tsxt_teacher.apk";
				  }
				  
			      UpdateManager update=new UpdateManager(context,appUpdateUrl,"1.0",appUpdateDesc,false);
			      update.checkUpdateInfo();
			     } catch (Exception err) {
			     }
		}  
		

	}

}
