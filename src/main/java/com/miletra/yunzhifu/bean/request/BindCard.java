/*
 * Request payload of public strings: a user token, card and holder details, and a handling type.
 */
package com.miletra.yunzhifu.bean.request;

public class BindCard {
	public String userToken;
    public String bankCardNo;
    public String bankName;
    public String cardType;
    public String certNo;
    public String custName;
    public String mobileNo;
    public String handleType;


}
