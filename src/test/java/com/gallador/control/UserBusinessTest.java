/*
 * Tests the user requests through Calls.call on a UserController. These cover register and login
 * through the Calls helpers, a user's own threads and replies, logout and the more-apps list. Some
 * tests log in to accounts the server already holds with fixed passwords, and the rest use fresh
 * names from Calls.newName.
 */
package com.gallador.control;

import static com.gallador.control.Calls.args;
import static com.gallador.control.Calls.call;
import static com.gallador.control.Calls.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserMyPostThreadList;
import com.gallador.model.userEntity.UserMyReplyThreadList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User jobs: UserController → UserBusinessThread → UserBusiness → server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserBusinessTest {

	private static Bundle user(int request, Bundle args, int answer) throws Exception {
		return call(new UserController(), request, args, answer);
	}

	@Test
	public void registeredUserCanLogInAndAWrongPasswordIsRefused() throws Exception {
		String name = Calls.newName();
		// Before registering, the new name cannot log in. After registering, the right password
		// gives a non-blank token and a wrong one is refused.
		assertFalse(status(Calls.login(name, "secret1")).getResult());
		assertTrue(Calls.register(name, "secret1").getResult());
		Bundle ok = Calls.login(name, "secret1");
		assertTrue(status(ok).getResult());
		assertFalse(((User) ok.getSerializable("user")).getUserToken().trim().isEmpty());
		assertFalse(status(Calls.login(name, "secret2")).getResult());
	}

	@Test
	public void registeringWithAWrongCaptchaOrATakenNameIsRefused() throws Exception {
		User taken = new User();
		taken.setUserName("老兵");
		taken.setPassword("secret1");
		// An unknown GUID makes the captcha wrong, so this request fails whatever the name. The
		// second try goes through Calls.register with a right captcha but a name that is already
		// taken.
		taken.setGUID("no-such-guid");
		taken.setValiCode("0000");
		assertFalse(status(user(400201, args("user", taken), 400204)).getResult());
		assertFalse(Calls.register("老兵", "secret1").getResult());
	}

	@Test
	public void myThreadsAndMyReplies() throws Exception {
		// A fixed account already on the server, with three threads and two replies on page 1.
		String token = ((User) Calls.login("书虫", "111111").getSerializable("user")).getUserToken();
		UserMyPostThreadList mine = (UserMyPostThreadList) user(400401, args("userToken", token, "page", 1), 400404)
				.getSerializable("list");
		assertEquals(3, mine.getPostItemDetialList().size());
		UserMyReplyThreadList replied = (UserMyReplyThreadList) user(400501, args("userToken", token, "page", 1), 400504)
				.getSerializable("list");
		assertEquals(2, replied.getPostItemDetialList().size());
	}

	@Test
	public void logoutEndsTheToken() throws Exception {
		// 山鹰 in GB2312 is also valid UTF-8: the form's declared charset decides.
		User me = (User) Calls.login("山鹰", "222222").getSerializable("user");
		// Logout is sent twice. The token is put back on the user before the second call so that
		// both requests carry the same token, and the second one is refused.
		String token = me.getUserToken();
		assertTrue(status(user(400601, args("user", me), 400604)).getResult());
		me.setUserToken(token);
		assertFalse(status(user(400601, args("user", me), 400604)).getResult());
	}

	@Test
	public void moreApps() throws Exception {
		Bundle answer = user(400701, args(), 400704);
		assertTrue(status(answer).getResult());
		// The more-apps list holds two entries.
		assertEquals(2, ((MoreAppList) answer.getSerializable("list")).getCount());
	}
}
