/*
 * Request payload with a user token and the card number to remove.
 */
package com.miletra.yunzhifu.bean.request;

public class DeleteBankCard {
	public String userToken;
    public String cardNo;
}
