/*
 * Exercises the forum and user screens under Robolectric against ServerStandIn, each opened from
 * the intent ActivityJumpControl builds on a plain host activity. setUp logs the shared
 * UserManager out, because it outlives each test. Screens are started from the next-started intent
 * and checked for their class, and await pumps the main looper until Volley answers land. Results
 * are read from dialog texts, list adapters, local databases and, in a few tests, direct HTTP
 * calls to the server through get.
 */
package com.gallador.ms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.R;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.db.biz.DiscuzCacheDB;
import com.gallador.ms.db.biz.ThreadHistoryDB;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.model.userEntity.Friend;
import com.gallador.ms.model.userEntity.Message;
import com.gallador.ms.model.userEntity.MyNotice;
import com.gallador.ms.model.userEntity.Notice;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.topnews.controller.PreferenceController;
import com.gallador.ms.ui.base.ThreadPageJavaScriptInterface;
import com.gallador.standin.ServerStandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The newer screens' jobs, each started with the intent its caller builds, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GallaDorAndroidApplication.class)
public class NewerScreensTest {

	/**
	 * A bare Activity that only records the jumps made from it.
	 */
	private Activity host;

	@Before
	public void setUp() {
		ServerStandIn.start();
		// Fresh per test; jumps recorded on it are read back through next.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// the user manager is one instance for the JVM: start every test logged out
		UserManager.getUserManager(host).cancelUser();
	}

	/** Runs the main looper (and its clock) until the condition holds; Volley answers from its own threads. */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// Up to 600 rounds of 50 ms looper time plus 10 ms of real sleep, about 6 s of wall time,
		// before failing.
		for (int i = 0; i < 600 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(what, ok);
	}

