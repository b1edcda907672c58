/*
 * Robolectric tests of the local stores. Each store object is bound to an Activity through
 * LocalObjectFactory.getInstance, written with storeObject and read back into a fresh object with
 * instantiateInner. The tests cover the reading history, the post and book collections, the
 * forum-tree cache with its one-day age, and the list-refresh flags kept by SharedPreferencesUtil.
 */
package com.gallador.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.BlockTree;
import com.gallador.model.bbsEntity.BlockTreeLeaf;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bookEntity.BookDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** History, collections and the forum tree cache stored through LocalObjectFactory; list refresh settings. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private final Activity mActivity = Robolectric.buildActivity(Activity.class).get();

	private static PostItemDetail post(int id, String title) {
		PostItemDetail p = new PostItemDetail();
		p.setPostID(id);
		p.setTitle(title);
		p.setAuthorName("老兵");
		return p;
	}

	@Test
	public void historyKeepsLatestFirstOnceAndCollectRefusesDuplicates() {
		BBSLocalHistory history = new BBSLocalHistory();
		LocalObjectFactory factory = LocalObjectFactory.getInstance(mActivity, history);
		factory.instantiateInner();
		history.addItem(post(1, "一"));
		history.addItem(post(2, "二"));
		// Re-adding post 1 is accepted and moves it to the front without a second copy, so after
		// storing and reloading there are two items with post 1 first.
		assertTrue(history.addItem(post(1, "一")));
		factory.storeObject();

		BBSLocalHistory again = new BBSLocalHistory();
		LocalObjectFactory.getInstance(mActivity, again).instantiateInner();
		assertEquals(2, again.getCount());
		assertEquals(1, again.getRealItem(0).getPostID());
		assertEquals("二", again.getRealItem(1).getTitle());
		assertEquals("老兵", again.getRealItem(1).getAuthorName());

		BBSLocalCollect collect = new BBSLocalCollect();
		// Unlike the history, the collection refuses the same post twice.
		assertTrue(collect.addItem(post(5, "五")));
		assertFalse(collect.addItem(post(5, "五")));
		assertEquals(1, collect.getCount());
	}

	@Test
	public void bookCollectKeepsCoverAndTreeCacheAges() {
		// with an SD card the stores live there (LocalExtraFileManager)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BookLocalCollect books = new BookLocalCollect();
		LocalObjectFactory factory = LocalObjectFactory.getInstance(mActivity, books);
		BookDetail book = new BookDetail(8);
		book.setBookID(8);
		book.setBookName("长征");
		// A 4 by 4 bitmap is enough to show that the cover survives storing and loading.
		book.setBookCover(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertTrue(books.addItem(book));
		assertFalse(books.addItem(book));
		factory.storeObject();
		BookLocalCollect loaded = new BookLocalCollect();
		LocalObjectFactory.getInstance(mActivity, loaded).instantiateInner();
		assertEquals("长征", loaded.getRealItem(0).getBookName());
		assertNotNull(loaded.getRealItem(0).getBookCover());

		BBSTreeLocal cache = new BBSTreeLocal();
		// isOneDay is true for a new cache and false just after a stored tree is reloaded, so a
		// freshly stored tree is not yet counted as a day old.
		assertTrue(cache.isOneDay());
		BlockTree tree = new BlockTree();
		BlockTreeLeaf leaf = new BlockTreeLeaf();
		leaf.setBlockName("军事");
		BaseForumDetail forum = new BaseForumDetail();
		forum.setForumID(5);
		forum.setForumName("陆军");
		leaf.getForums().add(forum);
		tree.getTrees().add(leaf);
		cache.setTree(tree);
		LocalObjectFactory.getInstance(mActivity, cache).storeObject();
		BBSTreeLocal reloaded = new BBSTreeLocal();
		LocalObjectFactory.getInstance(mActivity, reloaded).instantiateInner();
		assertFalse(reloaded.isOneDay());
		assertEquals("陆军", reloaded.getTree().getTrees().get(0).getForums().get(0).getForumName());
	}

	@Test
	public void listRefreshIsDueUntilMarked() {
		SharedPreferencesUtil pref = SharedPreferencesUtil.getPref(mActivity);
		// Each key reads as due until setIsReferData marks it, and marking one key leaves the
		// others due.
		assertTrue(pref.getIsReferData("homeheadlineref"));
		pref.setIsReferData("homeheadlineref");
		assertFalse(pref.getIsReferData("homeheadlineref"));
		assertTrue(pref.getIsReferData("homehotlineref"));
		// The photo preference reads true when nothing has been set.
		assertTrue(pref.getPhotoPreference(mActivity));
	}
}
