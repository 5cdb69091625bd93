package com.belretra.citybao.utils.slide_effects;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The page moving out to the right fades and shrinks behind the next one.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        if (position <= 0 || position > 1) { // [-Infinity,0] and (1,+Infinity]: as laid out
            ViewHelper.setAlpha(view, position < -1 || position > 1 ? 0 : 1);
            ViewHelper.setTranslationX(view, 0);
            ViewHelper.setScaleX(view, 1);
            ViewHelper.setScaleY(view, 1);
        } else { // (0,1]: held in place, fading and shrinking
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            ViewHelper.setAlpha(view, 1 - position);
            ViewHelper.setTranslationX(view, view.getWidth() * -position);
            ViewHelper.setScaleX(view, scale);
            ViewHelper.setScaleY(view, scale);
        }
    }
}
