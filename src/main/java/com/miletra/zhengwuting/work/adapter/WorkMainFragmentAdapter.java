package com.miletra.zhengwuting.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the online-services catalogue (department, personal, enterprise), in the order given.
 */
public class WorkMainFragmentAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> mFragments;

	public WorkMainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
