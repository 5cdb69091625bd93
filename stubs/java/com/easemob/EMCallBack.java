// Stand-in for the easemob chat SDK: result callback of asynchronous calls such as login.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
