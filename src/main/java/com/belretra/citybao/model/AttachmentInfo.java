/*
 * Plain holder for one notice attachment, with getters and setters over its id, name, URL and type
 * code.
 */
package com.belretra.citybao.model;

/**
 * An attachment of a notice: type "1" a picture, "3" a voice clip.
 */
public class AttachmentInfo {

    private String pkid;
    private String attachment_name;
    private String attachment_url;
    /**
     * Kept as a string code and compared as text rather than as a number.
     */
    private String type;

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getAttachment_name() {
        return attachment_name;
    }

    public void setAttachment_name(String attachment_name) {
        this.attachment_name = attachment_name;
    }

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
