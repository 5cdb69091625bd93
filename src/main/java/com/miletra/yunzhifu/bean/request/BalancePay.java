package com.miletra.yunzhifu.bean.request;

/**
 * Amounts txAmt and discAmt are strings, so this class performs no numeric checking of them.
 */
public class BalancePay {
	public String userToken;
	public String prdNo;//产品编号
    public String busCode;//预核销进业务代码
    public String subBizNo;//商户订单号
    public String prdName;//产品名称
    public String prdDesc;//产品描述
    public String acceptBizNo;//受理码
    public String channelType;//交易渠道
    public String actType;//账务类型
    public String cashierId;//收银员工号
    public String ccy;//交易币种
    public String txAmt;//交易金额
    public String discAmt;//优惠金额

    public String outOrderId;//外部订单号
    public String acceptBizJrnNo;//受理流水
    public String merOrderId;//支付订单号
    public String password;//交易密码

}
