package com.miletra.zhengwuting.frame.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off, so that only the screen's tab buttons change the
 * page.
 */
public class NoScrollViewPager extends ViewPager {

	private boolean mScrollble = true;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		mScrollble = scrollble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mScrollble && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrollble && super.onInterceptTouchEvent(ev);
	}
}
