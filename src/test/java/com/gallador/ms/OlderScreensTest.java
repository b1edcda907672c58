/*
 * Starts the app's screens through Robolectric with the intents their callers build, and checks
 * what they show, start, store and answer. Each test first calls ServerStandIn.start(), on which
 * every network load below depends. Screens load in the background and post results to the main
 * looper. So the helpers poll by running queued main-looper work until a condition holds, and they
 * collect the visible text of a window. They also pop the next intent a screen started, and log in
 * or register through the real forms. UserManager's current user, the stored preferences and the
 * latest shown dialog all carry over between steps, so steps clear or drain them before relying on
 * them.
 */
package com.gallador.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.control.UserManager;
import com.gallador.local.TokenStore;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.standin.ServerStandIn;
import com.gallador.view.ListViewHeader;
import com.gallador.yzdd.OneStopInTheEndQuestionActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older screens, started with the intents their callers build, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@Before
	public void server() {
		ServerStandIn.start();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs the create, start and resume steps and makes the window visible, so views
		// can be found and clicked at once.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/**
	 * Real-time deadline of 20 s, polled every 20 ms: each round checks the condition first, fails
	 * with the label once past the deadline, and otherwise runs all queued main-looper work. The
	 * sleep gives worker threads time to post their results. A condition that already holds
	 * returns without idling.
	 */
	private static void waitUntil(String what, BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent next(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity() removes the intent it returns, so each call yields a different
		// started screen. The one-element array lets the lambda hand it out.
		waitUntil("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Depth-first walk that appends the text of every TextView, buttons and edit fields included,
	 * each followed by a newline. waitForText matches against this string.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static void waitForText(final Activity activity, final String text) throws Exception {
		// The failure label carries the screen's text so a timeout shows what was on screen.
		waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + texts(activity.getWindow().getDecorView()),
				() -> texts(activity.getWindow().getDecorView()).contains(text));
	}

	/** Logs in through the login screen; returns it. */
	private static UserLoginActivity login(String name, String password) throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, intent(UserLoginActivity.class));
		// The current user is cleared first, so a non-null user afterwards can only come from this
		// login.
		UserManager.getUserManager(login).cancelUser();
		((EditText) login.findViewById(R.id.user_login_name)).setText(name);
		((EditText) login.findViewById(R.id.user_login_pass)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		waitUntil("a logged-in user", () -> UserManager.getUserManager(login).getUser() != null);
		return login;
	}

	/** Registers a new user (no gold) through the registration screen, which logs it in. */
	private static String register() throws Exception {
		final UserRegistActivity regist = start(UserRegistActivity.class, intent(UserRegistActivity.class));
		UserManager.getUserManager(regist).cancelUser();
		// The form needs the captcha's GUID, so filling it waits until the captcha has been
		// fetched and stored.
		waitUntil("a captcha", () -> TokenStore.fetchUserValiCode(regist) != null);
		// The nanoTime suffix (below 1000000) gives each run a fresh name, so the server does not
		// refuse it as taken.
		String name = "新兵" + (System.nanoTime() % 1000000);
		((EditText) regist.findViewById(R.id.user_regist_name)).setText(name);
		((EditText) regist.findViewById(R.id.user_regist_pass)).setText("secret1");
		((EditText) regist.findViewById(R.id.user_regist_phone)).setText("13800138000");
		((EditText) regist.findViewById(R.id.user_regist_email)).setText("new@mail.example");
		((EditText) regist.findViewById(R.id.user_regist_image))
				.setText(ServerStandIn.captchaCode(TokenStore.fetchUserValiCode(regist).getGUID()));
		regist.findViewById(R.id.regist_regist_button).performClick();
		waitUntil("the registered user", () -> UserManager.getUserManager(regist).getUser() != null);
		assertEquals(name, UserManager.getUserManager(regist).getUser().getUserName());
		return name;
	}

	/** Clicks view and waits for a new alert other than the loading spinner; returns it. */
	private static AlertDialog alertAfterClick(View view) throws Exception {
		// The alert showing before the click is remembered so that it cannot satisfy the wait.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		view.performClick();
		// ProgressDialog is an AlertDialog subclass, so the loading spinner must be skipped
		// explicitly.
		waitUntil("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String dialogMessage() {
		// String.valueOf turns the CharSequence message into a String for assertEquals, and a
		// missing message into "null".
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void firstStartShowsGuideThatLeadsHome() throws Exception {
		StartMainLogoActivity logo = start(StartMainLogoActivity.class, intent(StartMainLogoActivity.class));
		// On a first start the logo screen hands over to the guide with isfirst set.
		Intent guide = next(logo);
		assertEquals(BootLoadActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(guide.getBooleanExtra("isfirst", false));
		// The wait lasts until the logo screen has stored that the first start has been seen.
		waitUntil("the first-start flag", () -> ScreenManager.GetFirstScreen(logo));

		BootLoadActivity boot = start(BootLoadActivity.class, guide);
		ViewGroup flow = boot.findViewById(R.id.bootViewFlow);
		// a tap turns to the next page; a tap on the last page leaves the guide
		for (int i = 0; i < 3 && !boot.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			flow.getChildAt(flow.getChildCount() - 1).performClick();
		}
		assertEquals(HomeActivity.class.getName(), next(boot).getComponent().getClassName());
		assertTrue(boot.isFinishing());
	}

	@Test
	public void guideFromMoreJustCloses() throws Exception {
		MoreToolActivity more = start(MoreToolActivity.class, intent(MoreToolActivity.class));
		more.findViewById(R.id.more_yindao_view).performClick();
		Intent guide = next(more);
		// Opened from More, the guide gets isfirst false, and More itself stays open.
		assertFalse(guide.getBooleanExtra("isfirst", true));
		assertFalse(more.isFinishing());
		BootLoadActivity boot = start(BootLoadActivity.class, guide);
		((android.support.v4.view.ViewPager) boot.findViewById(R.id.bootViewFlow)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup flow = boot.findViewById(R.id.bootViewFlow);
		for (int i = 0; i < flow.getChildCount(); i++)
			flow.getChildAt(i).performClick();
		assertTrue(boot.isFinishing());
		// Leaving the guide this way finishes it without starting any screen.
		assertEquals(null, shadowOf(boot).getNextStartedActivity());
	}

	@Test
	public void nextStartOpensHomeWithHeadlinesAndHumourTab() throws Exception {
		// Storing the first-start flag makes the logo screen skip the guide and go home.
		ScreenManager.SetFirstScreen(RuntimeEnvironment.getApplication(), true);
		StartMainLogoActivity logo = start(StartMainLogoActivity.class, intent(StartMainLogoActivity.class));
		Intent home = next(logo);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

		HomeActivity activity = start(HomeActivity.class, home);
		waitForText(activity, "航展开幕在即 各型飞机抵达");
		// the title's refresh button reloads the current tab from the network
		activity.findViewById(R.id.txTitleRefreshButton).performClick();
		assertTrue(activity.getCurrentActivity() instanceof HomeHeadLineActivity);
		// The refresh stores 1 under RefreshStatus in the current tab's intent.
		assertEquals(1, activity.getCurrentActivity().getIntent().getIntExtra("RefreshStatus", 0));
		waitForText(activity, "航展开幕在即 各型飞机抵达");
		// Each tab button swaps the current tab activity, whose loaded text then shows in the home
		// window.
		activity.mPicButton.performClick();
		waitForText(activity, "晒晒我们连队的训练照");
		activity.mFishingButton.performClick();
		waitForText(activity, "新兵的被子");
		assertTrue(activity.getCurrentActivity() instanceof HomePengfuListActivity);
		// Switching to the humour tab leaves the hot button unchecked.
		assertFalse(activity.mHotButton.isChecked());
		// Back asks whether to leave the app
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.exittip), dialogMessage());
	}

	@Test
	public void forumTreeToThreadListToThread() throws Exception {
		BBSTreeActivity tree = start(BBSTreeActivity.class, intent(BBSTreeActivity.class));
		// The forum tree loads from the network before its names show.
		waitForText(tree, "军事论坛");

		BBSForumPostListActivity list = start(BBSForumPostListActivity.class,
				intent(BBSForumPostListActivity.class).putExtra("forumID", 10).putExtra("forumName", "军事新闻"));
		waitForText(list, "新型舰艇完成首次远海训练");
		ListView rows = list.findViewById(R.id.pageNavigateList);
		// The search starts at child 1, and performItemClick gets that row as both position and
		// id.
		int row = 1;
		while (!texts(rows.getChildAt(row)).contains("新型舰艇完成首次远海训练"))
			row++;
		rows.performItemClick(rows.getChildAt(row), row, row);
		Intent thread = next(list);
		// The clicked row carries the thread's id as postID.
		assertEquals(5001, thread.getIntExtra("postID", 0));

		BBSPostsAndReplyActivity1 content = start(BBSPostsAndReplyActivity1.class, thread);
		waitForText(content, "历时二十天");
		// the replies come with the list's "more" bar
		content.mMoreBar.performClick();
		ListView replies = content.findViewById(R.id.content_listView);
		// The adapter can hold items of other types, so only RepliesItemEntity items are checked
		// for the expected reply text.
		waitUntil("the replies", () -> {
			for (int i = 0; i < replies.getAdapter().getCount(); i++) {
				Object item = replies.getAdapter().getItem(i);
				if (item instanceof RepliesItemEntity && "远海训练很重要，支持！".equals(((RepliesItemEntity) item).getRepliesItemContent()))
					return true;
			}
			return false;
		});
		// opening a thread records it in the reading history
		waitForText(start(BBSCollectionActivity.class, intent(BBSCollectionActivity.class).putExtra("isHistory", true)),
				"新型舰艇完成首次远海训练");
	}

	@Test
	public void photosMoreCellLoadsTheNextPage() throws Exception {
		HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
		SharedPreferencesUtil.getPref(home).setIsReferData("homemilphotoref"); // no silent reload of page 1
		// Switching to the photo tab starts its page-1 load.
		home.mPicButton.performClick();
		GridView grid = home.getCurrentActivity().findViewById(R.id.bbsPhotoGridView);
		// page 1 holds ten threads and the "more" cell
		waitUntil("page 1", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 11);
		while (shadowOf((Activity) home).getNextStartedActivity() != null);
		// Position 10 is the more cell after the ten threads of page 1.
		grid.performItemClick(null, 10, 10);
		// Once page 2 has loaded, index 10 holds a page-2 thread instead of the more cell.
		waitUntil("page 2", () -> "连队菜园丰收".equals(((ImagePostListItem) grid.getAdapter().getItem(10)).getTitle()));
		// Loading the next page must not open any screen.
		assertNull(shadowOf((Activity) home).getNextStartedActivity());
	}

	@Test
	public void threadScreenShowsTheThreadItIsGiven() throws Exception {
		BBSPostContentReplyActivity screen = start(BBSPostContentReplyActivity.class, intent(BBSPostContentReplyActivity.class)
				.putExtra("postID", 5001).putExtra("title", "新型舰艇完成首次远海训练").putExtra("author", "老兵")
				.putExtra("date", "2026-12-10 08:30:00").putExtra("viewCount", 1280).putExtra("forumName", "军事新闻"));
		WebView[] page = new WebView[1];
		// The web view and its news bridge appear only after the thread has loaded, so both are
		// polled.
		waitUntil("the thread page", () -> (page[0] = screen.findViewById(R.id.bbs_postdetail_webview)) != null
				&& shadowOf(page[0]).getJavascriptInterface("news") != null);
		assertEquals("file:///android_asset/newspage.html", shadowOf(page[0]).getLastLoadedUrl());
		// Opening and closing the asset fails the test if newspage.html is missing from the app's
		// assets.
		screen.getAssets().open("newspage.html").close();
		Object news = shadowOf(page[0]).getJavascriptInterface("news");
		assertEquals("新型舰艇完成首次远海训练", fromPage(news, "getTitle"));
		assertEquals("老兵", fromPage(news, "getSource"));
		assertTrue(fromPage(news, "getBody").contains("历时二十天"));
	}

	/** Calls a bridge method as the page's script does: only @JavascriptInterface methods are reachable. */
	private static String fromPage(Object bridge, String method) throws Exception {
		// getMethod finds only public methods without parameters, the form the page's script
		// calls.
		java.lang.reflect.Method m = bridge.getClass().getMethod(method);
		// A WebView exposes only annotated methods to script, so a method without the annotation
		// could not be called by the page.
		assertNotNull(method + " is not reachable from the page", m.getAnnotation(JavascriptInterface.class));
		return (String) m.invoke(bridge);
	}

	@Test
	public void loginThenReplyAndPost() throws Exception {
		// The login returns its screen so the user, and its token, can be read from it.
		UserLoginActivity login = login("老兵", "123456");
		assertEquals("老兵", UserManager.getUserManager(login).getUser().getUserName());

		ReplyPostActivity reply = start(ReplyPostActivity.class, intent(ReplyPostActivity.class)
				.putExtra("title", "步枪口径之争的来龙去脉").putExtra("postID", 5004)
				.putExtra("token", UserManager.getUserManager(login).getUser().getUserToken()));
		((EditText) reply.findViewById(R.id.reply_content_edit)).setText("演练辛苦了");
		// The title bar's right button sends; alertAfterClick waits for the result alert rather
		// than the spinner.
		alertAfterClick(reply.findViewById(R.id.txTitleRightButton));
		assertEquals("回帖成功！", dialogMessage());

		// A unique title, so the forum list check below cannot match a thread from an earlier run.
		String title = "新帖" + (System.nanoTime() % 1000000);
		PostThreadActivity post = start(PostThreadActivity.class, intent(PostThreadActivity.class)
				.putExtra("forum", "军旅生活").putExtra("forumID", 12)
				.putExtra("token", UserManager.getUserManager(login).getUser().getUserToken()));
		((EditText) post.findViewById(R.id.post_title_edit)).setText(title);
		((EditText) post.findViewById(R.id.post_content_edit)).setText("正文");
		AlertDialog posted = alertAfterClick(post.findViewById(R.id.txTitleRightButton));
		assertEquals("发帖成功！", dialogMessage());
		// back does not close the result, whose button finishes the screen
		posted.onBackPressed();
		assertTrue(posted.isShowing());
		// The new thread must then appear in its forum's list (forumID 12).
		waitForText(start(BBSForumPostListActivity.class,
				intent(BBSForumPostListActivity.class).putExtra("forumID", 12).putExtra("forumName", "军旅生活")), title);
	}

	@Test
	public void pictureFromTheGalleryShowsInTheReply() throws Exception {
		ReplyPostActivity reply = start(ReplyPostActivity.class, intent(ReplyPostActivity.class)
				.putExtra("title", "步枪口径之争的来龙去脉").putExtra("postID", 5004));
		reply.findViewById(R.id.input_camera).performClick();
		// The camera button opens a chooser dialog; its image choice starts the gallery pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.inputImageImageview).performClick();
		Intent pick = shadowOf(reply).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = new File(reply.getCacheDir(), "picked.png");
		// ImageIO writes a real 8×8 PNG on the JVM side, so the screen has a decodable file to
		// load.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picked);
		// Delivers the picked file's URI as the result, as a gallery would.
		shadowOf(reply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// A loaded picture makes the second photo slot visible.
		assertEquals(View.VISIBLE, reply.findViewById(R.id.input_photo2).getVisibility());
	}

	@Test
	public void vipChapterIsReadOnceBoughtWithGold() throws Exception {
		// A freshly registered user starts with no gold.
		String name = register();
		Intent chapter = intent(BookContentActivity.class).putExtra("title", "北疆风云").putExtra("bookID", 301)
				.putExtra("chapterID", 30103).putExtra("chapterName", "第三章 暴风雪");
		BookContentActivity reader = start(BookContentActivity.class, chapter);
		// Opening a paid chapter without enough gold sends the reader to the purchase screen, with
		// the user's gold and the chapter's price as extras.
		Intent info = next(reader);
		assertEquals(BookContentInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(0, info.getIntExtra("userGold", -1));
		assertEquals(20, info.getIntExtra("contentGold", 0));

		ServerStandIn.creditGold(name, 100);
		// After 100 gold is credited, reopening the chapter reports the new balance.
		info = next(start(BookContentActivity.class, chapter));
		assertEquals(100, info.getIntExtra("userGold", -1));
		BookContentInfoActivity buy = start(BookContentInfoActivity.class, info);
		assertEquals("北疆风云", ((TextView) buy.findViewById(R.id.txTitleCaption)).getText().toString());
		buy.findViewById(R.id.txTitleRightButton).performClick();
		// The right button opens a dialog; its option leads to a confirmation alert, which is
		// accepted with the positive button.
		alertAfterClick(ShadowDialog.getLatestDialog().findViewById(R.id.inputCameraImageview)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the purchase the screen sets result code 1.
		assertEquals(1, shadowOf(buy).getResultCode());

		// Once bought, the chapter opens straight to its text.
		waitForText(start(BookContentActivity.class, chapter), "暴风雪来得");
	}

	@Test
	public void bookDetailAndCatalog() throws Exception {
		BookDatailActivity detail = start(BookDatailActivity.class,
				intent(BookDatailActivity.class).putExtra("bookID", 301).putExtra("bookName", "北疆风云"));
		waitForText(detail, "边城");

		BookCatalogActivity catalog = start(BookCatalogActivity.class,
				intent(BookCatalogActivity.class).putExtra("title", "北疆风云").putExtra("bookID", 301));
		waitForText(catalog, "第一卷 初到北疆");

		// Comments for the book as a whole are opened with chapterID 0.
		waitForText(start(BookCommonListActivity.class, intent(BookCommonListActivity.class)
				.putExtra("title", "北疆风云").putExtra("bookID", 301).putExtra("chapterID", 0)), "开头很吸引人");
	}

	@Test
	public void bookSearchFindsByName() throws Exception {
		BookSearchActivity search = start(BookSearchActivity.class, intent(BookSearchActivity.class));
		((EditText) search.findViewById(R.id.bookSearchEdit)).setText("海魂");
		search.findViewById(R.id.bookSearchButton).performClick();
		waitForText(search, "望海");
		ListView rows = search.findViewById(R.id.bookSearchList);
		// Row 1 is tapped; the started intent must carry that book's id, 302.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(302, next(search).getIntExtra("bookID", 0));
	}

	@Test
	public void humourVoteCountsOncePerDay() throws Exception {
		// Only the id is set; the screen loads the rest from the network.
		HumorItem humor = new HumorItem();
		humor.setHumorID(703);
		PengfuHumorContentActivity content = start(PengfuHumorContentActivity.class,
				intent(PengfuHumorContentActivity.class).putExtra("humor", humor));
		waitForText(content, "体能测试前一晚");
		TextView ding = content.findViewById(R.id.photomessage_tv_ding);
		content.findViewById(R.id.photomessage_btn_ding).performClick();
		// The first vote raises the shown count to 41.
		assertEquals("41", ding.getText().toString());
		// A second vote leaves the count at 41 and shows a dialog instead.
		content.findViewById(R.id.photomessage_btn_cai).performClick();
		assertEquals("41", ding.getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}

	@Test
	public void quizQuestionClockCountsDownAndStopsWhenTheScreenCloses() throws Exception {
		// The quiz needs a logged-in user.
		login("铁骑", "654321");
		// The controller is kept so that the screen can be destroyed later.
		ActivityController<OneStopInTheEndQuestionActivity> screen = Robolectric.buildActivity(
				OneStopInTheEndQuestionActivity.class, intent(OneStopInTheEndQuestionActivity.class)).setup();
		TextView question = screen.get().findViewById(R.id.examQuestionTitle);
		waitUntil("a question", () -> question.getText().length() > 0);
		TextView time = screen.get().findViewById(R.id.examTime);
		// The clock starts at 20; any other value shows it is counting.
		waitUntil("the clock to run", () -> !"20".equals(time.getText().toString()));
		// leaving the screen stops its clock
		screen.destroy();
		// The value is read right after destroy; 1.5 s of real time and a looper run later it must
		// be unchanged.
		String left = time.getText().toString();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, time.getText().toString());
	}

	@Test
	public void settingTurnsPicturesOff() throws Exception {
		NewSettingActivity setting = start(NewSettingActivity.class, intent(NewSettingActivity.class));
		// Pictures are on by default, and one tap on the setting turns them off.
		assertTrue(SharedPreferencesUtil.getPref(setting).getPhotoPreference(setting));
		setting.findViewById(R.id.isShowImage).performClick();
		assertFalse(SharedPreferencesUtil.getPref(setting).getPhotoPreference(setting));
	}

	@Test
	public void listPulledDownFarEnoughRefreshesOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Pulls are given in dp and scaled by density into pixels: at density 2, the short pull
		// covers 40 px and the long one 400 px.
		ListViewHeader list = new ListViewHeader(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		final int[] refreshes = new int[1];
		// The listener only counts calls, so each pull's effect can be checked.
		list.setonRefreshListener(() -> refreshes[0]++);
		float density = activity.getResources().getDisplayMetrics().density;
		pull(list, 20 * density); // too short
		assertEquals(0, refreshes[0]);
		pull(list, 200 * density);
		assertEquals(1, refreshes[0]);
		// While a refresh is running, a further pull starts no new refresh.
		pull(list, 200 * density); // still refreshing
		assertEquals(1, refreshes[0]);
		// onRefreshComplete() lets the next long pull refresh again.
		list.onRefreshComplete();
		pull(list, 200 * density);
		assertEquals(2, refreshes[0]);
	}

	@Test
	public void bottomBarOpensTheForumAndTheUserCentreAfterLogin() throws Exception {
		HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
		// With the user cleared, the user-centre button must ask for a login.
		UserManager.getUserManager(home).cancelUser();
		home.findViewById(R.id.forumButton).performClick();
		assertEquals(BBSTreeActivity.class.getName(), next(home).getComponent().getClassName());
		// with no user, the user button asks for a login, which then leads to the user centre
		home.findViewById(R.id.usercenterButton).performClick();
		UserLoginActivity login = start(UserLoginActivity.class, next(home));
		((EditText) login.findViewById(R.id.user_login_name)).setText("书虫");
		((EditText) login.findViewById(R.id.user_login_pass)).setText("111111");
		// After the login, the negative button of the alert goes on to the user centre.
		alertAfterClick(login.findViewById(R.id.login_button)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent centre = next(login);
		assertEquals(UserCenterBaseInfoActivity.class.getName(), centre.getComponent().getClassName());
		UserCenterBaseInfoActivity info = start(UserCenterBaseInfoActivity.class, centre);
		waitForText(info, "书虫");
		// the rank picture comes from the server's address: its placeholder is wider than the app's square rank picture
		ImageView rank = (ImageView) info.findViewById(R.id.img_center_photo);
		// The rank picture counts as loaded from the server once it is wider than it is tall.
		waitUntil("the server's rank picture", () -> rank.getDrawable().getIntrinsicWidth() > rank.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void feedbackIsPostedToTheFeedbackForumUnderItsFixedTitle() throws Exception {
		// Posting feedback needs a logged-in user.
		login("山鹰", "222222");
		MoreToolActivity more = start(MoreToolActivity.class, intent(MoreToolActivity.class));
		more.findViewById(R.id.more_feedback_view).performClick();
		// The feedback entry opens the post screen; only the content is filled, as the title is
		// set by the screen.
		PostThreadActivity post = start(PostThreadActivity.class, next(more));
		((EditText) post.findViewById(R.id.post_content_edit)).setText("希望加一个字体设置");
		alertAfterClick(post.findViewById(R.id.txTitleRightButton));
		// The feedback lands in forum 238 under the title FEEDBACK_238.
		waitForText(start(BBSForumPostListActivity.class,
				intent(BBSForumPostListActivity.class).putExtra("forumID", 238).putExtra("forumName", "意见反馈")), "FEEDBACK_238");
	}

	@Test
	public void updateCheckFindsNoNewerVersion() throws Exception {
		MoreToolActivity more = start(MoreToolActivity.class, intent(MoreToolActivity.class));
		alertAfterClick(more.findViewById(R.id.more_new_version_view));
		// The update check answers with its "no new version found" message.
		assertEquals("没有发现新版本。", dialogMessage());
	}

	@Test
	public void nightSwitchTurnsNightModeOn() throws Exception {
		MoreToolActivity more = start(MoreToolActivity.class, intent(MoreToolActivity.class));
		assertFalse(ScreenManager.isScreenNight(more));
		View slip = more.findViewById(R.id.slipButton1);
		long t = SystemClock.uptimeMillis();
		// A touch that goes down at x 1 and lifts at x 1000 slides the switch across; night mode
		// must then be stored.
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1000, 1, 0));
		assertTrue(ScreenManager.isScreenNight(more));
	}

	@Test
	public void settingsOpenInNightColoursWhenNightModeIsStored() throws Exception {
		// Night mode is stored before the screen starts, so the screen must pick it up while it is
		// being created.
		ScreenManager.setScreenNight(RuntimeEnvironment.getApplication());
		MoreToolActivity more = start(MoreToolActivity.class, intent(MoreToolActivity.class));
		assertEquals(more.getResources().getColor(R.color.night_textBlack),
				((TextView) more.findViewById(R.id.more_tool_text_1)).getCurrentTextColor());
	}

	@Test
	public void tappingTheHeadlinePictureTitleRowOpensNothing() throws Exception {
		HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
		waitForText(home, "航展开幕在即 各型飞机抵达");
		while (shadowOf((Activity) home).getNextStartedActivity() != null);
		// row 1 is the picture header: the pager and the line with its title
		ListView list = home.getCurrentActivity().findViewById(R.id.bbsHomeTextList);
		// Position 1 is the picture header row; tapping it must start no screen.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf((Activity) home).getNextStartedActivity());
	}

	/**
	 * A drag straight down: down at y 10, a move to half the distance, a move to the full
	 * distance, then up at the same place. The looper runs after it so posted callbacks such as
	 * the refresh listener have run.
	 */
	private static void pull(View view, float distance) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
