package com.miletra.zhengwuting.share.sina;

/**
 * Holds the app key, redirect address and scope that WBShareActivity uses for both the share API
 * and AuthInfo.
 */
public interface Constants {

	/** 新浪应用的appkey*/
    String APP_KEY      = "YOUR_WEIBO_APP_KEY";

    /**
     * WEB授权时，授权页面会跳转到该地址，
     * 然后SDK截取该地址上的code完成登录，因此请确保设置为该地址，不然sdk回调不成功。
     */
    String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数，用于指定授权时所需要的权限。
     * 这里输入一个空的字符串，授权的时候会使用默认的授权权限。
     */
    String SCOPE =
            "";
}
