/*
 * Serves a list of fragments to a ViewPager: page i is the fragment at index i, and the page count
 * is the list size. The list is kept by reference, not copied.
 */
package com.miletra.zhengwuting.affairspublic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tabbed screen, one fragment each, in the order given.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<? extends Fragment> mFragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
