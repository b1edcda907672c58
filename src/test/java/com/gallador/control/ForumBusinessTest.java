/*
 * Tests the forum and home-page requests through Calls.call, using a new BBSPostController each
 * time. Posting and replying need a logged-in user from Calls.newUser, while reading threads,
 * digging floors, fetching image flows and loading home lists need no login. Each answer is
 * checked through its status or result entry, or through the list or count the answer Bundle
 * carries.
 */
package com.gallador.control;

import static com.gallador.control.Calls.args;
import static com.gallador.control.Calls.call;
import static com.gallador.control.Calls.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.model.bbsEntity.ImageFlowList;
import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.model.bbsEntity.PostPost;
import com.gallador.model.bbsEntity.PostWebContent;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.model.userEntity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forum and home lists: BBSPostController → BBSPostBusinessThread → BBSPostBusiness → server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumBusinessTest {

	private static Bundle bbs(int request, Bundle args, int answer) throws Exception {
		return call(new BBSPostController(), request, args, answer);
	}

	@Test
	public void postingWithoutLoginIsRefused() throws Exception {
		// No login is made before posting, so the answer's status must be a failure.
		Bundle answer = bbs(100401, args("post", new PostPost("无人发帖", "正文", 11, "", 0)), 100403);
		assertFalse(status(answer).getResult());
	}

	@Test
	public void replyAppearsInTheThreadsReplies() throws Exception {
		User user = Calls.newUser();
		String text = "回复" + Calls.newName();
		// The reply goes to thread 5003, and reading page 1 of that thread's replies afterwards
		// must show it as the last item, under the replying user's name.
		Bundle answer = bbs(100501, args("post", new QuotedReplyPost(0, text, 5003, user.getUserToken())), 100503);
		assertTrue(status(answer).getResult());
		RepliesEntity replies = (RepliesEntity) bbs(100601, args("threadId", 5003, "page", 1), 100603).getSerializable("replies");
		RepliesItemEntity last = replies.getItemList().get(replies.getItemList().size() - 1);
		assertTrue(last.getRepliesItemContent().contains(text));
		assertEquals(user.getUserName(), last.getRepliesItemName());
	}

	@Test
	public void replyToALockedThreadIsRefused() throws Exception {
		User user = Calls.newUser();
		// Thread 5013 is locked on the server, so a reply from a logged-in user is still refused.
		Bundle answer = bbs(100501, args("post", new QuotedReplyPost(0, "锁帖回复", 5013, user.getUserToken())), 100503);
		assertFalse(status(answer).getResult());
	}

	@Test
	public void digAFloor() throws Exception {
		// Digging floor 5001 of thread 5001 succeeds, while post 1 in the same thread fails.
		assertTrue(status(bbs(100701, args("threadId", 5001, "postId", 5001), 100703)).getResult());
		assertFalse(status(bbs(100701, args("threadId", 5001, "postId", 1), 100703)).getResult());
	}

	@Test
	public void threadPageAndPageCount() throws Exception {
		// Asks for page 1 of thread 5001; a single answer holds both the page count and the page
		// content.
		Bundle answer = bbs(100304, args("post", new PostWebContent(5001, 1, 1, true, false, false)), 100303);
		assertEquals(1, ((PostPageCount) answer.getSerializable("page")).getPageCount());
		assertTrue(((PostWebContent) answer.getSerializable("post")).getContent().contains("远海训练"));
	}

	@Test
	public void imageFlowOfAThread() throws Exception {
		// The key here is ThreadID with a capital T, and the image-flow answer reports success
		// under result rather than status.
		Bundle answer = bbs(200801, args("ThreadID", 5006), 200803);
		assertTrue(((ResultWithMessage) answer.getSerializable("result")).getResult());
		assertEquals(3, ((ImageFlowList) answer.getSerializable("imageflow")).getTopImagePostOfHomepageList().size());
	}

	@Test
	public void homeLists() throws Exception {
		// Each home list answers with list_close, which is only checked to be above zero; the
		// 200604 list takes no page argument.
		assertTrue(bbs(200104, args("page", 1), 200103).getInt("list_close") > 0);
		assertTrue(bbs(200204, args("page", 1), 200203).getInt("list_close") > 0);
		assertTrue(bbs(200304, args("page", 1), 200303).getInt("list_close") > 0);
		assertTrue(bbs(200404, args("page", 1), 200403).getInt("list_close") > 0);
		assertTrue(bbs(200504, args("page", 1), 200503).getInt("list_close") > 0);
		assertTrue(bbs(200604, args(), 200603).getInt("list_close") > 0);
		// The head-book list, 200701, holds three books.
		assertEquals(3, ((HeadBookList) bbs(200701, args(), 200703).getSerializable("book")).getItems().size());
	}
}
