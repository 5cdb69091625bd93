/*
 * Wraps a single progress dialog for an activity; the dialog is created on first show and then
 * reused. Every show and close is posted with runOnUiThread, so both can be called from any
 * thread.
 */
package com.selbelix.pay.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class Loading {
    private ProgressDialog progressDialog;
    private Activity activity;

    public Loading(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void show() {
        show("正在加载");
    }

    public void show(String text) {
        // Defaults to a dialog that cannot be cancelled and has no cancel listener.
        show(text, false, null);
    }

    public void show(final String text, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                }
                progressDialog.setCancelable(cancelable);
                // The listener is set on every show, even to null, which drops any listener left
                // from an earlier call.
                progressDialog.setOnCancelListener(cancelListener);
                progressDialog.setMessage(text);
                progressDialog.show();
            }
        });
    }

    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs when the posted task executes, not when close is called, so a
                // close queued after a show still dismisses the dialog.
                if (isShowing() && progressDialog != null)
                    progressDialog.dismiss();
            }
        });
    }
}
