package com.miletra.zhengwuting.query.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the tracking screen (my applications, query, my materials), in the order given.
 */
public class QueryMainFragmentAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> mFragments;

	public QueryMainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
