/*
 * Holds the views of one CommonAdapter row. The holder inflates the row, stores itself in the
 * row's tag, and caches each child view the first time it is looked up by id. Through get, a
 * recycled row gives back its holder, and the set methods change the cached children.
 */
package com.belretra.citybao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The views of one CommonAdapter row, found once and set by id.
 */
public class ViewHolder {

    /**
     * Caches child views by id, so findViewById runs at most once per id for each row.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets get find it again when the row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must be a view this class created, because its tag is cast to
     * ViewHolder.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, String text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setTextColor(int id, int color) {
        this.<TextView>getView(id).setTextColor(color);
    }

    public void setVisible(int id, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view gives up its space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
    }

    public void setImageDrawable(int id, Drawable drawable) {
        this.<ImageView>getView(id).setImageDrawable(drawable);
    }

    /** Loads the picture at url, showing defaultRes (when not 0) until it arrives or fails. */
    public void setImageResourceByUrl(int id, String url, int defaultRes) {
        // A new options object is built on every call. A defaultRes of 0 means no placeholder is
        // shown.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageOnFail(defaultRes).showImageForEmptyUri(defaultRes).build();
        // Requires ImageLoader to have been initialised with a configuration beforehand.
        ImageLoader.getInstance().displayImage(url, this.<ImageView>getView(id), options);
    }

    public void setCompoundDrawables(int id, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.<TextView>getView(id).setCompoundDrawables(left, top, right, bottom);
    }

    public void setLayoutParams(int id, LinearLayout.LayoutParams params) {
        getView(id).setLayoutParams(params);
    }

    public void setNumColumns(int id, int columns) {
        this.<GridView>getView(id).setNumColumns(columns);
    }

    public void setAdapter(int id, ListAdapter adapter) {
        this.<AdapterView<ListAdapter>>getView(id).setAdapter(adapter);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnItemClickListener(int id, AdapterView.OnItemClickListener listener) {
        this.<AdapterView<?>>getView(id).setOnItemClickListener(listener);
    }
}
