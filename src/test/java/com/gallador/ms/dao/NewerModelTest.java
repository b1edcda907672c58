/*
 * Feeds hand-written JSON straight into ThreadDao, DiscuzDao and JSONUtils and checks the models
 * they build, with no Android runtime or network involved. The JSON text uses unquoted keys and
 * single quotes, which the org.json parser accepts. One test reads a home response twice, once for
 * threads and once for the gallery. One walks a block-and-forum tree, and one pins the defaults of
 * the JSONUtils getters.
 */
package com.gallador.ms.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallador.ms.model.bbsEntity.DiscuzBlockList;
import com.gallador.ms.model.bbsEntity.HomeImageList;
import com.gallador.ms.model.bbsEntity.HomeThreadList;
import com.gallador.ms.model.bbsEntity.ThreadWithImgDetail;
import com.gallador.ms.utils.JSONUtils;

import org.json.JSONObject;
import org.junit.Test;

/** The parsing rules the newer lists rest on, through the daos that call them. */
public class NewerModelTest {

	@Test
	public void homeHotPageCarriesPagingThreadsAndGallery() throws Exception {
		JSONObject json = new JSONObject("{ret:0,parts:{pageindex:2,pagecount:5,"
				+ "threads:[{threadid:7,title:'a'},{threadid:9,title:'b'}],"
				+ "images:[{threadid:3,title:'g',img:'http://i.example/1.png',imgdesc:'d'}]}}");
		// Both ThreadDao readers take the same object, so a single home response must carry the
		// threads array and the images array under parts.
		HomeThreadList list = ThreadDao.GetHomeHotThreadList(json);
		// pageindex 2 comes back from both getCurrentPage and getPageIndex. getCount is the length
		// of the threads array (2), not pagecount (5).
		assertEquals(2, list.getCurrentPage());
		assertEquals(2, list.getPageIndex());
		assertEquals(5, list.getPageCount());
		assertEquals(2, list.getCount());
		assertEquals(9, list.getDataList().get(1).getThreadID());
		HomeImageList images = ThreadDao.GetHomeImageListList(json);
		assertEquals("d", ((ThreadWithImgDetail) images.getDataList().get(0)).getImgDESC());
		// a page without its array is not a page: the dao answers null
		assertNull(ThreadDao.GetForumThreadList(new JSONObject("{ret:0,parts:{pageindex:1}}")));
	}

	@Test
	public void forumTreeGroupsForumsByBlock() throws Exception {
		DiscuzBlockList tree = DiscuzDao.GetDiscuzAllListList(new JSONObject("{ret:0,parts:{blocks:["
				+ "{blockname:'A',forums:[{forumid:11,forumname:'x'},{forumid:12,forumname:'y'}]},"
				+ "{blockname:'B',forums:[]}]}}"));
		assertEquals(2, tree.getDataList().size());
		assertEquals("A", tree.getDataList().get(0).getBlockName());
		assertEquals(12, tree.getDataList().get(0).getForumList().get(1).getForumID());
		// An empty forums array gives an empty list, not null, so callers can iterate every block
		// without a check.
		assertTrue(tree.getDataList().get(1).getForumList().isEmpty());
	}

	@Test
	public void jsonReadsTolerateNullObjectsAndMissingKeys() throws Exception {
		assertEquals(1, JSONUtils.getInt(null, "ret", 1));
		assertEquals("d", JSONUtils.getString(null, "msg", "d"));
		// Each value is awkward on purpose. The string '0' must read as int 0, an explicit null
		// falls back to the default, and 12345678901 is past the int range so it needs getLong.
		// The string 'true' must read as a boolean.
		JSONObject o = new JSONObject("{ret:'0',msg:null,n:12345678901,ok:'true'}");
		assertEquals(0, JSONUtils.getInt(o, "ret", 1));
		assertEquals("d", JSONUtils.getString(o, "msg", "d"));
		assertEquals(12345678901L, JSONUtils.getLong(o, "n", 0));
		assertTrue(JSONUtils.getBoolean(o, "ok", false));
	}
}
