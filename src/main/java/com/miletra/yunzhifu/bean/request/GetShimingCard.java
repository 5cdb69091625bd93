/*
 * Request payload with a user token and a business code.
 */
package com.miletra.yunzhifu.bean.request;

public class GetShimingCard {
	public String userToken;
	public String acceptBizNo;//业务码
}
