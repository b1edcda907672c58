/*
 * Drives XListView with synthetic touch events and adapter clicks, and counts listener callbacks
 * in calls: index 0 for onRefresh, index 1 for onLoadMore. The list must be attached to an
 * activity and the main looper idled before any touch, so that layout has run. The short pull is
 * followed by another idle before the long pull starts.
 */
package com.gallador.ms.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull gestures every newer list refreshes and pages with. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Written by the anonymous listener and read by the assertions; JUnit builds a new test
	 * instance per test, so both counts start at zero.
	 */
	private final int[] calls = new int[2];

	/**
	 * Sends one event straight to onTouchEvent, bypassing dispatch, at x 100 and the given y, with
	 * down time and event time both set to now.
	 */
	private static void touch(XListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
		e.setLocation(100, y);
		list.onTouchEvent(e);
	}

	@Test
	public void pullingTheHeaderFarEnoughRefreshesAndTheFooterLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		// a short pull springs back without a refresh
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 150);
		touch(list, MotionEvent.ACTION_UP, 150);
		assertEquals(0, calls[0]);
		shadowOf(Looper.getMainLooper()).idle();

		// A 200 px drag from y 100 to 300, made in two moves, must trigger a refresh where the 50
		// px drag did not.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		assertEquals(1, calls[0]);
		list.stopRefresh();

		// the footer row asks for the next page once until stopLoadMore
		int footer = list.getCount() - 1;
		// The footer is the last adapter position; clicking it twice with no stopLoadMore in
		// between must yield exactly one onLoadMore.
		list.getAdapter().getView(footer, null, list).performClick();
		list.getAdapter().getView(footer, null, list).performClick();
		assertEquals(1, calls[1]);
	}
}
