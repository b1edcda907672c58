/*
 * Serves tab fragments by position from a list that addFragment replaces whole.
 */
package com.gallador.ms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab pages.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	public MainFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Replaces the list rather than appending to it, and keeps the caller's list, so later changes
	 * to that list change getCount.
	 */
	public void addFragment(List<Fragment> list) {
		mFragmentList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}
}
