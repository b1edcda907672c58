/*
 * Tests the quiz requests through Calls.call on a YZDDController: the rule text, a user's info and
 * score saving. info reads the YZDDUserInfo for a token, and save sends myScore with the user's
 * token and returns the YZDDSaveScore from the 900404 answer.
 */
package com.gallador.control;

import static com.gallador.control.Calls.args;
import static com.gallador.control.Calls.call;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallador.model.userEntity.User;
import com.gallador.yzdd.Entity.YZDDRule;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quiz jobs: YZDDController → YZDDThread → YZDDBusiness → server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizBusinessTest {

	private static Bundle quiz(int request, Bundle args, int answer) throws Exception {
		return call(new YZDDController(), request, args, answer);
	}

	private static YZDDUserInfo info(User user) throws Exception {
		// The user-info answer reaches the listener as 400204.
		return (YZDDUserInfo) quiz(900201, args("userToken", user.getUserToken()), 400204).getSerializable("user");
	}

	private static YZDDSaveScore save(User user, int score) throws Exception {
		return (YZDDSaveScore) quiz(900401, args("myScore", score, "userToken", user.getUserToken()), 900404).getSerializable("save");
	}

	@Test
	public void rule() throws Exception {
		YZDDRule rule = (YZDDRule) quiz(900101, args(), 900104).getSerializable("rule");
		// The rule text is expected to contain 20.
		assertTrue(rule.getMessage().contains("20"));
	}

	@Test
	public void noMorePlaysOnceTheDaysAreUsed() throws Exception {
		User user = Calls.newUser();
		// getOverAge gives the number of plays left. Each play is used up by one successful save,
		// and the save after the last play is refused.
		for (int left = info(user).getOverAge(); left > 0; left--) {
			assertTrue(save(user, 10).getResult());
		}
		assertFalse(save(user, 10).getResult());
	}
}
