/*
 * Checks the stored state behind the news list and the settings screen. PreferenceController and
 * UserManager must read and write one shared font-size value. A channel must count as needing an
 * update until its refresh time is saved. DiscCache must keep text per key, so a new instance
 * reads what an earlier one wrote.
 */
package com.gallador.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.topnews.cache.DiscCache;
import com.gallador.ms.topnews.controller.PreferenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Preferences and the disc cache that the news list and the settings screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoredStateTest {

	@Test
	public void fontSizeStoredByTheNewsDialogsIsWhatSettingsReads() {
		Application app = RuntimeEnvironment.getApplication();
		// The activity is only built, not set up; it serves as the context for UserManager.
		Activity settings = Robolectric.buildActivity(Activity.class).get();
		PreferenceController prefs = new PreferenceController(app);
		// Both sides start from the same stored default of 2.
		assertEquals(2, prefs.getContentFontSize());
		assertEquals(2, UserManager.getUserManager(settings).getUserSettingWordSize());
		// Writing through either side must be read back by the other, in both directions.
		prefs.applyValue(app.getString(R.string.sp_content_font_size_key), 1);
		assertEquals(1, UserManager.getUserManager(settings).getUserSettingWordSize());
		UserManager.getUserManager(settings).setUserSettingWordSize(3);
		assertEquals(3, prefs.getContentFontSize());
	}

	@Test
	public void aChannelNeedsUpdateUntilItsRefreshIsSaved() {
		PreferenceController prefs = new PreferenceController(RuntimeEnvironment.getApplication());
		// Channel 5 needs an update until its time is saved; channel 6 is unaffected.
		assertTrue(prefs.isChannelDataNeedUpdate(5));
		prefs.saveChannelDataLastUpdateTime(5);
		assertFalse(prefs.isChannelDataNeedUpdate(5));
		assertTrue(prefs.isChannelDataNeedUpdate(6));
	}

	@Test
	public void discCacheKeepsTextPerKeyAcrossInstances() {
		Application app = RuntimeEnvironment.getApplication();
		// Each step uses a new DiscCache, so the values must come from storage, not an instance's
		// memory.
		assertNull(new DiscCache(app, ".data", 2).get("news_channle_1"));
		new DiscCache(app, ".data", 2).put("news_channle_1", "{\"a\":1}");
		// A key that extends another with "/x" is stored separately and does not overwrite it.
		new DiscCache(app, ".data", 2).put("news_channle_1/x", "other");
		assertEquals("{\"a\":1}", new DiscCache(app, ".data", 2).get("news_channle_1"));
		assertEquals("other", new DiscCache(app, ".data", 2).get("news_channle_1/x"));
	}
}
