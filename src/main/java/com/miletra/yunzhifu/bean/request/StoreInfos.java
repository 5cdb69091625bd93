/*
 * Request payload holding only an accept business number.
 */
package com.miletra.yunzhifu.bean.request;

public class StoreInfos {
    public String acceptBizNo;//订单码
}
