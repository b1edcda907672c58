/*
 * Drives the news module end to end under Robolectric against ServerStandIn. It opens screens
 * through ActivityJumpControl or a NewsFragment, waits for Volley answers with await, and then
 * works through each screen's WebView bridge, dialogs and list rows. Each started activity is
 * taken from the shadow's next-started intent, so a jump must be triggered before start or next
 * reads it. Many tests call login first, because posting, voting and reporting act for the silent
 * account that UserApi.Login creates. Local stores (NewsVoteDao, CollectDao, the column disc
 * cache) are checked directly after the screen acts.
 */
package com.gallador.ms.topnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.R;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.topnews.assistant.ActivityJumpControl;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.db.dao.CollectDao;
import com.gallador.ms.topnews.db.dao.NewsVoteDao;
import com.gallador.ms.topnews.ui.DetailPageJavaScriptInterface;
import com.gallador.ms.topnews.ui.TopicDetailPageJavaScriptInterface;
import com.gallador.ms.topnews.ui.VideoDetailJavaScriptInterFace;
import com.gallador.ms.topnews.ui.activity.AdDetailActivity;
import com.gallador.ms.topnews.ui.activity.DetailActivity;
import com.gallador.ms.topnews.ui.activity.DetailViewActivity;
import com.gallador.ms.topnews.ui.activity.DetailWithADActivity;
import com.gallador.ms.topnews.ui.activity.ReportActivity;
import com.gallador.ms.topnews.ui.activity.SearchResultActivity;
import com.gallador.ms.topnews.ui.activity.TopicDetailActivity;
import com.gallador.ms.topnews.ui.activity.VideoDetailActivity;
import com.gallador.ms.view.NewsFragment;
import com.gallador.standin.ServerStandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news jobs through the module's own screens, bridges and daos against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GallaDorAndroidApplication.class)
public class NewsJobsTest {

	/**
	 * The single application instance, used for its preference and cache controllers.
	 */
	private GallaDorAndroidApplication app;

	@Before
	public void setUp() {
		// Each test starts ServerStandIn before any screen is built, so that the first request
		// finds it running.
		ServerStandIn.start();
		app = GallaDorAndroidApplication.getInstance();
	}

