// Stands in for the Weibo SDK's BaseResponse: the Weibo client's answer to a share
// (errCode 0 success, 1 cancel, 2 failure). The stand-in never produces one.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
