/*
 * Two callbacks that take a list position and the SwipeMenu to build or update.
 */
package com.miletra.utils.swipelistview;

public interface SwipeMenuCreator {

    public void create(int position, SwipeMenu menu);
    public void updateMenu(int position, SwipeMenu menu);

}
