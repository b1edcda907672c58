/*
 * Serves a list of BaseFragment pages to a ViewPager through FragmentPagerAdapter. The list comes
 * from the constructor or from addFragment, which either replaces it or appends one page, and both
 * refresh the pager. getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged
 * makes the pager treat every current page as gone and ask for them again.
 */
package com.gallador.ms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallador.ms.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ScrollFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The default empty list lets addFragment(BaseFragment) work after the one-argument
	 * constructor. The other constructor and addFragment(List) replace it with the caller's list,
	 * which this adapter then mutates directly.
	 */
	private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
	
	FragmentManager fm;

	public ScrollFragmentPagerAdapter(FragmentManager fm,
			List<BaseFragment> fragments_) {
		super(fm);
		fragmentList = fragments_;
		this.fm = fm;
	}

	public ScrollFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public void addFragment(List<BaseFragment> list) {
		this.fragmentList = list;
		notifyDataSetChanged();
	}

	public void addFragment(BaseFragment mFragment) {
		this.fragmentList.add(mFragment);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return FragmentPagerAdapter.POSITION_NONE;
	}

	/**
	 * Empties the list but does not notify the pager; a notifying call such as addNullFragment
	 * should follow so the pager drops the pages.
	 */
	public void Clear() {
		if (fragmentList != null) {
			fragmentList.clear();
		}
	}

	/**
	 * Only refreshes the pager, so it picks up list changes made without notification, such as
	 * Clear.
	 */
	public void addNullFragment() {
		notifyDataSetChanged();
	}
}
