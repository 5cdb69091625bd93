package com.belretra.citybao.model;

/**
 * One tile of a home grid: its icon and its title.
 */
public class HomeGridViewInfo {

    private int drawable;
    private String title;

    public HomeGridViewInfo(int drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }
}