	/** Starts the screen the last jump of the given activity asked for. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with a clear message when no jump was recorded, instead of a NullPointerException
		// on the component.
		assertNotNull("no screen started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String alertText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the message view of the newest dialog. A missing or dismissed dialog, or one
		// without a TextView under that id, gives "". That empty string is what login waits to
		// move past.
		View content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content);
		return content instanceof TextView ? ((TextView) content).getText().toString() : "";
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private MainActivity mainScreen() {
		ActivityJumpControl.getInstance(host).gotoMainActivity();
		return next(host, MainActivity.class);
	}

	private void login(String name, String password) throws InterruptedException {
		ActivityJumpControl.getInstance(host).gotoUserLoginActivity();
		// The login screen is opened from host, so later jumps by the test still come from host.
		UserLoginActivity login = next(host, UserLoginActivity.class);
		// the typed name reads on the layout's white page
		assertTrue(Color.luminance(((EditText) login.findViewById(R.id.l_userName)).getCurrentTextColor()) < 0.5f);
		type(login, R.id.l_userName, name);
		type(login, R.id.l_passwd, password);
		login.findViewById(R.id.tologin).performClick();
		// Waits for any dialog text, success or failure; the caller decides what it should say.
		await("login answered", () -> !alertText().isEmpty());
	}

	private static JSONObject get(String url) throws Exception {
		// The \A delimiter makes next() return the whole stream as one token, so the full body is
		// parsed as one JSON object.
		try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	private static User user(Activity a) {
		// null when nobody is logged in.
		return UserManager.getUserManager(a).getUser();
	}

	@Test
	public void mainScreenHasFiveTabsAndTheNewsChannels() throws Exception {
		MainActivity main = mainScreen();
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_app_main_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		int[] tabs = { R.id.main_tab_home, R.id.main_tab_image, R.id.main_tab_discuz, R.id.main_tab_user, R.id.main_tab_store };
		// Clicks the tabs from last to first. Starting from the pager's first page, each click
		// then changes the page, and the check pairs tab i with page i.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, pager.getCurrentItem());
		}
		// Goes the other way: a page change must check the matching tab button.
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_discuz)).isChecked());

		// tab 0: one page per channel of the news API, named in the strip
		LinearLayout strip = (LinearLayout) main.findViewById(R.id.mRadioGroup_content);
		// The channel strip is filled only after the channel list arrives from the news API.
		await("channels", () -> strip.getChildCount() > 0);
		// One strip entry per pager page keeps the names in step with the pages.
		assertEquals(strip.getChildCount(), ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("推荐", ((TextView) strip.getChildAt(0)).getText().toString());

		// 推荐 → 历史 → 推荐 (no smooth scroll, which settles only as frames are drawn): the pager
		// rebuilds the first channel's page, which shows its list again
		main.findViewById(R.id.main_tab_home).performClick();
		ViewPager channels = (ViewPager) main.findViewById(R.id.viewpager);
		// getItem is called on the adapter directly; the wait below needs that fragment's view to
		// exist, which pins it to the instance the pager shows.
		Fragment first = ((FragmentPagerAdapter) channels.getAdapter()).getItem(0);
		await("first channel", () -> first.getView() != null && rows(first) > 0);
		channels.setCurrentItem(2, false);
		// Two pages away from page 0, the FragmentPagerAdapter has destroyed its view, so it is
		// null.
		assertNull(first.getView());
		channels.setCurrentItem(0, false);
		// Coming back recreates the view, which must show its list again, from cache or a new
		// request.
		await("first channel again", () -> rows(first) > 0);
	}

	private static int rows(Fragment channel) {
		ListView list = ((PullToRefreshListView) channel.getView().findViewById(R.id.mListView)).getRefreshableView();
		// Counts the wrapped items, without the pull header; before the list gets its adapter the
		// count is 0.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void homeHotListOpensTheTappedThreadAndGreysIt() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.main_tab_image).performClick();
		ListView list = (ListView) main.findViewById(R.id.ListView_Home_Hot);
		// More than three rows means the two header rows plus at least two threads.
		await("hot threads", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 3);
		// rows: pull header, gallery header, then the threads
		list.performItemClick(list.getChildAt(1), 1, 1); // the gallery header opens nothing
		assertNull(shadowOf(main).getNextStartedActivity());
		ThreadDetail_Base first = (ThreadDetail_Base) list.getAdapter().getItem(2);
		// Position 2 is the first thread row; opening it also records the thread in
		// ThreadHistoryDB, which the screen uses to grey it.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ThreadContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(first.getThreadID(), ((ThreadDetail_Base) intent.getSerializableExtra("thread")).getThreadID());
		assertTrue(new ThreadHistoryDB(main).isThreadHistoryed(first.getThreadID()));
	}

	@Test
	public void forumTreeOpensAForumsThreadListAndRemembersTheVisit() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.main_tab_discuz).performClick();
		ListView tree = (ListView) main.findViewById(R.id.forum_list);
		// More than one row means the recent-forums header plus at least one forum.
		await("forum tree", () -> tree.getVisibility() == View.VISIBLE && tree.getAdapter().getCount() > 1);
		// row 0 is the recent-forums header
		tree.performItemClick(null, 1, 1);
		ForumListActivity forum = next(main, ForumListActivity.class);
		assertEquals("军事新闻", ((TextView) forum.findViewById(R.id.txTitleCaption)).getText().toString());
		ListView threads = (ListView) forum.findViewById(R.id.ListView_Discuz_ForumList);
		await("forum threads", () -> threads.getVisibility() == View.VISIBLE && threads.getAdapter().getCount() > 2);
		// The visit is stored as recent forums; element 1 of each row is the forum name.
		assertEquals("军事新闻", new DiscuzCacheDB(main).getRecentForums(3).get(0)[1]);

		// the post button is behind the login gate
		forum.findViewById(R.id.txTitleRightButton).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void threadScreenShowsTheThreadAndOpensItsPictures() throws Exception {
		ActivityJumpControl.getInstance(host).gotoThreadDetailActivity(5002, "装甲部队冬季演练见闻");
		ThreadContentActivity thread = next(host, ThreadContentActivity.class);
		// The footer turns visible once the thread has loaded, so it marks success.
		await("thread loaded", () -> thread.findViewById(R.id.thread_content_footer).getVisibility() == View.VISIBLE);
		// threadDetail is read straight from the activity field, not looked up by id.
		assertEquals(View.VISIBLE, thread.threadDetail.getVisibility());
		assertEquals("1", ((TextView) thread.findViewById(R.id.comment_count_txt)).getText().toString());

		// the page's script opens a tapped picture in the thread's picture pager
		ThreadPageJavaScriptInterface page = (ThreadPageJavaScriptInterface) shadowOf(thread.threadDetail).getJavascriptInterface("news");
		assertTrue(page.getBody().contains("T-90"));
		// Passing the second picture's URL must open the pager on that picture, shown as 2 of 2.
		page.showImage("http://img.forum.example/2026/5002b.jpg");
		shadowOf(Looper.getMainLooper()).idle();
		ImagePagerFlowActivity pictures = next(thread, ImagePagerFlowActivity.class);
		assertEquals(2, ((ViewPager) pictures.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("2/2", ((TextView) pictures.findViewById(R.id.tv_title_page)).getText().toString());

		// a missing thread shows the failure view
		ActivityJumpControl.getInstance(host).gotoThreadDetailActivity(999999);
		ThreadContentActivity missing = next(host, ThreadContentActivity.class);
		await("failure shown", () -> missing.findViewById(R.id.view_load_fail).getVisibility() == View.VISIBLE);
	}

	@Test
	public void postingAThreadPutsItInTheForum() throws Exception {
		login("铁骑", "654321");
		ActivityJumpControl.getInstance(host).gotoThreadPostActivity(11, "兵器知识");
		PostThreadActivity post = next(host, PostThreadActivity.class);
		post.findViewById(R.id.txTitleRightButton).performClick();
		// The empty-title check runs before any request, so the alert is there at once without
		// await.
		assertEquals("帖子标题不能为空!", alertText());

		type(post, R.id.fatie_title, "新人报到 说说轻武器");
		type(post, R.id.fatie_neirong, "大家好，第一次发帖。");
		post.findViewById(R.id.txTitleRightButton).performClick();
		await("posted", () -> alertText().equals("发帖成功"));

		// Opens the same forum, 11, as the post went to.
		ActivityJumpControl.getInstance(host).gotoForumThreadListActivity(11, "兵器知识");
		ForumListActivity forum = next(host, ForumListActivity.class);
		ListView threads = (ListView) forum.findViewById(R.id.ListView_Discuz_ForumList);
		await("forum threads", () -> threads.getVisibility() == View.VISIBLE);
		boolean found = false;
		// Scans every row and keeps only ThreadDetail_Base items, because headers and other rows
		// may sit in the same adapter.
		for (int i = 0; i < threads.getAdapter().getCount(); i++) {
			Object o = threads.getAdapter().getItem(i);
			found |= o instanceof ThreadDetail_Base && ((ThreadDetail_Base) o).getTitle().equals("新人报到 说说轻武器");
		}
		assertTrue(found);
	}

	@Test
	public void replyingNeedsALoginThenAddsTheReply() throws Exception {
		// other tests reply to this thread too: count from what the screen shows first
		ActivityJumpControl.getInstance(host).gotoThreadDetailActivity(5003, "");
		ThreadContentActivity before = next(host, ThreadContentActivity.class);
		await("thread loaded", () -> before.findViewById(R.id.thread_content_footer).getVisibility() == View.VISIBLE);
		// The count shown before is the baseline, so the final check is +1 whatever earlier tests
		// added.
		int replies = Integer.parseInt(((TextView) before.findViewById(R.id.comment_count_txt)).getText().toString());
		ActivityJumpControl.getInstance(host).gotoThreadReplyActivity(0, 5003, "浅谈直升机旋翼的发展");
		// A reply without a login redirects to the login screen, read from host because the jump
		// came from it.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		login("铁骑", "654321");
		ActivityJumpControl.getInstance(host).gotoThreadReplyActivity(0, 5003, "浅谈直升机旋翼的发展");
		PostReplyActivity reply = next(host, PostReplyActivity.class);
		assertEquals("回帖", ((TextView) reply.findViewById(R.id.txTitleCaption)).getText().toString());
		type(reply, R.id.neirong, "旋翼这块讲得透彻。");
		reply.findViewById(R.id.txTitleRightButton).performClick();
		await("replied", () -> alertText().equals("提交成功"));

		ActivityJumpControl.getInstance(host).gotoThreadDetailActivity(5003, "");
		ThreadContentActivity thread = next(host, ThreadContentActivity.class);
		await("thread loaded", () -> thread.findViewById(R.id.thread_content_footer).getVisibility() == View.VISIBLE);
		// Reloading the thread must show the baseline count plus one.
		assertEquals(String.valueOf(replies + 1), ((TextView) thread.findViewById(R.id.comment_count_txt)).getText().toString());
	}

	@Test
	public void loginStoresTheTokenAndAWrongPasswordIsRefused() throws Exception {
		login("老兵", "wrong");
		// A refused login shows the server's message and stores no user.
		assertEquals("用户名或密码错误", alertText());
		assertEquals(null, user(host));

		// Dismissing matters: otherwise the next login's wait would end at once on this dialog's
		// text.
		ShadowDialog.getLatestDialog().dismiss();
		PreferenceController prefs = GallaDorAndroidApplication.getInstance().getPreferenceController();
		// Creates the news module's silent account. The forum login below renames it, which can
		// happen only once it exists.
		UserApi.Login(GallaDorAndroidApplication.getInstance()); // the news list's silent account
		await("news account", () -> prefs.getAccountUserInfo() != null);
		// the name goes out in GB2312, which the server reads as such
		login("山鹰", "222222");
		assertEquals("登录成功！", alertText());
		assertEquals("山鹰", user(host).getUserName());
		assertFalse(user(host).getUserToken().isEmpty());
		// the login also names the news account after the forum user
		await("news nickname", () -> prefs.getAccountUserInfo().contains("山鹰_tx"));
	}

	@Test
	public void registeringWithTheCaptchaLogsTheNewUserIn() throws Exception {
		ActivityJumpControl.getInstance(host).gotoUserRegisterActivity();
		UserRegisterActivity register = next(host, UserRegisterActivity.class);
		// The GUID is empty until the captcha answer arrives.
		await("captcha", () -> !UserManager.getUserManager(register).getUserValiCode().getGUID().isEmpty());
		String guid = UserManager.getUserManager(register).getUserValiCode().getGUID();
		type(register, R.id.register_name, "新兵小王");
		type(register, R.id.register_password, "abc123");
		type(register, R.id.register_repeatpassword, "abc124");
		type(register, R.id.register_phone, "13800000000");
		type(register, R.id.register_email, "xiaowang@mail.example");
		// ServerStandIn computes the code that the server expects for this GUID.
		type(register, R.id.register_code, ServerStandIn.captchaCode(guid));
		register.findViewById(R.id.register).performClick();
		// The password mismatch is caught on the device, before any request.
		assertEquals("两次输入密码不一致！", alertText());

		type(register, R.id.register_repeatpassword, "abc123");
		register.findViewById(R.id.register).performClick();
		// A successful registration also logs the new user in, so UserManager holds them
		// afterwards.
		await("registered", () -> alertText().equals("注册成功，已成功登陆！"));
		assertEquals("新兵小王", user(register).getUserName());
	}

	@Test
	public void signInCountsTodayOnce() throws Exception {
		ActivityJumpControl.getInstance(host).gotoMySignActivity();
		SignActivity loggedOut = next(host, SignActivity.class);
		// Logged out, the screen shows its login prompt and makes no request.
		assertEquals("登录后可签到", ((TextView) loggedOut.findViewById(R.id.user_sign_info_textview)).getText().toString());

		login("书虫", "111111");
		ActivityJumpControl.getInstance(host).gotoMySignActivity();
		SignActivity sign = next(host, SignActivity.class);
		TextView info = (TextView) sign.findViewById(R.id.user_sign_info_textview);
		// The state text starts with its not-signed prefix and may carry more after it, so
		// startsWith is used.
		await("sign state", () -> info.getText().toString().startsWith("今日未签到"));
		sign.findViewById(R.id.btn_sign).performClick();
		// A sign-in changes both the status text and the button label.
		await("signed", () -> info.getText().toString().startsWith("今日已签到"));
		assertEquals("已签到", ((TextView) sign.findViewById(R.id.btn_sign)).getText().toString());
	}

	@Test
	public void settingsChangeTheWordSizeAndLeadToAbout() throws Exception {
		ActivityJumpControl.getInstance(host).gotoSettingActivity();
		SettingActivity setting = next(host, SettingActivity.class);
		TextView size = (TextView) setting.findViewById(R.id.setting_wordsize_chose);
		// The word size starts at the middle setting.
		assertEquals("中", size.getText().toString());
		setting.findViewById(R.id.setting_wordsize).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.smallRelativeLayout).performClick();
		// The choice applies only once the ok button is pressed, and then updates the label.
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals("小", size.getText().toString());

		setting.findViewById(R.id.setting_about).performClick();
		AboutActivity about = next(setting, AboutActivity.class);
		// Only the V prefix of the version text is checked.
		assertTrue(((TextView) about.findViewById(R.id.version_info)).getText().toString().startsWith("V"));
	}

	@Test
	public void recommendedNewsAppRowStartsItsDownload() {
		ActivityJumpControl.getInstance(host).gotoMoreAppActivity();
		MoreAppListActivity apps = next(host, MoreAppListActivity.class);
		apps.findViewById(R.id.setting_recommend_app_tiexuetopnews_layout).performClick();
		// One tap queues exactly one DownloadManager request.
		assertEquals(1, shadowOf((DownloadManager) apps.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}

	@Test
	public void aMessageToAFriendReachesTheirMessagesAndConversation() throws Exception {
		login("铁骑", "654321");
		ActivityJumpControl.getInstance(host).gotoMyFirendActivity();
		MyFriendActivity friends = next(host, MyFriendActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.ListView_MyFriend_ForumList);
		await("friends", () -> list.getVisibility() == View.VISIBLE);
		// Row 0 is a header, so the scan starts at 1; it assumes the friend is in the list.
		int row = 1;
		while (!((Friend) list.getAdapter().getItem(row)).getUserName().equals("老兵")) row++;
		list.performItemClick(null, row, row);
		SendMsgActivity send = next(friends, SendMsgActivity.class);
		assertEquals("老兵", ((TextView) send.findViewById(R.id.username)).getText().toString());
		type(send, R.id.msg_neirong, "你好，周末一起去航展？");
		send.findViewById(R.id.btn_send).performClick();
		await("sent", () -> alertText().equals("发信成功！"));

		ShadowDialog.getLatestDialog().dismiss();
		// a stored user stays until logout
		UserManager.getUserManager(host).cancelUser();
		login("老兵", "123456");
		ActivityJumpControl.getInstance(host).gotoMyMsgActivity();
		MsgMyListActivity inbox = next(host, MsgMyListActivity.class);
		ListView messages = (ListView) inbox.findViewById(R.id.ListView_MyMsg_List);
		await("messages", () -> messages.getVisibility() == View.VISIBLE);
		// Item 1 is the first message after the header row.
		Message first = (Message) messages.getAdapter().getItem(1);
		assertEquals("铁骑", first.getOtherName());
		messages.performItemClick(null, 1, 1);
		MsgContentActivity talk = next(inbox, MsgContentActivity.class);
		ListView lines = (ListView) talk.findViewById(R.id.msgcontent);
		await("conversation", () -> lines.getVisibility() == View.VISIBLE);
		// The conversation shows the earlier message as its first line.
		assertEquals("你好，周末一起去航展？", ((Message) lines.getAdapter().getItem(0)).getMessge());

		// system messages are a list of their own
		ActivityJumpControl.getInstance(host).gotoSysMsgActivity();
		MsgSysListActivity sys = next(host, MsgSysListActivity.class);
		ListView notices = (ListView) sys.findViewById(R.id.ListView_SystemMsg_List);
		await("system messages", () -> notices.getVisibility() == View.VISIBLE);
		// The system list wraps its adapter too; item 0 of the wrapped one is the newest notice.
		View newest = ((HeaderViewListAdapter) notices.getAdapter()).getWrappedAdapter().getView(0, null, notices);
		assertEquals("站务", ((TextView) newest.findViewById(R.id.message_username)).getText().toString());
		assertTrue(((TextView) newest.findViewById(R.id.message_client)).getText().toString().contains("服务器维护"));
	}

	@Test
	public void userTabShowsTheLoggedInUserAndLogsOut() throws Exception {
		login("老兵", "123456");
		MainActivity main = mainScreen();
		TextView account = (TextView) main.findViewById(R.id.personal_login_account);
		assertEquals("老兵", account.getText().toString());
		main.findViewById(R.id.personal_logout_button).performClick();
		// Logout updates the label at once and clears UserManager.
		assertEquals("点击登录", account.getText().toString());
		assertEquals(null, user(main));
		// A user-centre link then sends the user to login.
		main.findViewById(R.id.personal_mypost_text).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userCentreListsRepliesToMyThreadsAndThreadsIRepliedTo() throws Exception {
		login("铁骑", "654321");
		ActivityJumpControl.getInstance(host).gotoNoticeReplyActivity();
		NoticeReplyActivity notices = next(host, NoticeReplyActivity.class);
		assertEquals("回帖提醒", ((TextView) notices.findViewById(R.id.txTitleCaption)).getText().toString());
		ListView list = (ListView) notices.findViewById(R.id.ListView_MyNotice_List);
		await("notices", () -> list.getVisibility() == View.VISIBLE);
		// Index 1 skips the header; getView is also called to check the row can be built.
		MyNotice first = (MyNotice) list.getAdapter().getItem(1);
		assertTrue(first.getNoticeContent().contains("回复了"));
		assertNotNull(list.getAdapter().getView(1, null, list));
		list.performItemClick(null, 1, 1);
		// The click opens the notice's thread by the threadid extra.
		assertEquals(first.getThreadID(), shadowOf(notices).getNextStartedActivity().getIntExtra("threadid", 0));

		ActivityJumpControl.getInstance(host).gotoMyReplyActivity();
		MyThreadReplyActivity replies = next(host, MyThreadReplyActivity.class);
		ListView threads = (ListView) replies.findViewById(R.id.ListView_MyReply_ForumList);
		await("replied threads", () -> threads.getVisibility() == View.VISIBLE);
		// Expected first thread that the user replied to.
		assertEquals(5001, ((ThreadDetail_Base) threads.getAdapter().getItem(1)).getThreadID());
	}

	@Test
	public void aReplyNamingAUserReachesTheirMentionsAndTheirCount() throws Exception {
		// Two user names from the clock's low digits. Each is registered directly over HTTP, with
		// a captcha code that ServerStandIn computes from the fetched GUID.
		String a = "at" + System.nanoTime() % 100000, b = "to" + System.nanoTime() % 100000;
		for (String name : new String[] { a, b }) {
			String guid = UserDao.getRegisterCode(get("http://api.example/V4/user/getimagecode.aspx")).getGUID();
			get("http://api.example/V4/user/register.aspx?username=" + name + "&password=abc123&validguid=" + guid + "&valiimgcode="
					+ ServerStandIn.captchaCode(guid));
		}
		login(a, "abc123");
		ActivityJumpControl.getInstance(host).gotoThreadReplyActivity(0, 5010, "推荐几本好看的军事小说");
		PostReplyActivity reply = next(host, PostReplyActivity.class);
		// An @name in the reply text is what makes the server record a mention for b.
		type(reply, R.id.neirong, "@" + b + " 你也来看看这几本。");
		reply.findViewById(R.id.txTitleRightButton).performClick();
		await("replied", () -> alertText().equals("提交成功"));

		ShadowDialog.getLatestDialog().dismiss();
		// Logs a out before b logs in; the dialog is dismissed first for the login wait's sake.
		UserManager.getUserManager(host).cancelUser();
		login(b, "abc123");
		ActivityJumpControl.getInstance(host).gotoNoticeAboutMeActivity();
		NoticeAboutMeActivity notices = next(host, NoticeAboutMeActivity.class);
		ListView list = (ListView) notices.findViewById(R.id.ListView_MyNotice_List);
		await("mentions", () -> list.getVisibility() == View.VISIBLE);
		assertEquals(a + "在《推荐几本好看的军事小说》的回复中提到了你", ((MyNotice) list.getAdapter().getItem(1)).getNoticeContent());
		// the counts MainActivity polls: the mention, and no reply to a thread of b's
		Notice counts = UserDao.GetNotice(get("http://android.service.example/V4/msg/getmessagenum.aspx?token="
				+ user(host).getUserToken()));
		assertEquals(1, counts.getNoticeAboutMeCount());
		assertEquals(0, counts.getNoticeReplyCount());
	}

	@Test
	public void homeTabPagesListOriginalTopicsAndTheTwoKindsOfImageThreads() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.main_tab_image).performClick();
		int[] buttons = { R.id.home_history_button, R.id.image_jiangwu_button, R.id.image_junpin_button };
		int[] lists = { R.id.ListView_Home_History, R.id.ListView_Image_Hot, R.id.ListView_Image_Hot };
		String[] titles = new String[4];
		ListView list = null;
		// Pages 1 to 3 of the home pager, so titles is sized 4 and indexed by page number.
		for (int page = 1; page <= 3; page++) {
			main.findViewById(buttons[page - 1]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// FragmentPagerAdapter tags each page's fragment as android:switcher:, the pager id
			// and the position, which finds the fragment of this page.
			list = (ListView) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page)
					.getView().findViewById(lists[page - 1]);
			final ListView l = list;
			// More than two rows means headers plus at least one thread row.
			await("page " + page, () -> l.getVisibility() == View.VISIBLE && l.getAdapter().getCount() > 2);
			titles[page] = "";
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object o = list.getAdapter().getItem(i);
				// Joins the titles of the thread rows with a bar after each, skipping header
				// items.
				titles[page] += o instanceof ThreadDetail_Base ? ((ThreadDetail_Base) o).getTitle() + "|" : "";
			}
		}
		assertTrue(titles[1], titles[1].contains("新兵连的第一个春节"));
		assertTrue(titles[2], titles[2].contains("航展开幕在即 各型飞机抵达"));
		// The third page must hold its own kind of image thread and none from the second.
		assertTrue(titles[3], titles[3].contains("雪地行军随手拍") && !titles[3].contains("航展开幕在即"));
		// a picture thread's row opens the thread
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ThreadContentActivity.class.getName(), intent.getComponent().getClassName());
	}
}
