package com.belretra.citybao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch that slides.
 */
public class SlipButton extends Switch {

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
