/*
 * Plain holder with four string fields and their accessors. Unlike the other beans here it has no
 * getFromJson, so it is filled only through its setters.
 */
package com.miletra.zhengwuting.affairspublic.bean;

public class DepartmentIntroductionBean {

    private String departList;
    private String people_url;
    private String huanXinName;
    private String huanXinAccount;

    public String getHuanXinName() {
        return huanXinName;
    }

    public void setHuanXinName(String huanXinName) {
        this.huanXinName = huanXinName;
    }

    public String getHuanXinAccount() {
        return huanXinAccount;
    }

    public void setHuanXinAccount(String huanXinAccount) {
        this.huanXinAccount = huanXinAccount;
    }

    public String getDepartList() {
        return departList;
    }

    public void setDepartList(String departList) {
        this.departList = departList;
    }

    /**
     * getPeopleUrl and setPeopleUrl read and write the people_url field.
     */
    public String getPeopleUrl() {
        return people_url;
    }

    public void setPeopleUrl(String people_url) {
        this.people_url = people_url;
    }
}
