package com.belretra.citybao.model;

/**
 * A city of the city list; isSelected is "0" for the chosen city and "1" for the others.
 */
public class CityModel {

    private String pkid;
    private String name;
    private String isSelected;

    public CityModel(String pkid, String name, String isSelected) {
        this.pkid = pkid;
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getPkid() {
        return pkid;
    }

    public String getName() {
        return name;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
