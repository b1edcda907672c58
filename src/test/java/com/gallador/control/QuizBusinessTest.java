package com.gallador.control;

import static com.gallador.control.Calls.args;
import static com.gallador.control.Calls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallador.model.userEntity.User;
import com.gallador.yzdd.Entity.ScoreChartDetail;
import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDRule;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;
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
		assertTrue(rule.getMessage().contains("20"));
	}

	@Test
	public void question() throws Exception {
		Bundle answer = quiz(900301, args(), 900304);
		assertEquals(1, answer.getInt("status"));
		assertFalse(((YZDDQuestion) answer.getSerializable("question")).getExamQuestion().isEmpty());
	}

	@Test
	public void savedScoreEntersTheChartsAndUsesUpAPlay() throws Exception {
		User user = Calls.newUser();
		YZDDUserInfo before = info(user);
		assertTrue(before.getOverAge() > 0);
		assertTrue(save(user, 99).getResult());
		YZDDUserInfo after = info(user);
		assertEquals(99, after.getHighScore());
		assertEquals(before.getOverAge() - 1, after.getOverAge());
		YZDDScoreChartsList charts = (YZDDScoreChartsList) quiz(900501, args("pageIndex", 1, "pageSize", 10), 900504)
				.getSerializable("list");
		ScoreChartDetail top = charts.getTopScoreChatesList().get(0);
		assertEquals(user.getUserName(), top.getUserName());
	}

	@Test
	public void noMorePlaysOnceTheDaysAreUsed() throws Exception {
		User user = Calls.newUser();
		for (int left = info(user).getOverAge(); left > 0; left--) {
			assertTrue(save(user, 10).getResult());
		}
		assertFalse(save(user, 10).getResult());
	}
}
