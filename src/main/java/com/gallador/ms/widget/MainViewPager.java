package com.gallador.ms.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * The main screen's pager of tab fragments. Tabs change through the bottom bar only, so a
 * horizontal swipe stays with the tab's own views (its channel pager, gallery or lists).
 */
public class MainViewPager extends ViewPager {
	/** The tab fragments, in page order. */
	private List<Fragment> mFragmentList;

	public MainViewPager(Context context) {
		super(context);
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFragmentList(List<Fragment> fragmentList) {
		mFragmentList = fragmentList;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
