package com.miletra.zhengwuting.frame.widget.syipemenulistview;

/**
 * Mainly to create menu items.
 */
public interface SwipeMenuCreator {

	/**
	 * Called with the menu to fill; implementations add their items to parent.
	 */
	void create(SwipeMenu parent);
}
