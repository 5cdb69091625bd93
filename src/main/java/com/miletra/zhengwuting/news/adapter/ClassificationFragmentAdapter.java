package com.miletra.zhengwuting.news.adapter;

import android.support.v4.app.FragmentManager;

import com.miletra.zhengwuting.affairspublic.adapter.MyFragmentPagerAdapter;
import com.miletra.zhengwuting.news.ui.NewsListFragment;

import java.util.ArrayList;

/**
 * One news list page per news class, in the order of the classes.
 */
public class ClassificationFragmentAdapter extends MyFragmentPagerAdapter {

	public ClassificationFragmentAdapter(FragmentManager fm, ArrayList<NewsListFragment> fragments) {
		super(fm, fragments);
	}
}
