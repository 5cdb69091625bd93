/*
 * Holds the base server address as a public, writable static string.
 */
package com.miletra.zhangzhongbao.config;

public class ZzbCommonValue
{
    public static String ZzbIp = "http://app.cityservice.example:8080";
}
