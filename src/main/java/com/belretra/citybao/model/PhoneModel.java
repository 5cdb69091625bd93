/*
 * Holds one address-book contact together with what the server reports about its number.
 * UserManager.getphonelist creates new PhoneModels with phone, statues, code and name. It also
 * copies statues and code onto every entry of Constants.phoneModels whose phone is equal, so those
 * shared entries change in place.
 */
package com.belretra.citybao.model;

import android.graphics.Bitmap;

/**
 * A contact of the phone's address book, with the city account that uses its number.
 */
public class PhoneModel {

    /**
     * An int, so it reads 0 until set, while the String fields read null.
     */
    private int pkid;
    private String phone;
    /**
     * Set by getphonelist, which falls back to "1" when the server sends none.
     */
    private String statues;
    private String code;
    private String name;
    private String headicon;
    private String contactid;
    private String header;
    /**
     * Kept in memory as a decoded Bitmap and set through setHeadBitmaop.
     */
    private Bitmap headBitmap;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatues() {
        return statues;
    }

    public void setStatues(String statues) {
        this.statues = statues;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public void setHeadBitmaop(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }
}
