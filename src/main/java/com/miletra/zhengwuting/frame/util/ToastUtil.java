/*
 * Shows a message as a Toast on the given context.
 */
package com.miletra.zhengwuting.frame.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class ToastUtil {
	
	public static void ShowToast(String message,Context context){
		Toast.makeText(context,message, 3000).show();
	}

}
