/*
 * A plain holder that a swipe row reads when it builds one button. Width and background size and
 * fill the button, while title text, colour and size style its label.
 */
package com.miletra.utils.swipelistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, background and title.
 */
public class SwipeMenuItem {

    private Context mContext;
    /**
     * Left at 0, the button gets zero width in the row and takes no space.
     */
    private int width;
    private Drawable background;
    private String title;
    private int titleColor = Color.BLACK;
    /**
     * Passed to TextView.setTextSize, so black at 16 is the look of an unstyled title.
     */
    private int titleSize = 16;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }
}