	/** Runs the main looper (and its clock) until the condition holds; Volley answers from its own threads. */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		// Polls at most 1000 times. Each round advances the main looper's clock by 50 ms and
		// sleeps 10 ms of real time, so a condition still false after about 10 s of wall time (50
		// s of looper time) fails with the given message.
		boolean ok = false;
		for (int i = 0; i < 1000 && !(ok = done.getAsBoolean()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(what, ok);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume, so its views exist when this
		// returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent next(Activity from) {
		// Pops the intent, so a second call for the same jump returns null.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The article screen as the related links open it, once the detail has arrived. */
	private DetailActivity article(int id, String title) throws InterruptedException {
		// Any resumed FragmentActivity can host the jump, because only the intent it records is
		// used.
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ActivityJumpControl.getInstance(host).gotoNewsDetail(id, title);
		DetailActivity detail = start(DetailActivity.class, next(host));
		// The DetailPageJavaScriptInterface is registered only after the detail answer arrives, so
		// its presence marks the screen as loaded.
		await("detail loaded", () -> bridge(detail) != null);
		return detail;
	}

	private static WebView page(Activity a) {
		return (WebView) a.findViewById(R.id.pageWebView);
	}

	private static DetailPageJavaScriptInterface bridge(Activity a) {
		// The cast assumes the screen registered a DetailPageJavaScriptInterface under the name
		// news; VideoDetailActivity's bridge is cast further by its test.
		return (DetailPageJavaScriptInterface) shadowOf(page(a)).getJavascriptInterface("news");
	}

	private void login() throws InterruptedException {
		UserApi.Login(app);
		// The account appears in the preference controller once the server answers, which can
		// happen only while await pumps the looper.
		await("silent account", () -> app.getPreferenceController().getAccountUserInfo() != null);
	}

	/** A channel's news list as the news tab shows it. */
	private static ListView newsList(FragmentActivity host, int channel, String name) {
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		args.putString("text", name);
		args.putInt("id", channel);
		fragment.setArguments(args);
		// Marks the fragment visible before it is added, which is what a pager would do for the
		// current tab.
		fragment.setUserVisibleHint(true);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit and the fragment's view creation so that the list view exists for
		// findViewById.
		shadowOf(Looper.getMainLooper()).idle();
		// The pull-to-refresh wrapper adds a header row, so adapter positions are one ahead of the
		// wrapped item indexes.
		return ((PullToRefreshListView) host.findViewById(R.id.mListView)).getRefreshableView();
	}

	@Test
	public void channelListShowsItsNewsAndATapOpensTheArticle() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = newsList(host, 2, "军事");
		// Channel 2 is expected to answer with exactly two news items.
		await("news rows", () -> list.getAdapter() != null && rows(list).getCount() == 2);
		ListAdapter rows = rows(list);
		assertEquals("冬季演练见闻", ((NewsBean) rows.getItem(0)).getTitle());
		View row = rows.getView(1, null, list);
		assertEquals("视频：雪地行军", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		// The count label is built from the item's comment number, which is zero for this row.
		assertEquals("评论 0", ((TextView) row.findViewById(R.id.comment_count)).getText().toString());
		// the first page is kept for the next start
		assertTrue(app.getCacheController().getColumnsDiscCache(2).contains("冬季演练见闻"));
		// the list also created the silent account
		await("silent account", () -> app.getPreferenceController().getAccountUserInfo() != null);
		// Position 1 minus the one header row selects wrapped item 0, the 9003 article, although
		// the view passed belongs to row 1.
		list.performItemClick(row, 1, 1);
		Intent open = next(host);
		// Items of this channel open the detail screen that carries an ad, not the plain
		// DetailActivity.
		assertEquals(DetailWithADActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9003, ((NewsBean) open.getSerializableExtra("news")).getNewsId());
		DetailWithADActivity article = start(DetailWithADActivity.class, open);
		await("article loaded", () -> bridge(article) != null);
		assertEquals("冬季演练见闻", bridge(article).getTitle());
		WebView post = (WebView) article.findViewById(R.id.postWebView);
		assertNotNull(shadowOf(post).getJavascriptInterface("news")); // newspost.html: related links and replies
		// the list asked for the next page on its own and heard there is none; a pull-down still refreshes
		TextView notice = (TextView) host.findViewById(R.id.notify_view_text);
		// After the first page, the list fetches the next one by itself; an empty answer puts this
		// text in the notify bar.
		await("end of the list", () -> "已经没有内容了".equals(notice.getText().toString()));
		PullToRefreshListView refresh = (PullToRefreshListView) host.findViewById(R.id.mListView);
		// Starting a refresh by hand sends a new request; the flag clears only when that answer is
		// handled.
		refresh.setRefreshing(true);
		await("refreshed", () -> !refresh.isRefreshing());
	}

	private static ListAdapter rows(ListView list) {
		// Unwraps the header-adding adapter so that indexes match the news items.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void relatedArticlesOfTheChannelOpenFromThePage() throws Exception {
		DetailActivity detail = article(9001, "舰艇编队完成远海训练");
		// The relation HTML holds one link per related item, each calling toRelative with its
		// index; index 0 is the 9002 article.
		assertTrue(bridge(detail).getRelation().contains("toRelative(0)'><h2>航展开幕 各型飞机亮相"));
		bridge(detail).toRelative(0);
		// toRelative may post its jump to the main thread, so the looper is idled before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9002, next(detail).getIntExtra("newsID", 0));
	}

	@Test
	public void articlePageGetsItsPartsAndRepliesFromTheBridge() throws Exception {
		DetailActivity detail = article(9001, "舰艇编队完成远海训练");
		// The article is rendered from the bundled content.html asset, which pulls its parts
		// through the bridge.
		assertEquals("file:///android_asset/content.html", shadowOf(page(detail)).getLastLoadedUrl());
		DetailPageJavaScriptInterface news = bridge(detail);
		assertEquals("舰艇编队完成远海训练", news.getTitle());
		// Images in the body are already rewritten to numbered placeholders (see NewsRulesTest).
		assertTrue(news.getBody().contains("id=\"largepic0\""));
		assertTrue(news.getVotes().contains("120"));
		// Starts the reply request; getNewReply stays without the expected text until the answer
		// has been handled.
		news.getData_Reply();
		await("replies", () -> news.getNewReply().contains("远海训练很有意义。"));
	}

	@Test
	public void videoPageGetsThePlayers() throws Exception {
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ActivityJumpControl.getInstance(host).gotoVideoDetail(9004, "视频：雪地行军");
		VideoDetailActivity video = start(VideoDetailActivity.class, next(host));
		await("video loaded", () -> bridge(video) != null);
		// Videos use their own asset page and a VideoDetailJavaScriptInterFace bridge.
		assertEquals("file:///android_asset/vedio.html", shadowOf(page(video)).getLastLoadedUrl());
		assertTrue(((VideoDetailJavaScriptInterFace) bridge(video)).getVideo()
				.contains("src=\"http://video.news.example/9004.mp4\""));
	}

	@Test
	public void postedCommentShowsOnThePageAndInTheReplies() throws Exception {
		// Commenting acts for the silent account, so it must exist before the dialog is used.
		login();
		DetailActivity detail = article(9002, "航展开幕 各型飞机亮相");
		detail.findViewById(R.id.write_comment_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ss_share_text)).setText("飞行表演很精彩");
		dialog.findViewById(R.id.publish_btn).performClick();
		// A posted comment is pushed to the open page as a javascript: URL, so the last loaded URL
		// reveals it.
		await("comment posted", () -> String.valueOf(shadowOf(page(detail)).getLastLoadedUrl()).startsWith("javascript:addCommentToNew("));
		assertTrue(shadowOf(page(detail)).getLastLoadedUrl().contains("飞行表演很精彩"));
		bridge(detail).getData_Reply();
		await("replies", () -> bridge(detail).getNewReply().contains("飞行表演很精彩"));
		// Captures the numeric id passed to toComment for the entry the pattern selects; group 1
		// then becomes the parent of the reply.
		Matcher comment = Pattern.compile("toComment\\((\\d+),\"[^\"]*%E9%A3%9E").matcher(bridge(detail).getNewReply());
		assertTrue(comment.find());
		DetailPageJavaScriptInterface news = bridge(detail);
		// The page's script would call the bridge off the main thread. Running it on a separate
		// thread, joining, then idling the main looper lets any work the bridge posts to the UI
		// run before the dialog is read.
		Thread js = new Thread(() -> news.initPopupWindow_Comment(Integer.parseInt(comment.group(1)), "x:飞行表演很精彩")); // its 回复 link, called on the page's thread
		js.start();
		js.join();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ss_share_text)).append("同感");
		dialog.findViewById(R.id.publish_btn).performClick();
		await("reply posted", () -> String.valueOf(shadowOf(page(detail)).getLastLoadedUrl()).startsWith("javascript:addCommentToComment("));
		// A fresh screen is opened so the replies are read from a new server answer rather than
		// from what this page already appended.
		DetailActivity again = article(9002, "航展开幕 各型飞机亮相"); // the article page lists a reply with the comment it quotes
		bridge(again).getData_Reply();
		await("reply listed", () -> bridge(again).getNewReply().contains("同感"));
	}

	@Test
	public void voteIsKeptLocallyAndCountedByTheServer() throws Exception {
		login();
		DetailActivity detail = article(9005, "长城防御体系的秘密");
		// Stores a vote of 1 locally and marks the matching vote button as selected in the HTML
		// from getVotes.
		bridge(detail).dingthreadOp(1); // what the page's dingthread() does
		assertEquals(1, new NewsVoteDao(detail).getNewsVote(9005));
		assertTrue(bridge(detail).getVotes().contains("data-action=\"1\" class='selected'"));
		final AtomicReference<JSONObject> fresh = new AtomicReference<JSONObject>();
		final AtomicBoolean asked = new AtomicBoolean();
		// Issues at most one detail request at a time. On the first call asked is false, so a
		// request goes out and false is returned. While it is pending, fresh is null and asked is
		// true, so nothing is sent. An answer whose DingCount is not 96 is consumed and triggers
		// another request. The wait ends once an answer shows 96.
		await("vote counted", () -> {
			JSONObject r = fresh.getAndSet(null);
			if (r != null && r.optJSONObject("article_info").optInt("DingCount") == 96) {
				return true;
			}
			if (r != null || !asked.getAndSet(true)) {
				NewsApi.getNewsDetail(9005, response -> fresh.set(response), null);
			}
			return false;
		});
	}

	@Test
	public void collectTogglesTheLocalFavourite() throws Exception {
		DetailActivity detail = article(9003, "冬季演练见闻");
		TextView label = (TextView) detail.findViewById(R.id.action_favor);
		// A tap on the favourite bar toggles both the label and the CollectDao row in one step.
		detail.findViewById(R.id.favor_layout).performClick();
		assertEquals("已收藏", label.getText().toString());
		assertTrue(new CollectDao(detail).isNewsCollected(9003));
		// A second screen for the same id reads the stored favourite on creation and shows the
		// collected label.
		assertEquals("已收藏", ((TextView) article(9003, "冬季演练见闻").findViewById(R.id.action_favor)).getText().toString());
		detail.findViewById(R.id.favor_layout).performClick();
		assertEquals("收藏", label.getText().toString());
		assertFalse(new CollectDao(detail).isNewsCollected(9003));
	}

	@Test
	public void searchListsMatchingNewsAndOpensOne() throws Exception {
		DetailActivity detail = article(9001, "舰艇编队完成远海训练");
		// toSearchResult opens the search screen for the given keyword; idle runs any jump the
		// bridge posted to the main thread.
		bridge(detail).toSearchResult("训练"); // a tag link of the page
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultActivity search = start(SearchResultActivity.class, next(detail));
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.mListView)).getRefreshableView();
		// Results come from the server, so the adapter is empty until the answer arrives.
		await("results", () -> rows(list).getCount() > 0);
		assertEquals(9001, ((NewsBean) rows(list).getItem(0)).getNewsId());
		// List position 1 maps to wrapped item 0 because of the pull header row.
		list.performItemClick(rows(list).getView(0, null, list), 1, 1);
		Intent open = next(search);
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9001, ((NewsBean) open.getSerializableExtra("news")).getNewsId());
	}

	@Test
	public void reportNeedsACauseAndIsSent() throws Exception {
		login();
		DetailActivity detail = article(9006, "专题：古战场巡礼");
		detail.findViewById(R.id.report_layout).performClick();
		ReportActivity report = start(ReportActivity.class, next(detail));
		// On the report screen, the top-right title view sends the report. Without a checked cause
		// it only shows the toast and stays open.
		report.findViewById(R.id.top_more_title).performClick();
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		((RadioButton) report.findViewById(R.id.radio3)).setChecked(true);
		report.findViewById(R.id.top_more_title).performClick();
		// The screen finishes itself once the server accepts the report, so isFinishing marks the
		// round trip.
		await("report sent", report::isFinishing);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	/** The topic page's bridge, once the topic has arrived. */
	private TopicDetailPageJavaScriptInterface topic() throws InterruptedException {
		// Same jump-then-start pattern as article, for topics through gotoTopicDetail.
		Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ActivityJumpControl.getInstance(host).gotoTopicDetail(9006, "专题：古战场巡礼");
		TopicDetailActivity topic = start(TopicDetailActivity.class, next(host));
		// For a topic, the bridge is read straight from the WebView because it is of a different
		// class from DetailPageJavaScriptInterface.
		await("topic loaded", () -> shadowOf(page(topic)).getJavascriptInterface("news") != null);
		assertEquals("file:///android_asset/thread.html", shadowOf(page(topic)).getLastLoadedUrl());
		return (TopicDetailPageJavaScriptInterface) shadowOf(page(topic)).getJavascriptInterface("news");
	}

	@Test
	public void topicPageShowsTheTopicUnderItsAuthor() throws Exception {
		login();
		TopicDetailPageJavaScriptInterface news = topic();
		assertEquals("专题：古战场巡礼", news.getTitle());
		assertTrue(news.getBody().contains("userinfo-name\">历史频道<"));
		assertTrue(news.getBody().contains("走访古战场的系列报道"));
	}

	@Test
	public void topicPageShowsItsWholeBodyToAGuest() throws Exception {
		// No login here, so this covers the body as built for a guest.
		String body = topic().getBody(); // nobody logged in
		assertTrue(body.contains("<article class=\"article-panel\">") && body.contains("走访古战场的系列报道"));
	}

	@Test
	public void replyToACommentShowsUnderIt() throws Exception {
		login();
		TopicDetailPageJavaScriptInterface news = topic();
		news.getData_Reply();
		await("comments", () -> news.getNewReply().contains("古战场值得一看。"));
		// Each comment section carries an id of replyreply followed by the comment's number; the
		// first one found is the comment that gets replied to.
		Matcher comment = Pattern.compile("replyreply(\\d+)").matcher(news.getNewReply());
		assertTrue(comment.find());
		// Unlike the article test, this bridge call runs on the test thread and opens its dialog
		// at once.
		news.initPopupWindow_Comment(Integer.parseInt(comment.group(1)), "网友丁:古战场值得一看。", "网友丁"); // its 回复Ta link
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ss_share_text)).setText("同去同去");
		dialog.findViewById(R.id.publish_btn).performClick();
		await("reply posted", () -> "发表评论成功!".equals(ShadowToast.getTextOfLatestToast()));
		TopicDetailPageJavaScriptInterface again = topic();
		again.getData_Reply();
		await("replies", () -> again.getNewReply().contains("同去同去"));
		// (?s) lets . cross line breaks. The pattern requires the section of the replied comment,
		// then the quoted comment text, then a reply-panel, then the new reply, in that order.
		assertTrue(again.getNewReply().matches("(?s)<section id='replyreply" + comment.group(1) + "'>.*古战场值得一看。.*reply-panel.*同去同去.*"));
	}

	@Test
	public void seededAdAndWebRowsOpenTheirPagesFromTheList() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListView list = newsList(host, 1, "推荐");
		// More than two rows means the items added by the list, such as the ad row, have arrived
		// along with the channel's news.
		await("news rows", () -> list.getAdapter() != null && rows(list).getCount() > 2);
		ListAdapter rows = rows(list);
		// ContentType 100 marks the ad item, expected at index 1.
		assertEquals(100, ((NewsBean) rows.getItem(1)).getContentType()); // newest but one
		View row = rows.getView(1, null, list);
		assertEquals("推广", ((TextView) row.findViewById(R.id.alt_mark)).getText().toString());
		// Position 2 minus the header row is wrapped item 1, the ad row just checked.
		list.performItemClick(row, 2, 2);
		Intent open = next(host);
		assertEquals(AdDetailActivity.class.getName(), open.getComponent().getClassName());
		AdDetailActivity page = start(AdDetailActivity.class, open);
		// The ad screen loads its item's own web address directly, not a bundled asset.
		assertEquals("http://m.news.example/a/9007.html", shadowOf(page(page)).getLastLoadedUrl());
		// the menu's one view goes to a new dialog on every tap
		for (int i = 0; i < 2; i++) {
			// Each round opens the menu dialog and closes it with its cancel button, so the second
			// round checks the menu opens again after a cancel.
			page.findViewById(R.id.top_more_title).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.canel).performClick();
		}
		// a web-page article (ViewType 2) opens in the page viewer
		int web = 0;
		while (((NewsBean) rows.getItem(web)).getNewsId() != 9008) web++;
		// web + 1 adds back the header row to turn the item index into a list position.
		list.performItemClick(rows.getView(web, null, list), web + 1, web + 1);
		assertEquals(DetailViewActivity.class.getName(), next(host).getComponent().getClassName());
	}

	@Test
	public void sharingAnArticleWithNoBoundAccountFails() throws Exception {
		DetailActivity detail = article(9002, "航展开幕 各型飞机亮相");
		detail.findViewById(R.id.share_layout).performClick();
		// Sharing fails because no share account is bound, which the screen reports with the
		// failure toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_weixin_friend).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// a second share on the same screen: its one share view goes to a new dialog
		ShadowToast.reset();
		detail.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_qzone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
