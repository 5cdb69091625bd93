package com.belretra.citybao.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture from its address into an ImageView.
 */
public class BitmapManager {

    public void loadBitmap(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
