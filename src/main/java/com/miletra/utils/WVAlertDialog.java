/*
 * Builds a modal prompt with up to two buttons from an inflated layout. Each button closes the
 * dialog and then notifies an optional listener. All view setup happens in the constructor, so
 * callers construct the object and then call show or dismiss on it.
 * setCanceledOnTouchOutside(false) stops a touch outside the dialog from closing it, so a button
 * or an explicit dismiss is the intended way out.
 */
package com.miletra.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belretra.citybao.R;

/**
 * 自定义alert提示框
 *
 */
public class WVAlertDialog {

	/**
	 * Copies of the constructor arguments. The views are filled once in the constructor, so
	 * changing these fields later does not change the dialog on screen.
	 */
	String title, content, txtL, txtR;
	OnSelectListener onSelectListener;

	AlertDialog alertDialog;
	public Context context;

	/**
	 * 创建alert提示框
	 * 
	 * @param context
	 * @param title
	 *            标题（为null时不显示）
	 * @param content
	 *            内容
	 * @param txtL
	 *            左边按钮文字（为null或空时，隐藏按钮）
	 * @param txtR
	 *            右边按钮文字（为null或空时，隐藏按钮）
	 * @param OnSelectListener
	 *            按钮点击监听器
	 */
	public WVAlertDialog(Context context, String title, String content, String txtL, String txtR,
			OnSelectListener OnSelectListener) {
		super();
		this.context = context;
		this.title = title;
		this.content = content;
		this.txtL = txtL;
		this.txtR = txtR;
		this.onSelectListener = OnSelectListener;

		// The layout is inflated with no parent and given to the builder as the dialog's whole
		// content.
		View v = View.inflate(context, R.layout.yunzhifu_tixian_fail_ad, null);
		alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(v).create();
		alertDialog.setCanceledOnTouchOutside(false);

		TextView tv;
		Button bt;

		tv = (TextView) v.findViewById(R.id.tv_wvdialog_title);
		// A null title hides the title view with GONE. An empty string still shows an empty title
		// line, unlike the buttons, which are hidden for "" as well.
		if (title != null) {
			tv.setText(title);
		} else {
			tv.setVisibility(View.GONE);
		}

		tv = (TextView) v.findViewById(R.id.tv_wvdialog_content);
		tv.setText(content);

		bt = (Button) v.findViewById(R.id.bt_ok);
		// The left text goes on the bt_ok view. Null or empty text sets that button to GONE and
		// gives it no click handler.
		if (txtL != null && txtL.length() > 0) {
			bt.setText(txtL);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The dialog is dismissed before the callback, so it is already closed when
					// the listener runs, and it closes even when no listener was given.
					alertDialog.dismiss();
					if (WVAlertDialog.this.onSelectListener != null)
						WVAlertDialog.this.onSelectListener.onSelectLeft(v);
				}
			});
		} else
			bt.setVisibility(View.GONE);
		// The right text goes on bt_cancel with the same null or empty rule as the left button,
		// and a click calls onSelectRight.
		bt = (Button) v.findViewById(R.id.bt_cancel);
		if (txtR != null && txtR.length() > 0) {
			bt.setText(txtR);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					if (WVAlertDialog.this.onSelectListener != null)
						WVAlertDialog.this.onSelectListener.onSelectRight(v);
				}
			});
		} else
			bt.setVisibility(View.GONE);

	}

	public void show() {
		alertDialog.show();
	}

	public void dismiss() {
		alertDialog.dismiss();
	}

	/**
	 * Button callbacks. The View passed in is the button that was clicked.
	 */
	public interface OnSelectListener {
		public void onSelectLeft(View v);

		public void onSelectRight(View v);
	}
}
