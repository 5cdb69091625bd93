/*
 * Plain holder for one reply to a notice. All seven values are Strings that read as null until
 * set, and the setters store them without checks.
 */
package com.belretra.citybao.model;

/**
 * A reply to a notice.
 */
public class MessageResponseInfo {

    private String pkid;
    private String content;
    /**
     * Kept as the server's text and not parsed into a date.
     */
    private String create_time;
    private String userid;
    private String contentid;
    private String username;
    /**
     * A String, unlike PhoneModel's Bitmap, so turning it into a picture is left to the code that
     * shows the reply.
     */
    private String image;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
