/*
 * Every touch event passes through a fling detector before normal dispatch. A fast, mainly
 * rightward fling calls onBackPressed, and that gesture is not passed on to the views.
 */
package com.belretra.citybao.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A screen that a swipe to the right closes, as the back key does.
 */
public class SwipeBackActivity extends BaseActivity {

    private GestureDetector mSwipeDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is created on the first touch and then reused for every later event.
        if (mSwipeDetector == null) {
            mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // The horizontal move must be to the right, more than twice the vertical move,
                    // and faster than 1000 px/s. For example, dx 300 with dy 100 passes, because
                    // 300 > 200.
                    if (e1 != null && e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) * 2
                            && vx > 1000) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        // A consumed fling ends here and the views never get it; all other events are dispatched
        // as usual.
        return mSwipeDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
