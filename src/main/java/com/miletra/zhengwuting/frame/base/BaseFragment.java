package com.miletra.zhengwuting.frame.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * The module tabs' base: showDialog and hideDialog show a wait while a request runs.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog mDialog;

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setMessage("加载中...");
        }
        mDialog.show();
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
