/*
 * Squeezes ViewPager pages horizontally as they slide, so the outgoing and incoming pages fold
 * toward the edge they share.
 */
package com.belretra.citybao.utils.slide_effects;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // Pages more than one width away are reset to full width with a centred pivot, so a
        // squeezed page is whole again when it returns.
        if (position < -1){ // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewHelper.setScaleX(view, 1);
        } else if (position <= 0) { // [-1,0]
            // The left page shrinks toward its right edge; at position -0.25 scaleX is 0.75.
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
            ViewHelper.setPivotY(view, 0);
            ViewHelper.setScaleX(view, 1 + position);
        } else if (position <= 1) { // (0,1]
            // The right page shrinks toward its left edge; at position 0.4 scaleX is 0.6.
            ViewHelper.setPivotX(view, 0);
            ViewHelper.setPivotY(view, 0);
            ViewHelper.setScaleX(view, 1 - position);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewHelper.setScaleX(view, 1);
        }

    }
}
