package com.miletra.zhengwuting.frame.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The module screens' base: onCreate finds the views, loads the data and binds the controls, in
 * that order; showDialog and hideDialog show a wait while a request runs.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        findViewById();
        setDate();
        viewAddControl();
    }

    /** Sets the content view and finds its views. */
    public abstract void findViewById();

    /** Loads the screen's data. */
    public abstract void setDate();

    /** Binds the controls. */
    public abstract void viewAddControl();

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("加载中...");
        }
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
