/*
 * Request payload with a user token and a card number.
 */
package com.miletra.yunzhifu.bean.request;

public class CheckShimingCard {
	public String userToken;
    public String cardNo;
}
