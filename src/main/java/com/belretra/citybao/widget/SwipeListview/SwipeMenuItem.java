package com.belretra.citybao.widget.SwipeListview;

import android.content.Context;

/**
 * One button of a SwipeMenu: an icon in a column of the given width (px).
 */
public class SwipeMenuItem {

	private final Context mContext;
	private int width;
	private int icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
