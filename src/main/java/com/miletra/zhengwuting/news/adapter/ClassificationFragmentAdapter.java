package com.miletra.zhengwuting.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miletra.zhengwuting.news.ui.NewsListFragment;

import java.util.ArrayList;

/**
 * One news list page per news class, in the order of the classes.
 */
public class ClassificationFragmentAdapter extends FragmentPagerAdapter {

	private final ArrayList<NewsListFragment> mFragments;

	public ClassificationFragmentAdapter(FragmentManager fm, ArrayList<NewsListFragment> fragments) {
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
