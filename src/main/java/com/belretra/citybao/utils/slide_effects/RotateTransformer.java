/*
 * Shrinks and spins ViewPager pages as they slide, with both scale and rotation tied to the page's
 * offset from centre.
 */
package com.belretra.citybao.utils.slide_effects;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View view, float position) {
        // Pages more than one width away keep whatever transform they last had.
        if (position < -1){ // [-Infinity,-1)
            // This page is way off-screen to the left; it is left untouched.
        } else if (position <= 0) { // [-1,0]
            // At position -0.5 the page is half size and turned -180 degrees; at -1 it has scale
            // 0.
            ViewHelper.setScaleX(view, 1 + position);
            ViewHelper.setScaleY(view, 1 + position);
            ViewHelper.setRotation(view,position * 360);

        } else if (position <= 1) { // (0,1]
            ViewHelper.setScaleX(view, 1 - position);
            ViewHelper.setScaleY(view, 1 - position);
            ViewHelper.setRotation(view,position*360);

        }

    }
}
