/*
 * Keeps a SparseArray of views in the row's view_holder tag. The first get of an id calls
 * findViewById and stores the view. Later gets on the same row return the stored view without
 * searching again.
 */
package com.miletra.zhengwuting.frame.base;

import android.util.SparseArray;
import android.view.View;

import com.belretra.citybao.R;

/**
 * Finds a row's views once and keeps them on the row.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(R.id.view_holder);
        if (views == null) {
            views = new SparseArray<View>();
            row.setTag(R.id.view_holder, views);
        }
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
