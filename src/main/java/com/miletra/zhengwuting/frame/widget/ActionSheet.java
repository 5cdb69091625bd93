package com.miletra.zhengwuting.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.view.Window;

/**
 * A sheet that slides up from the bottom of the screen holding the given view (share choices, an
 * evaluation form); showMenu opens it and dismissMenu closes it.
 */
public class ActionSheet {

	private final Dialog mDialog;

	public ActionSheet(Context context, View content) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		mDialog.setContentView(content);
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showMenu() {
		mDialog.show();
	}

	public void dismissMenu() {
		mDialog.dismiss();
	}
}
