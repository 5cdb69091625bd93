package com.miletra.zhengwuting.share.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token that the last sign-in gave, for the share screen to reuse while the
 * app runs. Before any sign-in it reads an empty token, which is not valid.
 */
public class AccessTokenKeeper {

	private static Oauth2AccessToken sToken;

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		sToken = token;
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		return sToken != null ? sToken : new Oauth2AccessToken();
	}
}
