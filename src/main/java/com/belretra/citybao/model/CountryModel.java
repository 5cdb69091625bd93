/*
 * Public-field holder for a country's name, number and sort key, plus a copy of the number with
 * its separators removed.
 */
package com.belretra.citybao.model;

import android.graphics.drawable.Drawable;

public class CountryModel {
    public String countryName;
    public String countryNumber;
    public String simpleCountryNumber;
    public String countrySortKey;
    public Drawable contactPhoto;

    public CountryModel(String name, String number, String sortKey){
        this.countryName = name;
        this.countryNumber = number;
        this.countrySortKey = sortKey;
        // Strips hyphens and whitespace, so "+1 20-3" becomes "+1203"; with a null number the
        // compact copy stays null.
        if(number != null) {
            this.simpleCountryNumber = number.replaceAll("\\-|\\s", "");
        }
    }
}
