/*
 * Drives the quiz screens in Robolectric against ServerStandIn, which is started before each test
 * along with a fresh host activity and a logged-out user. next builds whichever activity the
 * previous screen started, and waitFor pumps the main looper until a condition holds, because
 * answers from other threads arrive there. call sends one controller request and waits for a
 * chosen answer code, and logIn chains captcha, registration and login through it. next, waitFor
 * and dialogSaying are public so ShareScreensTest can reuse them.
 */
package com.gallador.yzdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BaseController;
import com.gallador.control.CommListener;
import com.gallador.control.UserController;
import com.gallador.control.UserManager;
import com.gallador.local.TokenStore;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserValiCode;
import com.gallador.ms.R;
import com.gallador.standin.ServerStandIn;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The quiz screens, started as their callers start them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {

	/**
	 * Plain activity that starts the first quiz screen and serves as the context for requests and
	 * the token store.
	 */
	private Activity mHost;

	@Before
	public void setUp() {
		ServerStandIn.start();
		mHost = Robolectric.buildActivity(Activity.class).setup().get();
		// Logging out first keeps the tests apart; the demo test expects the logged-out label.
		UserManager.getUserManager(mHost).cancelUser();
	}

	/** Builds the screen that the given one started last, with the intent it built. */
	public static Activity next(Activity from) throws Exception {
		// Takes the next intent this screen started from its shadow; the assert fails the test if
		// nothing was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The same intent is handed to the new activity so its extras reach it, and setup runs it
		// through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper (answers of the business threads) until done, at most 20 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls until done or until 20000 ms have passed; the condition is checked once more in
		// the final assert, so a timeout fails the test instead of returning silently.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep gives other threads time to post their answers between idles.
			Thread.sleep(5);
		}
		assertTrue(done.getAsBoolean());
	}

	public static AlertDialog dialogSaying(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only the latest dialog counts, and only while it is showing with exactly this message;
		// otherwise the result is null, so waitFor can poll on it.
		return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rule screen as gotoYZDD starts it. */
	private Activity rules() throws Exception {
		ActivityJumpControl.getInstance(mHost).gotoYZDD();
		return next(mHost);
	}

	/** One request through the app's controller, as a screen sends it; the answer's data. */
	private Bundle call(BaseController controller, int request, Bundle args, final int answer) throws Exception {
		final Bundle[] got = new Bundle[1];
		controller.setCommandListener(new CommListener() {
			public void execute(int what, Bundle data) {
				// Other answer codes are ignored, so only the expected one ends the wait.
				if (what == answer)
					got[0] = data;
			}
		});
		controller.sendRequest(request, args, mHost);
		waitFor(() -> got[0] != null);
		return got[0];
	}

	/** Registers (captcha 400801, register 400201) and logs in (400101) a new user; stored as the login screen does. */
	private User logIn() throws Exception {
		UserValiCode code = (UserValiCode) call(new UserController(), 400801, new Bundle(), 400804).getSerializable("code");
		User user = new User();
		// The nanoTime suffix, from 0 to 99999, makes a clash with an earlier registered name
		// unlikely.
		user.setUserName("答题" + System.nanoTime() % 100000);
		user.setPassword("secret1");
		user.setTelNumber("13800138000");
		user.setEmail("quiz@mail.example");
		user.setGUID(code.getGUID());
		user.setValiCode(ServerStandIn.captchaCode(code.getGUID()));
		Bundle args = new Bundle();
		args.putSerializable("user", user);
		call(new UserController(), 400201, args, 400204);
		args = new Bundle();
		args.putString("userName", user.getUserName());
		args.putString("passWord", "secret1");
		// Login (answer 400104) hands back the user with its token under "user".
		User in = (User) call(new UserController(), 400101, args, 400104).getSerializable("user");
		TokenStore.storeUser(mHost, in);
		return in;
	}

	@Test
	public void examRoundSavesTheScoreShowsItAndTheRankListHasThePlayer() throws Exception {
		User user = logIn();
		Activity rules = rules();
		// With a user logged in, the title button reads 开战.
		assertEquals("开战", text(rules, R.id.txTitleRefreshButton));
		rules.findViewById(R.id.txTitleRefreshButton).performClick();
		// user info (900201): a new player has no score and plays left, so Start shows
		Activity info = next(rules);
		waitFor(() -> info.findViewById(R.id.yzddUserStart).getVisibility() == View.VISIBLE);
		assertEquals("0", text(info, R.id.userScore));
		info.findViewById(R.id.yzddUserStart).performClick();
		// questions (900301): the seed's answers are all A, so A scores and B is a mistake; two mistakes save (900401)
		Activity exam = next(info);
		View a = exam.findViewById(R.id.questionAnswerA);
		// A scores one point, then two B mistakes end the round, so the saved score is 1.
		int[] clicks = { R.id.questionAnswerA, R.id.questionAnswerB, R.id.questionAnswerB };
		for (int id : clicks) {
			// Answer A being enabled with a listener means the next question has loaded.
			waitFor(() -> a.isEnabled() && a.hasOnClickListeners());
			exam.findViewById(id).performClick();
		}
		waitFor(() -> dialogSaying("保存成功！") != null);
		assertEquals(1, SharedPreferencesUtil.getPref(exam).getInt("yzddscore", 0));
		dialogSaying("保存成功！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work that follows the OK click run before next looks for the started
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		// the result screen shows the saved score; one of the two plays a day is left
		Activity result = next(exam);
		assertEquals("1", text(result, R.id.userResultRankScoreTitle));
		waitFor(() -> result.findViewById(R.id.yzddUserResultStart).getVisibility() == View.VISIBLE);
		// "share": the score goes as a reply to the quiz thread (100501)
		result.findViewById(R.id.yzddUserResultList).performClick();
		waitFor(() -> dialogSaying("数据提交成功！") != null);
		// rank list (900501)
		result.findViewById(R.id.yzddUserResultRankList).performClick();
		Activity ranks = next(result);
		ListView list = (ListView) ranks.findViewById(R.id.yzddUserRankList);
		waitFor(() -> {
			// Each poll measures and lays out the list at 480 by 4000, so rows exist as child
			// views once the rank data has arrived.
			list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 4000);
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView name = (TextView) list.getChildAt(i).findViewById(R.id.yzddRankListUser);
				if (name != null && user.getUserName().equals(name.getText().toString()))
					return "1 分".equals(((TextView) list.getChildAt(i).findViewById(R.id.yzddRankListScore)).getText().toString());
			}
			return false;
		});
	}

	@Test
	public void demoRunsTheBundledQuestionsUntilTheSecondMistake() throws Exception {
		Activity rules = rules();
		// Without logIn the button reads 登录, and the right button leads to the demo rules, whose
		// own right button starts the demo.
		assertEquals("登录", text(rules, R.id.txTitleRefreshButton));
		rules.findViewById(R.id.txTitleRightButton).performClick();
		Activity demoRule = next(rules);
		demoRule.findViewById(R.id.txTitleRightButton).performClick();
		Activity demo = next(demoRule);
		waitFor(() -> text(demo, R.id.yzddDemoexamQuestionTitle).length() > 0);
		assertEquals("一年有几个季节？", text(demo, R.id.yzddDemoexamQuestionTitle));
		demo.findViewById(R.id.yzddDemoquestionAnswerC).performClick();
		assertEquals("水在标准大气压下的沸点是多少摄氏度？", text(demo, R.id.yzddDemoexamQuestionTitle));
		demo.findViewById(R.id.yzddDemoquestionAnswerB).performClick();
		assertEquals("一周有几天？", text(demo, R.id.yzddDemoexamQuestionTitle));
		// On the third question the D button is hidden.
		assertEquals(View.GONE, demo.findViewById(R.id.yzddDemoquestionAnswerD).getVisibility());
		demo.findViewById(R.id.yzddDemoquestionAnswerA).performClick();
		assertTrue(demo.isFinishing());
	}
}
