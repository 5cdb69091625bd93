/*
 * Pages the welcome screen's prepared views. Each view is added to the pager when its page is made
 * and removed when the page is destroyed. The same view is used as the page key, which
 * isViewFromObject then compares.
 */
package com.belretra.citybao.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the welcome screen.
 */
public class WelcomeAdapter extends PagerAdapter {

    private List<View> mViews = new ArrayList<View>();

    /**
     * Replaces the list of pages and notifies at once, so the pager re-reads the count.
     */
    public void setData(List<View> views) {
        mViews = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so matching is done by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Each view is an existing instance; it must be removed in destroyItem before it can be
        // added to the pager again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
