/*
 * Three public strings for sorting, each starting empty rather than null.
 */
package com.belretra.citybao.model;

public class CountrySortToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";
}
