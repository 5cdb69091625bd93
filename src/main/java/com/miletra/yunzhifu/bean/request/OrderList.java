/*
 * Request payload with a user token, a page index and a type.
 */
package com.miletra.yunzhifu.bean.request;

public class OrderList {
	public String userToken;
	public String pageIndex;//数据分页
	public String type;
}
