package com.gallador.ms.db.biz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadHistoryDBTest {

	@Test
	public void aVisitedThreadIsRememberedAcrossInstances() {
		Context context = RuntimeEnvironment.getApplication();
		new ThreadHistoryDB(context).add(42, "{\"threadid\":42}");
		new ThreadHistoryDB(context).add(42, "{\"threadid\":42}");
		ThreadHistoryDB db = new ThreadHistoryDB(context);
		assertTrue(db.isThreadHistoryed(42));
		assertFalse(db.isThreadHistoryed(43));
	}
}
