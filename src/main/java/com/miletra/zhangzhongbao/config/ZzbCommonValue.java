package com.miletra.zhangzhongbao.config;

public class ZzbCommonValue
{
    public static String ZzbIp = "http://203.0.113.10:8080";
}
