/*
 * Contract for filling in a SwipeMenu passed to create.
 */
package com.belretra.citybao.widget.SwipeListview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);

}
