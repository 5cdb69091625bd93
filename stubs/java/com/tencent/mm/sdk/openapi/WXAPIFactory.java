// Stands in for the WeChat SDK's WXAPIFactory. Billing stand-in: WeChat is never installed, so
// registerApp/sendReq answer false and nothing is ever paid.
// TEST ONLY: test code may set testOnlyPaid = true. Then WeChat counts as installed, sendReq
// succeeds, and the next handleIntent after a sent request answers onResp with errCode 0 (paid).
// App code must never set it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** TEST ONLY: see the header comment. */
    public static boolean testOnlyPaid;
    private static boolean requestSent;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return testOnlyPaid;
            }

            @Override
            public boolean isWXAppInstalled() {
                return testOnlyPaid;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                requestSent = testOnlyPaid;
                return testOnlyPaid;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!testOnlyPaid || !requestSent) {
                    return false;
                }
                requestSent = false;
                BaseResp resp = new BaseResp();
                resp.errCode = 0;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
