/*
 * Tests the humour requests through Calls.call on a PengfuController, with the server answering in
 * JSON. content reads one joke with 800203, answered as 800204, and vote sends a ding or cai
 * request whose answer code is the request code plus 2.
 */
package com.gallador.control;

import static com.gallador.control.Calls.args;
import static com.gallador.control.Calls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.humorEntity.HumorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Humour jobs: PengfuController → PengfuBusinessThread → PengfuBusiness → server stand-in (JSON). */
@RunWith(RobolectricTestRunner.class)
public class HumourBusinessTest {

	private static Bundle humour(int request, Bundle args, int answer) throws Exception {
		return call(new PengfuController(), request, args, answer);
	}

	private static HumorItem content(int id) throws Exception {
		Bundle answer = humour(800203, args("humorID", id), 800204);
		assertTrue(((ResultWithMessage) answer.getSerializable("result")).getResult());
		return (HumorItem) answer.getSerializable("humor");
	}

	private static boolean vote(int request, int id) throws Exception {
		// For example, 800301 is answered as 800303 and 800401 as 800403.
		return ((ResultWithMessage) humour(request, args("humorID", id), request + 2).getSerializable("result")).getResult();
	}

	@Test
	public void dingAndCaiAreCounted() throws Exception {
		// Counts are read fresh before voting, so votes stored by earlier tests in the same run do
		// not upset the +1 checks.
		HumorItem before = content(704);
		assertTrue(vote(800301, 704));
		assertEquals(before.getDingCount() + 1, content(704).getDingCount());
		assertTrue(vote(800401, 704));
		assertEquals(before.getStepCount() + 1, content(704).getStepCount());
	}

	@Test
	public void voteOnAMissingJokeFails() throws Exception {
		// There is no joke with ID 1, so the vote fails.
		assertFalse(vote(800301, 1));
	}
}
