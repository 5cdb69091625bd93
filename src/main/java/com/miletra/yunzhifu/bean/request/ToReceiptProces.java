/*
 * Request payload of public strings: a user token, product and order identifiers, a usage scene,
 * channel and account type, cashier, currency, amounts and an outer order id.
 */
package com.miletra.yunzhifu.bean.request;

public class ToReceiptProces {
	public String userToken;
	public String prdNo;
    public String busCode;//进件业务代码 
    public String subBizNo;//进件订单号 
    public String prdName;
    public String prdDesc;
    public String acceptBizNo;//受理码
    public String orderType;//使用场景
    
    public String channelType;//交易渠道
    public String actType;//账务类型
    public String cashierId;//收银员工号
    public String ccy;//交易币种
    public String txAmt;//交易金额，充值金额
    public String discAmt;//优惠金额

    public String outOrderId;
}
