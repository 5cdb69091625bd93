// Stands in for the Weibo SDK's Oauth2AccessToken. There is no Weibo, so no token is ever valid.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return new Oauth2AccessToken();
    }

    public boolean isSessionValid() {
        return false;
    }
}
