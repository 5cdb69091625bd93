// Stands in for the WeChat SDK's BaseResp: WeChat's answer (errCode 0 paid, -1 failed,
// -2 cancelled) and its message.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_COMM = -1;
    }
}
