/*
 * Central navigation helper: one shared instance holds the activity that currently drives
 * navigation, and each goto method builds an Intent with the extras its target needs and launches
 * it from that activity. Methods for screens that need a signed-in user first ask UserManager for
 * the user and, when it returns null, open the login screen instead. One group of methods starts
 * the target inside the owner's LocalActivityManager and returns its decor view for embedding,
 * rather than opening a separate screen. The class also keeps a list of pushed activities, which
 * popAllActivity and exitApp use to finish screens, and cancelAllThread stops the threads listed
 * in BaseBussinessThread.mThreads. getInstance must be called with a live activity before
 * navigating, because every method launches from mOwner.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gallador.Util.GlobalConstant;
import com.gallador.business.thread.BaseBussinessThread;
import com.gallador.control.UserManager;
import com.gallador.local.BookLocalHistory;
import com.gallador.local.LocalBook;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.model.bookEntity.BookContentResult;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.humorEntity.HumorItem;
import com.gallador.model.userEntity.User;
import com.gallador.ms.AboutActivity;
import com.gallador.ms.BBSCollectionActivity;
import com.gallador.ms.BBSForumPostListActivity;
import com.gallador.ms.BBSPostsAndReplyActivity1;
import com.gallador.ms.BBSPostsReplyActivity;
import com.gallador.ms.BBSTreeActivity;
import com.gallador.ms.BookCatalogActivity;
import com.gallador.ms.BookCollectListActivity;
import com.gallador.ms.BookCommonActivity;
import com.gallador.ms.BookCommonListActivity;
import com.gallador.ms.BookContentActivity;
import com.gallador.ms.BookContentInfoActivity;
import com.gallador.ms.BookDatailActivity;
import com.gallador.ms.BookHistoryActivity;
import com.gallador.ms.BookHomeActivity;
import com.gallador.ms.BookLocalActivity;
import com.gallador.ms.BookMarkListActivity;
import com.gallador.ms.BookSearchActivity;
import com.gallador.ms.BootLoadActivity;
import com.gallador.ms.HomeActivity;
import com.gallador.ms.HomeFishingActivity;
import com.gallador.ms.HomeHeadLineActivity;
import com.gallador.ms.HomeHistoryActivity;
import com.gallador.ms.HomeHotLineActivity;
import com.gallador.ms.HomeMilPhotoActivity;
import com.gallador.ms.HomePengfuListActivity;
import com.gallador.ms.ImagePagerFlowActivity;
import com.gallador.ms.MoreAppListActivity;
import com.gallador.ms.MoreToolActivity;
import com.gallador.ms.NewSettingActivity;
import com.gallador.ms.PengfuFromContentActivity;
import com.gallador.ms.PengfuHumorContentActivity;
import com.gallador.ms.PostThreadActivity;
import com.gallador.ms.R;
import com.gallador.ms.ReplyPostActivity;
import com.gallador.ms.UserCeneterCollectActivity;
import com.gallador.ms.UserCenterBaseInfoActivity;
import com.gallador.ms.UserCenterHistoryActivity;
import com.gallador.ms.UserCenterMyPostThreadList;
import com.gallador.ms.UserCenterMyReplyThreadList;
import com.gallador.ms.UserLoginActivity;
import com.gallador.ms.UserManagerActivity;
import com.gallador.ms.UserRegistActivity;
import com.gallador.share.view.ShareContentActivity;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.OneStopInTheEndActivity;
import com.gallador.yzdd.OneStopInTheEndDemoRuleActivity;
import com.gallador.yzdd.OneStopInTheEndQuestionActivity;
import com.gallador.yzdd.OneStopInTheEndRankListActivity;
import com.gallador.yzdd.OneStopInTheEndSaveResultActivity;
import com.gallador.yzdd.OneStopInTheEndUserActivity;
import com.gallador.yzdd.OneStopinTheEndDemoActivity;

import java.util.ArrayList;

/**
 * 界面跳转和数据传递管理
 */
public class ActivityJumpControl {
	/**
	 * Single shared instance, created lazily by getInstance; later calls reuse it and only swap
	 * the owner.
	 */
	private static ActivityJumpControl mInstance = null;

	/**
	 * Activity that every goto method launches from and that the section-switching methods finish.
	 * getInstance sets it, and it is cleared when that activity is destroyed, so after the owner's
	 * destruction getInstance must be called again before navigating.
	 */
	private Activity mOwner = null;

