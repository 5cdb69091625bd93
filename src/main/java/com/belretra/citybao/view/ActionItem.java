package com.belretra.citybao.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: a title and an optional icon (0 for none).
 */
public class ActionItem {

    public final CharSequence mTitle;
    public final Drawable mDrawable;

    public ActionItem(Context context, String title, int drawableId) {
        mTitle = title;
        mDrawable = drawableId == 0 ? null : context.getResources().getDrawable(drawableId);
    }
}
