package com.belretra.citybao.net.model;

/**
 * The answer of a user call: the flag and the user that the server returns.
 */
public class LoginResponse extends NetResponse {

    private String flag;
    private com.belretra.citybao.model.UserInfo userInfo;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public com.belretra.citybao.model.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(com.belretra.citybao.model.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
