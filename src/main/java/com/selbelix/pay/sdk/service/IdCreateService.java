/*
 * Builds a request number from the formatted current time, then "00000", then an unpadded random
 * 0–99, so the length varies.
 */
package com.selbelix.pay.sdk.service;

import com.selbelix.pay.sdk.util.DateUtil;

import java.util.Date;
import java.util.Random;

/**
 * 订单id生成器<br>
 * 规则为当前时间+5个0+0-99随机数
 */
public class IdCreateService {

    public String getReqJrnNo() {
        return DateUtil.toFullString(new Date()) + "00000" + new Random().nextInt(100);
    }

}
