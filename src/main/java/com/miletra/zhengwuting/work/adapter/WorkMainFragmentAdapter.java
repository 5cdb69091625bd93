package com.miletra.zhengwuting.work.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.miletra.zhengwuting.affairspublic.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the online-services catalogue (department, personal, enterprise), in the order given.
 */
public class WorkMainFragmentAdapter extends MyFragmentPagerAdapter {

	public WorkMainFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
