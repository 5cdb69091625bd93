/*
 * Holds one account's data as the user calls send and return it. It implements Serializable, so a
 * whole object can be written with Java serialization, for example into an Intent extra.
 * UserManager.userRes fills most fields from the first item of a reply, with "" for keys the
 * server leaves out. Login, register and updateUserinfo read fields from it to build their
 * requests.
 */
package com.belretra.citybao.model;

import java.io.Serializable;

/**
 * A user of the city server: account, profile and chat account, as the user calls return them.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed at 1L, so adding or removing fields keeps this number and an older serialized copy
     * still reads back, with new fields left at their defaults. Changing the number makes older
     * copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * getRemark, saveorupdateRemark, addfriends, addPhoneusers and getphonelist send it as
     * model.userId, reading it from Constants.userInfo.
     */
    private String userId;
    /**
     * YanPhone, BindingPhone, editPwd, updateUserinfo and csblogout send it as model.code, and
     * getUserinfobyaccount looks an account up by this value.
     */
    private String code;
    private String userName;
    /**
     * userRes never fills it, so after login or register it still holds what the caller set.
     * Login, register, getpwd and editPwd send it in a POST body.
     */
    private String password;
    private String phone;
    /**
     * userRes fills it from model.token, and editPwd and csblogout send it back as model.token.
     */
    private String token;
    /**
     * updateUserinfo sends sex, trueName, idcard and the other profile fields exactly as given,
     * with no format check here.
     */
    private String sex;
    private String address;
    private String email;
    private String trueName;
    private String idcard;
    /**
     * register sends extend1 and extend2, updateUserinfo sends extend3, and userRes fills all
     * three from the reply.
     */
    private String extend1;
    private String extend2;
    private String extend3;
    /**
     * On register it carries the model.remark value that is sent. A successful reply then replaces
     * it with the server's model.remark.
     */
    private String remark;
    private String userRemark;
    private String groupId;
    private String cityid;
    private String villageId;
    private String logintype;
    private String lowestversionno;
    /**
     * userRes fills lowestversionno and version as text, and nothing in UserInfo compares them.
     */
    private String version;
    private String readflg;
    private String user_key;
    private String user_qr;
    private String user_sign;
    private String user_status;
    /**
     * userRes fills the hx* values from the reply and keeps them as text, including
     * hxuseractivated.
     */
    private String hxusername;
    private String hxuserpwd;
    private String hxusertype;
    private String hxuseruuid;
    private String hxuseractivated;
    private String messageid;
    /**
     * Primitive, so false by default. userRes sets it true only when model.authed is exactly
     * "true", so "TRUE" or "1" give false.
     */
    private boolean authed;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getLowestversionno() {
        return lowestversionno;
    }

    public void setLowestversionno(String lowestversionno) {
        this.lowestversionno = lowestversionno;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReadflg() {
        return readflg;
    }

    public void setReadflg(String readflg) {
        this.readflg = readflg;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getUser_qr() {
        return user_qr;
    }

    public void setUser_qr(String user_qr) {
        this.user_qr = user_qr;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getHxusername() {
        return hxusername;
    }

    public void setHxusername(String hxusername) {
        this.hxusername = hxusername;
    }

    public String getHxuserpwd() {
        return hxuserpwd;
    }

    public void setHxuserpwd(String hxuserpwd) {
        this.hxuserpwd = hxuserpwd;
    }

    public String getHxusertype() {
        return hxusertype;
    }

    public void setHxusertype(String hxusertype) {
        this.hxusertype = hxusertype;
    }

    public String getHxuseruuid() {
        return hxuseruuid;
    }

    public void setHxuseruuid(String hxuseruuid) {
        this.hxuseruuid = hxuseruuid;
    }

    public String getHxuseractivated() {
        return hxuseractivated;
    }

    public void setHxuseractivated(String hxuseractivated) {
        this.hxuseractivated = hxuseractivated;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }
}
