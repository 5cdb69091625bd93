/*
 * Plain holder for one notice as the message calls return it. Every value, including the counts
 * and the time, is kept as a String, so callers parse or compare the text themselves. Setters
 * store what they are given without checks, and unset fields read as null.
 */
package com.belretra.citybao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice: its text, sender, time, read flag ("0" unread), reply count and attachments.
 */
public class MessageInfo {

    private String pkid;
    private String title;
    private String content;
    private String createby;
    private String create_time;
    private String createname;
    private String readnum;
    /**
     * A text flag: an unread check must compare with "0" as a String, and null or "00" are not
     * equal to it.
     */
    private String readflg;
    private String respondNum;
    /**
     * Starts as an empty ArrayList, so getAttachmentInfos returns a list rather than null unless
     * setAttachmentInfos was given null. The getter returns the stored list itself, so adding to
     * it changes this notice's attachments.
     */
    private List<AttachmentInfo> attachmentInfos = new ArrayList<AttachmentInfo>();

    public String getPkid() {
        return pkid;
    }

    public void setPkid(String pkid) {
        this.pkid = pkid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getReadnum() {
        return readnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public String getReadflg() {
        return readflg;
    }

    public void setReadflg(String readflg) {
        this.readflg = readflg;
    }

    public String getRespondNum() {
        return respondNum;
    }

    public void setRespondNum(String respondNum) {
        this.respondNum = respondNum;
    }

    public List<AttachmentInfo> getAttachmentInfos() {
        return attachmentInfos;
    }

    public void setAttachmentInfos(List<AttachmentInfo> attachmentInfos) {
        this.attachmentInfos = attachmentInfos;
    }
}
