package com.miletra.zhengwuting.query.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.miletra.zhengwuting.affairspublic.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the tracking screen (my applications, query, my materials), in the order given.
 */
public class QueryMainFragmentAdapter extends MyFragmentPagerAdapter {

	public QueryMainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