	/**
	 * Activities registered through pushActivity, in push order; popAllActivity finishes them from
	 * the most recently pushed back to the first.
	 */
	private ArrayList<Activity> mArrayList = new ArrayList<Activity>();

	private ActivityJumpControl(Activity owner) {
		mOwner = owner;
	}

	/**
	 * Returns the shared instance and makes owner the current launch source. Lifecycle callbacks
	 * are registered on the application only on the first call, so the instance never keeps
	 * pointing at a destroyed owner. Example: A calls getInstance, then B calls it, so mOwner is
	 * B. If A is destroyed now nothing changes, but if B is destroyed mOwner becomes null until
	 * the next call.
	 */
	public static ActivityJumpControl getInstance(Activity owner) {
		if (mInstance == null) {
			mInstance = new ActivityJumpControl(owner);
			owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
				public void onActivityStarted(Activity activity) {}
				public void onActivityResumed(Activity activity) {}
				public void onActivityPaused(Activity activity) {}
				public void onActivityStopped(Activity activity) {}
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
				public void onActivityDestroyed(Activity activity) {
					// Compared by identity, so only the activity currently set as owner clears the
					// field.
					if (mInstance.mOwner == activity)
						mInstance.mOwner = null;
				}
			});
		} else
			mInstance.mOwner = owner;
		return mInstance;
	}

	/**
	 * 进入Forum列表界面
	 * 
	 * @param forumID
	 *            版块ID
	 * @param forumName
	 *            版块名
	 */
	public void gotoForumList(int forumID, String forumName) {
		Intent intent = new Intent(mOwner, BBSForumPostListActivity.class);
		intent.putExtra("forumID", forumID);
		intent.putExtra("forumName", forumName);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入Post列表界面
	 * 
	 * @param mForumName
	 *            版块名
	 * @param mPost
	 *            帖子信息
	 */
	public void gotoBBSPostContent(String mForumName, PostItemDetail mPost) {
		Intent intent = new Intent(mOwner, BBSPostsAndReplyActivity1.class);
		// mPost must not be null. Only its ID, title, author, date and view count are copied into
		// extras, so the post screen receives plain values rather than the object.
		intent.putExtra("postID", mPost.getPostID());
		intent.putExtra("title", mPost.getTitle());
		intent.putExtra("author", mPost.getAuthorName());
		intent.putExtra("date", mPost.getPublishDate());
		intent.putExtra("viewCount", mPost.getViewCount());
		intent.putExtra("forumName", mForumName);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入帖子回复界面
	 * 
	 * @param mTitile
	 *            帖子标题
	 * @param postId
	 *            帖子ID
	 */
	public void gotoBBSPostReply(String mTitile, int postId) {
		Intent intent = new Intent(mOwner, BBSPostsReplyActivity.class);
		// Logs the post ID handed to the reply screen, so the value can be checked in logcat.
		Log.i("ActivityJump", "ActivityJumpControl_postId:" + postId);
		intent.putExtra("postID", postId);
		intent.putExtra("title", mTitile);
		mOwner.startActivity(intent);
	}

	/**
	 * @param mForumName
	 *            版块名（未使用）
	 * @param mPost
	 *            PostID，存放在该实体类中
	 */
	public void gotoImageFlow(String mForumName, PostItemDetail mPost) {
		Intent intent = new Intent(mOwner, ImagePagerFlowActivity.class);
		// Here FromPost is false and only the thread ID and title are sent. gotoImageFlowFromPosts
		// opens the same screen with FromPost true, the whole post and a starting image URL, so
		// the flag tells which set of extras is present.
		intent.putExtra("FromPost", false);
		intent.putExtra("ThreadID", mPost.getPostID());
		intent.putExtra("title", mPost.getTitle());
		mOwner.startActivity(intent);
	}

	/**
	 * 到Pagerflow界面（显示DetailPost）的图片之间相互滑动
	 * 
	 * @param mForumName
	 *            版块名
	 * @param mCurrentImageUrl
	 *            页面显示第一张图片
	 * @param mPost
	 *            帖子的post里的内容
	 */
	public void gotoImageFlowFromPosts(String mForumName,
			String mCurrentImageUrl, PostItemDetail mPost) {
		Intent intent = new Intent(mOwner, ImagePagerFlowActivity.class);
		intent.putExtra("FromPost", true);
		intent.putExtra("postItemDetail", mPost);
		intent.putExtra("currentImageUrl", mCurrentImageUrl);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入History界面
	 * 
	 */
	public void gotoBBSHistory() {
		Intent intent = new Intent(mOwner, BBSCollectionActivity.class);
		// History and collection share BBSCollectionActivity, and only the isHistory extra tells
		// them apart: true here, false in gotoBBSCollect.
		intent.putExtra("isHistory", true);
		// With CLEAR_TOP, if an instance of the target is already in the task, the activities
		// above it are finished instead of stacking another copy; most launches in this class use
		// the same flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入收藏界面
	 * 
	 */
	public void gotoBBSCollect() {
		Intent intent = new Intent(mOwner, BBSCollectionActivity.class);
		intent.putExtra("isHistory", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 论坛页面点添加键跳转到发帖页面
	 */
	public void gotoPostPost(String forumName, int forumID) {

		// Login gate repeated across this class: when getUser returns null, only the login screen
		// opens and the caller's request is dropped, so the user must trigger it again after
		// signing in. Otherwise the user's token is sent under the token extra.
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent = new Intent(mOwner, PostThreadActivity.class);
			intent.putExtra("forum", forumName);
			intent.putExtra("forumID", forumID);
			intent.putExtra("token", user.getUserToken());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 进入帖子回复
	 * 
	 * @param mTitle
	 *            ReplyPage的标题
	 * @param mPostID
	 *            ReplyPage对应的回复帖子的ID
	 */
	public void gotoBBSReply(String mTitle, int mPostID) {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent = new Intent(mOwner, ReplyPostActivity.class);
			intent.putExtra("title", mTitle);
			intent.putExtra("postID", mPostID);
			intent.putExtra("token", user.getUserToken());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 进入楼中楼
	 * 
	 * @param mTitle
	 *            ReplyPage的标题
	 * @param mPostID
	 *            ReplyPage对应的回复帖子的ID
	 * @param mFloor
	 *            ReplyPage对应的回复帖子的楼层
	 */
	public void gotoBBSReplyActivity(String mTitle, int mPostID, int mFloor) {
		// Same as gotoBBSReply but also sends floor, so ReplyPostActivity is opened both with and
		// without a floor extra.
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent = new Intent(mOwner, ReplyPostActivity.class);
			intent.putExtra("title", mTitle);
			intent.putExtra("postID", mPostID);
			intent.putExtra("floor", mFloor);
			intent.putExtra("token", user.getUserToken());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 显示分享内容
	 */
	public void gotoShareContentActivity() {
		Intent intent = new Intent(mOwner, ShareContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 切换到最新要闻
	 * 
	 * @param mRefreshStatus
	 *            刷新当前界面
	 */
	public View gotoHeadline(int mRefreshStatus) {
		// Starts the target as an embedded child of the owner's LocalActivityManager under the id
		// headline and returns that window's decor view for the caller to place in its layout.
		// mOwner must be an ActivityGroup, or the cast throws ClassCastException.
		Intent intent = new Intent(mOwner, HomeHeadLineActivity.class);
		intent.putExtra("RefreshStatus", mRefreshStatus);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("headline", intent).getDecorView();
	}

	/**
	 * 切换到吧友图说
	 */
	public View gotoPhotoList() {
		Intent intent = new Intent(mOwner, HomeMilPhotoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("photolist", intent).getDecorView();
	}

	/**
	 * 切换到热点前线
	 * 
	 * @param mRefreshStatus
	 *            刷新整个界面
	 */
	public View gotoHotline(int mRefreshStatus) {
		// RefreshStatus is passed through unchanged. Each embedded screen uses its own id
		// (hotline, homehistory, homefishing, homepengfu, photolist), which keys the child inside
		// the group's manager.
		Intent intent = new Intent(mOwner, HomeHotLineActivity.class);
		intent.putExtra("RefreshStatus", mRefreshStatus);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("hotline", intent).getDecorView();
	}

	/**
	 * 切换到首页历史
	 * 
	 * @param mRefreshStatus
	 *            刷新整个界面
	 */
	public View gotoHomeHistory(int mRefreshStatus) {
		Intent intent = new Intent(mOwner, HomeHistoryActivity.class);
		intent.putExtra("RefreshStatus", mRefreshStatus);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("homehistory", intent).getDecorView();
	}

	/**
	 * 切换到精彩瞬间
	 * 
	 * @param mRefreshStatus
	 *            刷新整个界面
	 */
	public View gotoHomeFishing(int mRefreshStatus) {
		Intent intent = new Intent(mOwner, HomeFishingActivity.class);
		intent.putExtra("RefreshStatus", mRefreshStatus);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("homefishing", intent).getDecorView();
	}

	/**
	 * 切换到抛沸段子
	 * 
	 * @param mRefreshStatus
	 *            刷新整个界面
	 */
	public View gotoHomePengfu(int mRefreshStatus) {
		Intent intent = new Intent(mOwner, HomePengfuListActivity.class);
		intent.putExtra("RefreshStatus", mRefreshStatus);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("homepengfu", intent).getDecorView();
	}

	/**
	 * 跳到抛沸段子的具体段子
	 * 
	 */
	public void gotoPengfuHumorContent(HumorItem humor) {
		// The humor item is sent whole under humor; gotoPengfuHumorContentFrom sends the same
		// extra to PengfuFromContentActivity instead.
		Intent intent = new Intent(mOwner, PengfuHumorContentActivity.class);
		intent.putExtra("humor", humor);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

	}

	/**
	 * 跳到抛沸段子的具体段子form
	 * 
	 */
	public void gotoPengfuHumorContentFrom(HumorItem humor) {
		Intent intent = new Intent(mOwner, PengfuFromContentActivity.class);
		intent.putExtra("humor", humor);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

	}

	/**
	 * 跳转到开机画面
	 * 
	 */
	public void gotoFirstBootLoad(boolean isFirst) {
		// The owner is finished only when isFirst is true, so on the first launch the boot screen
		// replaces it; otherwise the boot screen opens on top of it. Example:
		// gotoFirstBootLoad(false) leaves the owner on the back stack.
		Intent intent = new Intent();
		intent.setClass(mOwner, BootLoadActivity.class);
		intent.putExtra("isfirst", isFirst);
		mOwner.startActivity(intent);
		if (isFirst)
			mOwner.finish();
	}

	/**
	 * 切换到HomeActivity
	 */
	public void gotoBBSHome() {
		// The owner is finished right after launching, so pressing back in HomeActivity does not
		// return to it.
		Intent intent = new Intent();
		intent.setClass(mOwner, HomeActivity.class);
		mOwner.startActivity(intent);
		mOwner.finish();
	}

	/**
	 * 切换到论坛版块树
	 * 
	 * */
	public void gotoBBSTree() {

		// Like gotoBookHome and gotoBottomMore, this finishes the owner, so these sections replace
		// one another instead of piling up on the back stack.
		Intent intent = new Intent(mOwner, BBSTreeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

		mOwner.finish();
	}

	/*
	 * 切换到BookHomeActivity*/
	public void gotoBookHome() {
		Intent intent = new Intent(mOwner, BookHomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

		mOwner.finish();
	}

	/**
	 * 切换到更多
	 */
	public void gotoBottomMore() {
		Intent intent = new Intent(mOwner, MoreToolActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
		mOwner.finish();
	}

	/**
	 * 切换到UserCenter
	 */
	public void gotoUserCenter() {
		// When not signed in, login opens with usercenter true and the owner stays open. When
		// signed in, the base-info screen opens and the owner is finished, like the other section
		// switches.
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			Intent intent;
			intent = new Intent(mOwner, UserLoginActivity.class);
			intent.putExtra("usercenter", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		} else {
			Intent intent = new Intent(mOwner, UserCenterBaseInfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
			mOwner.finish();
		}
	}

	/**
	 * 从listactivity到detailactivity
	 * 
	 * */
	public void gotoBookInfo(BookItemDetail bookItemDetail) {
		Intent intent = new Intent(mOwner, BookDatailActivity.class);
		// bookItemDetail must not be null; only its ID and name are sent.
		intent.putExtra("bookID", bookItemDetail.getBookID());
		intent.putExtra("bookName", bookItemDetail.getBookName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 从detail到catalog
	 * 
	 * */
	public void gotoBookCatalog(String title, int bookID) {
		Intent intent = new Intent(mOwner, BookCatalogActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("bookID", bookID);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 从catalog跳到内容 记录历史纪录
	 * 
	 * */
	public void gotoBookContent(String title, int bookID,
			String chapterTitle, int chapterID, int vipType) {

		// A bookID of 0 skips the history write but still opens the reader. Otherwise a LocalBook
		// for this chapter is handed to BookLocalHistory, and storage is written only when addItem
		// returns true. Example: gotoBookContent("T", 0, "C", 5, 0) opens chapter 5 without
		// touching the stored history.
		if (bookID != 0) {
			/** 保存上次看书续读内容 */
			BookLocalHistory object = new BookLocalHistory();
			// The factory wraps object: instantiateInner runs before the item is added and
			// storeObject after it, both through the same factory.
			LocalObjectFactory factory = LocalObjectFactory.getInstance(
					mOwner, object);
			factory.instantiateInner();
			LocalBook bookMark = new LocalBook();
			bookMark.setBookID(bookID);
			bookMark.setBookName(title);
			bookMark.setChapterID(chapterID);
			bookMark.setChapterName(chapterTitle);
			bookMark.setVipType(vipType);
			if (object.addItem(bookMark))
				factory.storeObject();
		}

		Intent intent = new Intent(mOwner, BookContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("bookID", bookID);
		intent.putExtra("chapterID", chapterID);
		intent.putExtra("chapterTitle", chapterTitle);
		intent.putExtra("vipType", vipType);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 从阅读界面下部消费--阅读概览
	 * 
	 */
	public void gotoBookContentInfo(String title, int bookID,
			BookContentResult bookContentResult) {
		// The reading overview opens for a result with request code 1, so its reply returns to
		// mOwner's onActivityResult. bookContentResult must not be null; the chapter ID, title and
		// three gold values are copied from it.
		Intent intent = new Intent(mOwner, BookContentInfoActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("bookID", bookID);
		intent.putExtra("chapterID",
				bookContentResult.getChapterID());
		intent.putExtra("chapterTitle",
				bookContentResult.getTitle());
		intent.putExtra("userGold",
				bookContentResult.getUserGold());
		intent.putExtra("contentGold",
				bookContentResult.getContentGold());
		intent.putExtra("novelGold",
				bookContentResult.getNovelGold());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivityForResult(intent, 1);
	}

	/**
	 * 书评列表
	 * 
	 */
	public void gotoBookCommonList(String title, int bookID, int chapterID) {
		Intent intent = new Intent(mOwner, BookCommonListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("bookID", bookID);
		intent.putExtra("chapterID", chapterID);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 判断VIP，然后跳到bookcontent
	 * 
	 * */
	public void gotoBookContent(int chapterID, int vipType,
			String bookName, int bookID, String chapterName) {

		// Only vipType 1 needs a signed-in user. Example: vipType 0 goes straight to the public
		// overload. vipType 1 with no user opens login and records no history. vipType 1 with a
		// user goes through gotoBookContentDo. The user is looked up even when it is not needed.
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (vipType != 1) {
			gotoBookContent(bookName, bookID, chapterName,
					chapterID, vipType);
		} else {
			if (user == null) {
				gotoUserLogin();
			} else {
				gotoBookContentDo(bookName, bookID, chapterID,
						chapterName, vipType);
			}
		}
	}

	/**
	 * 从catalog跳到内容 记录历史纪录
	 * 
	 * */
	private void gotoBookContentDo(String title, int bookID,
			int chapterID, String chapterTitle, int vipType) {
		// Same history write as the public overload, but the extras differ: the chapter title is
		// sent under chapterName instead of chapterTitle, and vipType is not sent.
		if (bookID != 0) {
			BookLocalHistory object = new BookLocalHistory();
			LocalObjectFactory factory = LocalObjectFactory.getInstance(
					mOwner, object);
			factory.instantiateInner();
			LocalBook bookMark = new LocalBook();
			bookMark.setBookID(bookID);
			bookMark.setBookName(title);
			bookMark.setChapterID(chapterID);
			bookMark.setChapterName(chapterTitle);
			bookMark.setVipType(vipType);
			if (object.addItem(bookMark))
				factory.storeObject();
		}

		Intent intent = new Intent(mOwner, BookContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("bookID", bookID);
		intent.putExtra("chapterID", chapterID);
		intent.putExtra("chapterName", chapterTitle);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 点击最新书评 从catalog跳到评论界面
	 * 
	 * @param chapterTitle
	 *            评论界面标题
	 */
	public void gotoBookCommon(String chapterTitle, BookCommentList comlist) {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			// comlist supplies the book and chapter IDs, while the screen title comes from the
			// chapterTitle parameter.
			int bookID = comlist.getViewBookID();
			int chapterID = comlist.getViewChapterID();
			Intent intent = new Intent(mOwner, BookCommonActivity.class);
			intent.putExtra("token", user.getUserToken());
			intent.putExtra("bookID", bookID);
			intent.putExtra("chapterID", chapterID);
			intent.putExtra("title", chapterTitle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 进入用户注册界面
	 */
	public void gotoUserRegist() {
		Intent intent = new Intent(mOwner, UserRegistActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 从用户中心进入用户注册界面
	 */
	public void gotoUserRegistFromUserCenter() {
		// Same as gotoUserRegist plus usercenter true, the marker gotoUserCenter also puts on the
		// login screen.
		Intent intent = new Intent(mOwner, UserRegistActivity.class);
		intent.putExtra("usercenter", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入用户登陆界面
	 */
	public void gotoUserLogin() {

		Intent intent;
		intent = new Intent(mOwner, UserLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入我的帖子
	 */
	public void gotoMyThreadActivity() {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent;
			intent = new Intent(mOwner, UserCenterMyPostThreadList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 进入我的回帖
	 */
	public void gotoMyReplyThreadActivity() {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent;
			intent = new Intent(mOwner, UserCenterMyReplyThreadList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 进入我的收藏
	 */
	public void gotoMyCollectActivity() {
		Intent intent = new Intent(mOwner, UserCeneterCollectActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入本地历史界面
	 */
	public void gotoMyHistoryActivity() {

		Intent intent = new Intent(mOwner, UserCenterHistoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 进入本地书籍界面
	 */
	public void gotoLocalBookActivity() {

		Intent intent = new Intent(mOwner, BookLocalActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 书籍本地收藏列表
	 */
	public View gotoBookLocalCollect() {
		// Embedded under the id bookCol like the home tabs; unlike gotoBookMarkActivity it has no
		// login check.
		Intent intent = new Intent(mOwner, BookCollectListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("bookCol", intent).getDecorView();
	}

	/**
	 * 书籍本地历史列表
	 */
	public View gotoBookLocalHistory() {
		Intent intent = new Intent(mOwner, BookHistoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return ((ActivityGroup) mOwner).getLocalActivityManager()
				.startActivity("bookHis", intent).getDecorView();
	}

	/**
	 * 书签列表
	 */
	public View gotoBookMarkActivity() {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
			// After opening login this returns null when no user is signed in, so callers must
			// check before adding the view.
			return null;
		} else {

			Intent intent = new Intent(mOwner, BookMarkListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			return ((ActivityGroup) mOwner).getLocalActivityManager()
					.startActivity("bookmark", intent).getDecorView();
		}

	}
	/**
	 * 跳转到图书搜索界面
	 * 
	 * 
	 * */
	public void gotoBookSearch() {
		Intent intent = new Intent(mOwner, BookSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 跳转到设置界面
	 * 
	 * 
	 * */
	public void gotoSetting() {
		Intent intent = new Intent(mOwner, NewSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 更多-我的账户
	 * */
	public void gotoUserManager() {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent = new Intent(mOwner, UserManagerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * 更多-关于
	 * */
	public void gotoAbout() {
		Intent intent = new Intent(mOwner, AboutActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 更多-意见反馈
	 * */
	public void gotoFeedback() {// 进入意见反馈
		// Feedback is posted as a thread in a fixed forum: the forum name and
		// GlobalConstant.FEEDBACK_ID are handed to gotogotoFeedback.
		gotogotoFeedback("意见反馈", GlobalConstant.FEEDBACK_ID);
	}

	/**
	 * Same flow as gotoPostPost for any forum, plus feedback set to 1, an extra gotoPostPost never
	 * sends.
	 */
	public void gotogotoFeedback(String forumName, int forumID) {// 进入意见反馈

		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			gotoUserLogin();
		} else {
			Intent intent = new Intent(mOwner, PostThreadActivity.class);
			intent.putExtra("forum", forumName);
			intent.putExtra("forumID", forumID);
			intent.putExtra("token", user.getUserToken());
			intent.putExtra("feedback", 1);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}

	}
	

	/**
	 * 更多-更多应用
	 * */
	public void gotoMoreApp() {

		Intent intent = new Intent(mOwner, MoreAppListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
	}

	/**
	 * 一站到底活动
	 * */
	public void gotoYZDD() {

		Intent intent = new Intent(mOwner, OneStopInTheEndActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

	}

	public void gotoYZDDExamQuestion() {

		Intent intent = new Intent(mOwner, OneStopInTheEndQuestionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);
		// Unlike the other YZDD entries, this finishes the owner, so back from the question screen
		// does not return to it.
		mOwner.finish();

	}

	/**
	 * When not signed in, login opens for a result with request code 2008 and yzddlogin true, so
	 * the owner gets the outcome in onActivityResult and can call this again. When signed in, the
	 * user screen opens directly.
	 */
	public void gotoYZDDExamUser() {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			Intent intent;
			intent = new Intent(mOwner, UserLoginActivity.class);
			intent.putExtra("yzddlogin", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivityForResult(intent, 2008);
		} else {
			Intent intent;
			intent = new Intent(mOwner, OneStopInTheEndUserActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);

		}

	}

	public void gotoYZDDUserRankList() {

		Intent intent = new Intent(mOwner, OneStopInTheEndRankListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

	}

	public void gotoYZDDDemoRule() {

		Intent intent = new Intent(mOwner, OneStopInTheEndDemoRuleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

	}
	
	public void gotoYZDDDemo() {

		Intent intent = new Intent(mOwner, OneStopinTheEndDemoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOwner.startActivity(intent);

	}

	/**
	 * Same login gate as gotoYZDDExamUser, with request code 2008. When signed in, result is sent
	 * whole under the result extra.
	 */
	public void gotoYZDDExamUserResult(YZDDSaveScore result) {
		UserManager um = UserManager.getUserManager(mOwner);
		User user = um.getUser();
		if (user == null) {
			Intent intent;
			intent = new Intent(mOwner, UserLoginActivity.class);
			intent.putExtra("yzddlogin", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivityForResult(intent, 2008);
		} else {
			Intent intent;
			intent = new Intent(mOwner, OneStopInTheEndSaveResultActivity.class);
			intent.putExtra("result", result);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);

		}

	}

	
	/**
	 * Appends to the end of the list. Duplicates are allowed, and each popActivity call removes
	 * one matching entry.
	 */
	public void pushActivity(Activity activity) {
		mArrayList.add(activity);
	}

	public void popActivity(Activity activity) {
		mArrayList.remove(activity);
	}

	public void popAllActivity() {
		// Each pass takes the last entry, finishes it, then removes it, so screens close newest
		// first and the loop ends once the list is empty. Each pass shrinks the list by one even
		// with duplicates, so the loop always ends.
		while (mArrayList.size() > 0) {
			Activity ac = mArrayList.get(mArrayList.size() - 1);
			ac.finish();
			popActivity(ac);
		}
	}

	public void cancelAllThread() {
		// Runs under the lock on the shared thread list, so code that takes the same lock cannot
		// add or remove entries mid-loop. The length is read once inside the lock; each thread is
		// marked canceled, then interrupted, and the list is emptied afterwards.
		synchronized (BaseBussinessThread.mThreads) {
			int len = BaseBussinessThread.mThreads.size();
			int i = 0;
			for (i = 0; i < len; i++) {
				BaseBussinessThread.mThreads.get(i).setCanceled();
				BaseBussinessThread.mThreads.get(i).interrupt();
			}
			BaseBussinessThread.mThreads.clear();
		}
	}

	/**
	 * The dialog is built on the given activity, not on mOwner. Confirm dismisses it, finishes
	 * every pushed activity through popAllActivity and then ends the process with System.exit(0);
	 * cancel only dismisses it.
	 */
	public void exitApp(Activity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.alert_operation)
				.setMessage(R.string.exittip).setPositiveButton(
						R.string.alert_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								popAllActivity();
								// Runs after popAllActivity, so every tracked screen has had
								// finish called before the process stops.
								System.exit(0);
							}
						}).setNegativeButton(R.string.alert_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

}
