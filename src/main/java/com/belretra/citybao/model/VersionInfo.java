package com.belretra.citybao.model;

/**
 * The app version that the server offers: its number, the APK's address and the update type
 * ("1" is a forced update).
 */
public class VersionInfo {

    private String versionno;
    private String url;
    private String type;

    public String getVersionno() {
        return versionno;
    }

    public void setVersionno(String versionno) {
        this.versionno = versionno;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
