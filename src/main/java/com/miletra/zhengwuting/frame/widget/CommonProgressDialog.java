/*
 * A spinner progress dialog preset with a fixed wait message that the user can cancel with the
 * back key.
 */
package com.miletra.zhengwuting.frame.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonProgressDialog extends ProgressDialog {

	public CommonProgressDialog(Context context) {
		super(context);
		this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.setMessage("正在处理，请稍后...");
		this.setIndeterminate(false);
		this.setCancelable(true);
	}
}
