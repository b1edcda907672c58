/*
 * Shows one forum thread: the post's text and images in a list header, up to three related threads
 * below it, and the replies as list rows that are paged in through a footer bar. onCreate records
 * the thread in local history and sends the first post request through a BBSPostController;
 * results come back into execute, keyed by EnumMessageID, which renders the header through
 * setHeaderContent and adds each page of replies to the adapter's list. State shared between these
 * paths lives in fields: detailEntity holds the post, mRepliesEntity the paging position, sizeType
 * the chosen text size and shortcutStr the text of the next quick reply. A popup menu on the title
 * bar offers text size, reply, share and bookmark. Dialogs choose the text size or compose a quick
 * reply, which is sent through the same controller and handled by execute.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.gallador.Util.EnumMessageID;
import com.gallador.Util.ScreenManager;
import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.adapter.ItemAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.control.UserManager;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.bbsEntity.RelatedReplies;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.model.userEntity.User;
import com.gallador.share.view.BaseOAuthManager;
import com.gallador.view.ListViewHeader;
import com.gallador.view.ListViewHeader.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the command listener of its own BBSPostController and passes itself to every
 * sendRequest, so execute is the one place where the result ids of its requests are handled.
 */
public class BBSPostsAndReplyActivity1 extends BaseStateActivity {
	/**
	 * Null until replies or post content first arrive; execute checks for null to choose between
	 * building a new adapter and appending to the existing one.
	 */
	ContentAdapter contentAdapter;
	private ListViewHeader content_listView;
	/**
	 * Replaced in setHeaderContent by the post's own reply list, with the placeholder row added.
	 * When the adapter already exists, execute appends later reply pages here. Pull-to-refresh
	 * clears it.
	 */
	ArrayList<RepliesItemEntity> repliesList = new ArrayList<RepliesItemEntity>();
	private LinearLayout header;
	private TextView j_title, j_showtime, j_writer;
	private LinearLayout imageLayout;
	private Button repliesHomeTopButton, repliesHomeReplyBt;
	private TextView repliesHomeReplyTv, repliesHometopTv, aboutReplyTv;
	RelativeLayout bbsLinearLayout;
	private Button mTitleLeftButton, mTitleRightButton;
	LinearLayout shortcutbgRelativeLayout;
	private BBSPostController bbsListController;
	private AlertProgressDialog showProgress;
	/**
	 * Starts as a stub built from the intent extras, which is what goes into local history and the
	 * first request. execute replaces it with the post from the server when one arrives.
	 */
	PostItemDetail detailEntity;
	/**
	 * Text of the next quick reply. Both reply dialogs write it, and it keeps its value from one
	 * dialog to the next.
	 */
	private String shortcutStr;
	/**
	 * Read from the postID extra, so it is 0 when that extra is missing. It serves as both the
	 * thread id and the post id in requests.
	 */
	private int threadId;
	private TextView mTitleView = null;
	private String mTitle, mForumName = null;
	private String mAuthor = null;
	private String mDate = null;
	public View mMoreBar = null;
	public TextView mMoreView = null;
	public ProgressBar mMoreLoad = null;
	SharedPreferences.Editor editor;
	SharedPreferences textSizeShare;
	/**
	 * One of "big", "middle" or "small" as stored under the sizeType key, and "middle" when
	 * nothing is stored. setHeaderContent turns it into pixel text sizes.
	 */
	String sizeType;
	private PopupWindow popupWindow;
	private List<RelatedReplies> relatedRepliesList;
	LinearLayout relatedlinearLayout;
	RelativeLayout relativeLayout1;
	RelativeLayout relativeLayout2;
	RelativeLayout relativeLayout3;
	TextView relatedTextView1;
	TextView relatedTextView2;
	TextView relatedTextView3;
	TextView relatedReplyTv;
	/**
	 * Reply paging state. Null means no page has been loaded since start or the last refresh, so
	 * the next footer tap asks for page 1. Otherwise pageIndex is the last page requested and
	 * pageCount the total number of pages.
	 */
	RepliesEntity mRepliesEntity;
	/** 图片加载 */
	protected ImageLoader imageLoader;
	/**
	 * Display settings passed with every image load in setHeaderContent.
	 */
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; Android rejects them once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbs_postandreply1);
		// Runs before setHeaderList, because setHeaderList adds its header to content_listView,
		// which initView looks up.
		initView();
		// Pushes this screen onto the ActivityJumpControl stack; onDestroy pops it again. The next
		// call cancels all threads that control tracks.
		ActivityJumpControl.getInstance(this).pushActivity(BBSPostsAndReplyActivity1.this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		bbsListController = new BBSPostController();
		// The controller has to be registered and given this activity as its listener before
		// sendControlEnum below sends the first request.
		initContreller(bbsListController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(BBSPostsAndReplyActivity1.this);
		Intent intent = getIntent();
		threadId = intent.getIntExtra("postID", 0);
		mTitleView = (TextView) findViewById(R.id.txTitleCaption);
		mTitle = intent.getStringExtra("title");
		mAuthor = intent.getStringExtra("author");
		mDate = intent.getStringExtra("date");
		mForumName = intent.getStringExtra("forumName");
		mTitleView.setText(mForumName);

		// The stub carries only what the opening intent supplied. A post count of 1 is set here,
		// and the server's copy replaces the stub in execute.
		detailEntity = new PostItemDetail();
		detailEntity.setPostID(threadId);
		detailEntity.setPostCount(1);
		detailEntity.setTitle(mTitle);
		detailEntity.setAuthorName(mAuthor);
		detailEntity.setPublishDate(mDate);

		BBSLocalHistory object = new BBSLocalHistory();
		LocalObjectFactory factory = LocalObjectFactory.getInstance(BBSPostsAndReplyActivity1.this, object);
		factory.instantiateInner();

		// The history is written back through the factory only when addItem reports true.
		if (object.addItem(detailEntity)) {
			factory.storeObject();
		}
		textSizeShare = getSharedPreferences("textSizeShare", MODE_PRIVATE);
		editor = textSizeShare.edit();
		// 获得当前字体属性
		sizeType = textSizeShare.getString("sizeType", "middle");
		// The header has to be added to the list before initHeader looks up its views and before
		// any adapter is set; on older Android a ListView header added after setAdapter is
		// refused.
		setHeaderList();
		initHeader();

		// The argument 0 makes sendControlEnum show the progress dialog. The refresh path passes 1
		// to skip it.
		sendControlEnum(0);

		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "forumapp/imagecache");

		// Memory cache of 6 × 1024 × 1024 = 6,291,456 bytes with LRU eviction, and a disk cache
		// with no size limit. Images are decoded at no more than 480×800. One loader thread runs
		// at priority NORM_PRIORITY - 2, which is 3, and takes tasks first in, first out.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
				.discCacheExtraOptions(480, 800, null).threadPoolSize(1)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(6 * 1024 * 1024))
				.memoryCacheSize(6 * 1024 * 1024).discCache(new UnlimitedDiscCache(cacheDir))
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();

		// The loader is a process-wide singleton. setHeaderContent calls imageLoader.displayImage,
		// so this setup has to be done before any post content with images is drawn.
		ImageLoader.getInstance().init(config);

		imageLoader = ImageLoader.getInstance();

		// Empty or failed URIs show the same fallback drawable. The view is cleared before each
		// load, and the bitmap is cached on disk, scaled exactly and decoded as RGB_565, which is
		// 2 bytes per pixel instead of 4. It fades in over 30 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.biz_about_logo_night).showImageOnFail(R.drawable.biz_about_logo_night)
				.resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(30)) // 淡入
				.build();

	}

	private void setHeaderList() {
		// Inflated without a parent, so the header takes its layout params from the ListView when
		// it is added.
		header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ui_photocontentheader1, null);
		content_listView.addHeaderView(header);
	}

	private void initView() {
		// Looks up the list and the title-bar views, adds the "more" footer, and wires the click
		// and pull-to-refresh listeners.
		content_listView = (ListViewHeader) findViewById(R.id.content_listView);

		bbsLinearLayout = (RelativeLayout) findViewById(R.id.bbspostLinearLayout);
		shortcutbgRelativeLayout = (LinearLayout) findViewById(R.id.shortcutbgRelativeLayout);
		mMoreBar = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_more, null);
		mMoreView = (TextView) mMoreBar.findViewById(R.id.listviewFooterMore);
		mMoreView.setText("查看以下10条...");
		mMoreLoad = (ProgressBar) mMoreBar.findViewById(R.id.ListviewFooterMoreLoading);
		// The footer stays at the bottom of the list. execute attaches its click listener only
		// after the post has arrived, so taps made before then do nothing.
		content_listView.addFooterView(mMoreBar);

		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);

		// Quick reply needs a logged-in user. Without one the tap goes to the login screen; with
		// one it opens the free-text reply dialog.
		shortcutbgRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserManager um = UserManager.getUserManager(BBSPostsAndReplyActivity1.this);
				User user = um.getUser();
				if (user == null) {
					ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoUserLogin();
				} else {
					new ShortPostShowDialog(BBSPostsAndReplyActivity1.this, R.style.myDialogTheme, 2).show();
				}

			}
		});

		mTitleLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BBSPostsAndReplyActivity1.this.finish();
			}
		});
		// The popup is built on the first tap and kept in popupWindow for later taps.
		mTitleRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupWindow != null) {
					popupWindow.dismiss();
				} else {
					initPopupWindow();
				}
				// Runs in both branches, so the first tap builds the popup and shows it, and a
				// later tap dismisses it and shows it again at the same offset, 2 px left and 10
				// px down from the button.
				popupWindow.showAsDropDown(v, -2, 10);

			}
		});

		content_listView.setonRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				Handler mHandler = new Handler();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Sends the post request with 1, so no progress dialog appears; the list's
						// own refresh indicator is closed in execute through onRefreshComplete.
						sendControlEnum(1);
						// The stale replies are cleared and the adapter told about it at once, so
						// the list is empty until the reloaded post arrives.
						repliesList.clear();
						if (contentAdapter != null) {
							contentAdapter.notifyDataSetChanged();
						}
						mMoreView.setText("查看以下10条...");
						// setHeaderContent appends content views with addView, so without clearing
						// them the reloaded post would appear below the old one.
						imageLayout.removeAllViews();
						// With no paging state, the next footer tap starts again from page 1.
						mRepliesEntity = null;
					}
				});
			}
		});
	}

	/**
	 * 初始化头部数据
	 */
	private void initHeader() {
		// Finds the header's views through the activity after setHeaderList has added the header
		// to the list, and keeps them in fields for setHeaderContent.
		j_title = (TextView) findViewById(R.id.photocontent_title);
		j_showtime = (TextView) findViewById(R.id.photocontent_showtime);
		j_writer = (TextView) findViewById(R.id.photocontent_writer);
		imageLayout = (LinearLayout) findViewById(R.id.image_layout);
		repliesHomeTopButton = (Button) findViewById(R.id.repliesHomeTopButton);
		repliesHomeReplyBt = (Button) findViewById(R.id.repliesHomeReplyBt);
		repliesHomeReplyTv = (TextView) findViewById(R.id.repliesHomeReplyTv);
		repliesHometopTv = (TextView) findViewById(R.id.repliesHometopTv);
		aboutReplyTv = (TextView) findViewById(R.id.aboutReplyTv);

		relatedlinearLayout = (LinearLayout) findViewById(R.id.relatedlinearLayout);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayouta1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		relatedTextView1 = (TextView) findViewById(R.id.relatedTextView1);
		relatedTextView2 = (TextView) findViewById(R.id.relatedTextView2);
		relatedTextView3 = (TextView) findViewById(R.id.relatedTextView3);
		relatedReplyTv = (TextView) findViewById(R.id.relatedReplyTv);

	}

	/**
	 * Clears the content views first, because setHeaderContent appends them again at the new size;
	 * without the clear each change of size would duplicate the post body.
	 */
	private void setTextSize(String size) {
		imageLayout.removeAllViews();
		setHeaderContent(detailEntity, size);
	}

	/**
	 * Builds the title-bar menu once. Each of its four actions dismisses the popup after acting.
	 */
	private void initPopupWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.popupwindow_postandreply, null, false);
		// The last argument makes the popup focusable, so it takes key and touch focus while open.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		View popu_textsize_re = popupView.findViewById(R.id.popu_textsize_re);
		View popu_reply_re = popupView.findViewById(R.id.popu_reply_re);
		View popu_share_re = popupView.findViewById(R.id.popu_share_re);
		View popu_collect_re = popupView.findViewById(R.id.popu_collect_re);

		popu_textsize_re.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Opens the text-size dialog; its OK button saves the choice and re-renders the
				// header through setTextSize.
				new SetWordShowDialog(BBSPostsAndReplyActivity1.this, R.style.myDialogTheme, 2).show();

				popupWindow.dismiss();
			}
		});

		popu_reply_re.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the full reply screen for this thread with the title and thread id.
				ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoBBSReply(mTitle, threadId);
				popupWindow.dismiss();
			}
		});

		popu_share_re.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Title, forum and post-page address are handed over through static fields of
				// BaseOAuthManager, not through intent extras, so they are set before the jump.
				BaseOAuthManager.title = mTitle;
				BaseOAuthManager.forum = mForumName;
				BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_" + threadId + "_1.html";
				ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoShareContentActivity();
				popupWindow.dismiss();
			}
		});

		popu_collect_re.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Uses the same factory pattern as the history in onCreate, but with the bookmark
				// store. The store is written only when addItem reports true.
				BBSLocalCollect collect = new BBSLocalCollect();
				LocalObjectFactory factory = LocalObjectFactory.getInstance(BBSPostsAndReplyActivity1.this, collect);
				detailEntity.setPostID(threadId);
				factory.instantiateInner();
				if (collect.addItem(detailEntity)) {
					factory.storeObject();
				}
				popupWindow.dismiss();
				// This dialog is shown after every tap, whatever addItem returned.
				new AlertDialog.Builder(BBSPostsAndReplyActivity1.this).setTitle(R.string.alert_operation)
						.setMessage("加入收藏成功").setPositiveButton(R.string.alert_confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});

		// Gives the popup a background drawable; together with the two settings below it lets a
		// tap outside the popup close it.
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.posto_perate));
		popupWindow.setOutsideTouchable(true);

		popupWindow.setFocusable(true);
	}

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		content_listView.onRefreshComplete();
		switch (reqId) {

		// Post details loaded. A null detail leaves the header as it is, but the footer listener
		// below is still installed.
		case EnumMessageID.GetBBSPost_BACK: {

			PostItemDetail postItemDetail = (PostItemDetail) data.getSerializable("detail");
			if (postItemDetail != null) {
				detailEntity = postItemDetail;
				setHeaderContent(detailEntity, sizeType);
			}

			// Installed again on every post result, replacing the previous listener. The tap hides
			// the label and shows the spinner before deciding what to request.
			mMoreBar.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mMoreView.setVisibility(View.GONE);
					mMoreLoad.setVisibility(View.VISIBLE);
					// After start or a refresh no page is known, so page 1 is requested.
					if (mRepliesEntity == null) {
						sendControlReplyEnum(threadId, 1);
					} else {

						// Nothing more to load when there is only one page or the last requested
						// page is the final one. For example, pageIndex 5 of pageCount 5 shows the
						// "no more replies" label and sends no request.
						if (mRepliesEntity.getPageCount() == 1
								|| mRepliesEntity.getPageCount() == mRepliesEntity.getPageIndex()) {
							mMoreBar.setVisibility(View.VISIBLE);
							mMoreLoad.setVisibility(View.GONE);
							mMoreView.setVisibility(View.VISIBLE);
							mMoreView.setText("已没有相关回帖");
						} else {
							// pageIndex is raised before the request goes out. For example,
							// pageIndex 2 of 5 becomes 3 and page 3 is requested. The response
							// handler below then treats index 3 as a later page and appends it.
							mRepliesEntity.setPageIndex(mRepliesEntity.getPageIndex() + 1);
							sendControlReplyEnum(threadId, mRepliesEntity.getPageIndex());
						}
					}

				}
			});

			showProgress.dismissProgress();

		}
			break;

		case EnumMessageID.GetBBSReplyMyThread_BACK: {// 回帖

			// One page of replies. A null page skips everything except dismissing the progress
			// dialog.
			RepliesEntity repliesEntity = (RepliesEntity) data.getSerializable("replies");

			if (repliesEntity != null) {
				aboutReplyTv.setVisibility(View.VISIBLE);
				if (repliesEntity.getPageIndex() > 1 && mRepliesEntity == null) {
					// A later page that arrives after a refresh belongs to the old list and is dropped.
					mMoreLoad.setVisibility(View.GONE);
					mMoreView.setVisibility(View.VISIBLE);
					// This break leaves the whole switch, so dismissProgress at the end of this
					// case is not reached. The dialog was already cancelled at the top of execute.
					break;
				}
				// A later page is added to the stored page-1 entity's item list. Page 1 replaces
				// the stored entity, which resets paging to the values just received.
				if (repliesEntity.getPageIndex() > 1) {
					mRepliesEntity.getItemList().addAll(repliesEntity.getItemList());
				} else {
					mRepliesEntity = repliesEntity;
				}
				if (contentAdapter == null) {
					// The new adapter wraps mRepliesEntity's item list directly, so later pages
					// added to that list above show up after notifyDataSetChanged.
					contentAdapter = new ContentAdapter(mRepliesEntity.getItemList(),
							BBSPostsAndReplyActivity1.this, 18);
					content_listView.setAdapter(contentAdapter);
				} else {
					// With an existing adapter the page's items also go into repliesList, which is
					// the list the adapter was built from in setHeaderContent.
					repliesList.addAll(repliesEntity.getItemList());
					contentAdapter.notifyDataSetChanged();

				}
				// Same last-page test as the footer listener. Either way the spinner is hidden and
				// the footer label shown again; only the last page changes the label text.
				if (mRepliesEntity.getPageCount() == 1
						|| mRepliesEntity.getPageCount() == mRepliesEntity.getPageIndex()) {
					mMoreBar.setVisibility(View.VISIBLE);
					mMoreLoad.setVisibility(View.GONE);
					mMoreView.setVisibility(View.VISIBLE);
					mMoreView.setText("已没有相关回帖");
				} else {
					mMoreBar.setVisibility(View.VISIBLE);
					mMoreView.setVisibility(View.VISIBLE);
					mMoreLoad.setVisibility(View.GONE);
				}

			}
			showProgress.dismissProgress();
		}
			break;

		// Result of a quick reply. A successful reply only confirms. A failure shows the server's
		// message and closes the activity when the dialog's button is pressed.
		case EnumMessageID.GetBBSReplyThread_BACK: {// 快捷回复
			ResultWithMessage mResult = (ResultWithMessage) data.getSerializable("status");
			showProgress.dismissProgress();
			if (mResult.getResult()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BBSPostsAndReplyActivity1.this);

				builder.setTitle("回帖信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("回帖成功！");

				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(BBSPostsAndReplyActivity1.this);
				builder.setTitle("回帖信息!");
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setMessage("回帖失败！" + mResult.getMessage());
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						BBSPostsAndReplyActivity1.this.finish();
					}
				});
				builder.create().show();
			}
			// The title-bar menu button is enabled again after either outcome.
			mTitleRightButton.setEnabled(true);
		}
			break;

		// Result of a "top" (upvote) request. The count and button state were already changed
		// locally when the button was tapped, so this case changes no views.
		case EnumMessageID.GetBBSReplyTopThread_BACK: {// 顶贴返回
			ResultWithMessage serializable = (ResultWithMessage) data.getSerializable("status");

		}
			break;
		}
	}

	/**
	 * Fills the header from a post: title, date and author; the top and reply buttons; the related
	 * threads; one inflated view per content block with its text and optional image; and the reply
	 * adapter. Text sizes come from sizetype. Nothing happens for a null post.
	 */
	private void setHeaderContent(PostItemDetail pe, String sizetype) {
		if (pe != null) {

			j_title.setText(pe.getTitle());
			j_showtime.setText(pe.getPublishDate());
			j_writer.setText(pe.getAuthorName());

			// The top action is refused once is_top is true. The flag is set on this post object,
			// so a re-render from the same object keeps refusing.
			repliesHomeTopButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (pe.isIs_top() == false)// 没顶过
					{
						Animation animation = AnimationUtils.loadAnimation(BBSPostsAndReplyActivity1.this,
								R.anim.up_out);
						repliesHomeReplyTv.startAnimation(animation);
						// The count and the pressed background change at once, before the server
						// has answered. The response case in execute does not undo them.
						pe.setPostRepliesItemNum(pe.getPostRepliesItemNum() + 1);
						repliesHometopTv.setText("" + (pe.getPostRepliesItemNum()));
						repliesHomeTopButton.setBackgroundDrawable(BBSPostsAndReplyActivity1.this.getResources()
								.getDrawable(R.drawable.bbs_repliestoppressed));
						pe.setIs_top(true);
						Bundle data = new Bundle();
						// Both keys carry the thread id, because the top action here is for the
						// opening post itself.
						data.putInt("postId", threadId);
						data.putInt("threadId", threadId);

						bbsListController.sendRequest(EnumMessageID.GetBBSReplyTopThread, data,
								BBSPostsAndReplyActivity1.this);
					} else {
						Toast.makeText(BBSPostsAndReplyActivity1.this, "亲,不能重复顶贴", Toast.LENGTH_SHORT).show();
					}

				}

			});
			// Reply to the opening post, which is floor 1.
			repliesHomeReplyBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoBBSReplyActivity(mTitle,
							threadId, 1);
				}
			});

			List<PostsContentEntity> peconList = pe.getConList();
			// 回复列表
			repliesList = (ArrayList<RepliesItemEntity>) pe.getRepliesItemList();
			relatedRepliesList = pe.getRelatedRepliesList();
			// Placeholder reply, recognised elsewhere by its name "ceshi". The adapter hides all
			// of its views, leaving an empty row at the end of the replies.
			RepliesItemEntity rie = new RepliesItemEntity();
			rie.setRepliesItemContent("ceshi");
			rie.setRepliesItemFloor(1);
			rie.setRepliesItemTime("2011-3-11");
			rie.setRepliesItemName("ceshi");
			boolean hasPlaceholder = false;
			// Keeps the placeholder from being added twice when the same post object is rendered
			// again. For example, setTextSize re-renders detailEntity, and its list already holds
			// the placeholder from the first render, so the list stays at replies plus one.
			for (RepliesItemEntity item : repliesList) {
				if ("ceshi".equals(item.getRepliesItemName())) {
					hasPlaceholder = true;
				}
			}
			if (!hasPlaceholder) {
				repliesList.add(rie);
			}

			// Text size handed to the reply adapter. It stays at 18 when sizetype matches none of
			// the three known values.
			int currentSize = 18;
			// One PostItemDetail is shared by all related-thread listeners. Each click sets its id
			// just before jumping and then finishes this screen.
			final PostItemDetail postitem = new PostItemDetail();

			if (relatedRepliesList != null && relatedRepliesList.size() > 0) {

				relatedlinearLayout.setVisibility(View.VISIBLE);
				// Chooses on the number of related threads. With 1 the second and third slots are
				// hidden; with 2 the third is hidden; with 3 or more the first three are filled
				// and any beyond index 2 are ignored.
				switch (relatedRepliesList.size()) {

				case 1: {

					for (int i = 0; i < relatedRepliesList.size(); i++) {

						if (i == 0) {

							relativeLayout2.setVisibility(View.GONE);
							relativeLayout3.setVisibility(View.GONE);
							relatedTextView1.setText(relatedRepliesList.get(i).getRelatedTitle());
							// The id is copied into a final local for the listener. The other
							// cases read relatedRepliesList inside their listeners, which always
							// refers to the list set by the latest render.
							final int relatiteID = relatedRepliesList.get(i).getRelatedThreadID();
							relativeLayout1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									postitem.setPostID(relatiteID);
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoBBSPostContent(mForumName, postitem);
									BBSPostsAndReplyActivity1.this.finish();

								}
							});
						}
					}

				}
					break;

				case 2: {

					relativeLayout3.setVisibility(View.GONE);
					for (int i = 0; i < relatedRepliesList.size(); i++) {
						if (i == 0) {
							relatedTextView1.setText(relatedRepliesList.get(i).getRelatedTitle());
							relativeLayout1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									postitem.setPostID(relatedRepliesList.get(0).getRelatedThreadID());
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoBBSPostContent(mForumName, postitem);
									BBSPostsAndReplyActivity1.this.finish();

								}
							});
						}
						if (i == 1) {
							relatedTextView2.setText(relatedRepliesList.get(i).getRelatedTitle());
							relativeLayout2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									postitem.setPostID(relatedRepliesList.get(1).getRelatedThreadID());
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoBBSPostContent(mForumName, postitem);
									BBSPostsAndReplyActivity1.this.finish();

								}
							});
						}
					}

				}
					break;
				default: {

					for (int i = 0; i < relatedRepliesList.size(); i++) {
						if (i == 0) {
							relatedTextView1.setText(relatedRepliesList.get(0).getRelatedTitle());
							relativeLayout1.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									postitem.setPostID(relatedRepliesList.get(0).getRelatedThreadID());
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoBBSPostContent(mForumName, postitem);
									BBSPostsAndReplyActivity1.this.finish();

								}
							});
						}
						if (i == 1) {
							relatedTextView2.setText(relatedRepliesList.get(1).getRelatedTitle());
							relativeLayout2.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									postitem.setPostID(relatedRepliesList.get(1).getRelatedThreadID());
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoBBSPostContent(mForumName, postitem);
									BBSPostsAndReplyActivity1.this.finish();

								}
							});
						}
						if (i == 2) {
							relatedTextView3.setText(relatedRepliesList.get(2).getRelatedTitle());
							relativeLayout3.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									postitem.setPostID(relatedRepliesList.get(2).getRelatedThreadID());
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoBBSPostContent(mForumName, postitem);
									BBSPostsAndReplyActivity1.this.finish();

								}
							});
						}
					}
				}
				}

			} else {
				// No related threads, or a null list, hides the whole related block.
				relatedlinearLayout.setVisibility(View.GONE);
			}

			// Nothing below runs without content blocks, so a post with no content gets neither
			// body views nor the adapter from this method.
			if (peconList != null && peconList.size() > 0) {
				View[] itemView = new View[peconList.size()];
				for (int i = 0; i < peconList.size(); i++) {
					PostsContentEntity pce = peconList.get(i);
					itemView[i] = LayoutInflater.from(getApplicationContext()).inflate(
							R.layout.item_for_imagelayout1, null);
					final ImageView imageView = (ImageView) itemView[i].findViewById(R.id.photomessage_photo);
					final ProgressBar spinner = (ProgressBar) itemView[i].findViewById(R.id.loading);
					TextView titleView = (TextView) itemView[i].findViewById(R.id.photomessage_content);
					// The text colour follows the night-mode setting at render time, so switching
					// modes needs a re-render to take effect.
					if (ScreenManager.isScreenNight(this)) {
						titleView.setTextColor(this.getResources().getColor(R.color.aboutLineNight));
					} else {
						titleView.setTextColor(this.getResources().getColor(R.color.textBlack));
					}
					titleView.setText("");

					// When the photo preference is off, no image is loaded and the image view
					// keeps its default visibility.
					if (SharedPreferencesUtil.getPref(this).getPhotoPreference(this)) {
						if ((pce.getImage() != null) && !"".equals(pce.getImage())) {
							// Reserves room before the bitmap arrives. For example, on a 720×1280
							// screen the minimum is 700 px wide and 426 px high, because 1280 / 3
							// is 426 in integer division.
							imageView.setMinimumWidth(ScreenManager.GetScreenMetrics(this).widthPixels - 20);
							imageView.setMinimumHeight(ScreenManager.GetScreenMetrics(this).heightPixels / 3);
							imageLoader.displayImage(pce.getImage(), imageView, options,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											spinner.setVisibility(View.VISIBLE);
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											// Turns the failure type into a toast text. A type
											// outside the five cases leaves message null.
											String message = null;
											switch (failReason.getType()) {
											case IO_ERROR:
												message = "Input/Output error";
												break;
											case DECODING_ERROR:
												message = "Image can't be decoded";
												break;
											case NETWORK_DENIED:
												message = "Downloads are denied";
												break;
											case OUT_OF_MEMORY:
												message = "Out Of Memory error";
												break;
											case UNKNOWN:
												message = "Unknown error";
												break;
											}
											Toast.makeText(BBSPostsAndReplyActivity1.this, message,
													Toast.LENGTH_SHORT).show();

											spinner.setVisibility(View.GONE);
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											spinner.setVisibility(View.GONE);

										}
									});

							// Opens the image viewer for this image, passing the post with its id
							// reset to threadId.
							imageView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									pe.setPostID(threadId);
									ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this)
											.gotoImageFlowFromPosts(mForumName, pce.getImage(), pe);
								}
							});

						} else {
							// A block without an image URI collapses its image view, so only the
							// text takes space.
							imageView.setVisibility(View.GONE);
						}
					}

					// The shared related-thread and heading views are set again on every block.
					// The last block decides their size, which is the same for every block because
					// sizetype does not change inside the loop.
					if ("big".equals(sizetype)) {
						titleView.setTextSize(22);
						relatedReplyTv.setTextSize(22);
						aboutReplyTv.setTextSize(22);

						relatedTextView1.setTextSize(22);
						relatedTextView2.setTextSize(22);
						relatedTextView3.setTextSize(22);
						currentSize = 22;

					} else if ("middle".equals(sizetype)) {
						titleView.setTextSize(18);
						relatedTextView1.setTextSize(18);
						relatedTextView2.setTextSize(18);
						relatedTextView3.setTextSize(18);
						relatedReplyTv.setTextSize(20);
						aboutReplyTv.setTextSize(20);
						currentSize = 18;
					} else if ("small".equals(sizetype)) {

						titleView.setTextSize(15);
						relatedTextView1.setTextSize(15);
						relatedTextView2.setTextSize(15);
						relatedTextView3.setTextSize(15);
						relatedReplyTv.setTextSize(18);
						aboutReplyTv.setTextSize(18);
						currentSize = 15;
					}
					// Empty text hides the block's text view. Otherwise the text is indented with
					// eight non-breaking spaces and rendered as HTML.
					if ((pce.getTxt() != null) && (!"".equals(pce.getTxt()))) {
						String itemTitle = "";
						if (itemTitle.startsWith("<br/>")) {
							itemTitle = itemTitle.replaceFirst("<br/>", "");
						}
						// A space is inserted after each of these full-width punctuation marks, so
						// the rendered text can break lines after them.
						titleView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
								+ pce.getTxt().replace("，", "， ").replace("。", "。 ").replace("？", "？ ")
										.replace("“", "“ ").replace("：", "： ").replace("、", "、 ")));
					} else {
						titleView.setVisibility(View.GONE);
					}
					// Runs inside the content loop, so with N blocks the adapter is rebuilt N
					// times and the last one stays on the list. Each rebuild replaces any adapter
					// that execute set earlier.
					if (repliesList != null && repliesList.size() > 0) {
						contentAdapter = new ContentAdapter(repliesList, BBSPostsAndReplyActivity1.this,
								currentSize);
						content_listView.setAdapter(contentAdapter);
					} else {
						aboutReplyTv.setVisibility(View.GONE);
					}
					// Blocks are appended in list order under whatever the layout already holds;
					// callers clear the layout first when they re-render.
					imageLayout.addView(itemView[i]);
				}
			}
		}

	}

	/**
	 * 发送快捷回复
	 */
	private void sendControlShortcutEnum(QuotedReplyPost mPost) {
		// Sends a quick-reply post and shows the progress dialog. execute's quick-reply case
		// dismisses it and reports the outcome.
		Bundle data = new Bundle();
		data.putSerializable("post", mPost);
		bbsListController.sendRequest(EnumMessageID.GetBBSReplyThread, data, BBSPostsAndReplyActivity1.this);
		showProgress.showProgress();

	}

	/**
	 * 请求回帖列表
	 */
	private void sendControlReplyEnum(int thredid, int page) {
		// Asks for one page of replies without a progress dialog; the footer spinner covers the
		// wait.
		Bundle data = new Bundle();
		data.putInt("page", page);
		data.putInt("threadId", thredid);
		bbsListController.sendRequest(EnumMessageID.GetBBSReplyMyThread, data, BBSPostsAndReplyActivity1.this);
	}

	/**
	 * 请求帖子内容，firstone 为 0 时显示进度框
	 */
	private void sendControlEnum(int firstone) {
		Bundle data = new Bundle();
		// The post id is reset from threadId before every send, because other code can change it
		// on the shared entity.
		detailEntity.setPostID(threadId);
		data.putSerializable("detail", detailEntity);

		bbsListController.sendRequest(EnumMessageID.GetBBSPost1, data, BBSPostsAndReplyActivity1.this);
		if (firstone == 0) {
			// Any exception from showing the progress dialog is printed and ignored, so the
			// request already sent goes ahead either way.
			try {
				showProgress.showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Pops this screen from the ActivityJumpControl stack pushed in onCreate. It then clears
		// the shared loader's memory cache, which empties it for every screen using the singleton,
		// and asks for a garbage collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		imageLoader.clearMemoryCache();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Adapter for reply rows. Each row shows name, time, floor and HTML content, a nested list of
	 * sub-comments, and buttons to top or reply to that floor. Every row uses the text size given
	 * at construction.
	 */
	class ContentAdapter extends BaseAdapter {
		Context context;
		ArrayList<RepliesItemEntity> dataList;
		LayoutInflater mInflater;
		int repliyTextSize;

		public ContentAdapter(ArrayList<RepliesItemEntity> replieslist, Context context, int textsize) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			// The list is kept by reference, not copied, so changes made to it elsewhere show up
			// after notifyDataSetChanged.
			this.dataList = replieslist;
			this.repliyTextSize = textsize;
		}

		public void setDataList(ArrayList<RepliesItemEntity> dataList) {
			this.dataList = dataList;
		}

		/**
		 * Appends to the list the adapter holds, which may be shared with the activity's fields,
		 * and refreshes the list.
		 */
		public void addToJokeAdapter(ArrayList<RepliesItemEntity> re) {
			this.dataList.addAll(re);
			notifyDataSetChanged();
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		public long getItemId(int position) {
			// Row ids are positions, so they are not stable across inserts.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on each call and does not reuse convertView. The holder is
			// attached as the view's tag.
			View view = mInflater.inflate(R.layout.content_listview, null);
			ViewHolder holder = new ViewHolder();
			// 内容
			holder.repliesNameTv = (TextView) view.findViewById(R.id.repliesNameTv);
			holder.repliesTimeTv = (TextView) view.findViewById(R.id.repliesTimeTv);
			holder.repliesContentTv = (TextView) view.findViewById(R.id.repliesContentTv);
			holder.repliesReplyBt = (Button) view.findViewById(R.id.repliesReplyBt);
			holder.repliesTopButton = (Button) view.findViewById(R.id.repliesTopButton);
			holder.repliesImageView = (ImageView) view.findViewById(R.id.repliesImageView);
			holder.repliesReplyTv = (TextView) view.findViewById(R.id.repliesReplyTv);
			holder.repliestopTv = (TextView) view.findViewById(R.id.repliestopTv);
			holder.item_listview = (ListView) view.findViewById(R.id.item_listview);
			holder.repliesFloor = (TextView) view.findViewById(R.id.repliesFloor);
			holder.content_listvewReplyRelativeLayout = (RelativeLayout) view
					.findViewById(R.id.content_listvewReplyRelativeLayout);
			view.setTag(holder);
			holder.repliesContentTv.setTextSize(repliyTextSize);

			// 获得评论
			if (dataList.get(position).itemList != null && dataList.get(position).itemList.size() > 0) {
				// Sub-comments get their own adapter at the same text size. The nested list is
				// then sized to fit all its rows, because a ListView inside a list row would
				// otherwise show only part of them.
				holder.item_listview.setAdapter(new ItemAdapter(dataList.get(position).itemList, context,
						repliyTextSize));
				setListViewHeightBasedOnChildren(holder.item_listview);
			} else {
				holder.item_listview.setVisibility(View.GONE);
			}
			// The text setters below still run on the hidden views of the placeholder row, which
			// show nothing.
			if ("ceshi".equals(dataList.get(position).getRepliesItemName())) {// 占位项，隐藏全部内容
				holder.item_listview.setVisibility(View.GONE);
				holder.repliesNameTv.setVisibility(View.GONE);
				holder.repliesTimeTv.setVisibility(View.GONE);
				holder.repliesContentTv.setVisibility(View.GONE);
				holder.repliesReplyTv.setVisibility(View.GONE);
				holder.repliesImageView.setVisibility(View.GONE);
				holder.repliesReplyBt.setVisibility(View.GONE);
				holder.repliesTopButton.setVisibility(View.GONE);
				holder.repliesFloor.setVisibility(View.GONE);
				holder.content_listvewReplyRelativeLayout.setVisibility(View.GONE);

			}
			holder.repliesNameTv.setText((dataList.get(position).getRepliesItemName()));
			holder.repliesTimeTv.setText((dataList.get(position).getRepliesItemTime()));
			holder.repliesFloor.setText((dataList.get(position).getRepliesItemFloor()) + "楼");
			String strContent = dataList.get(position).getRepliesItemContent();
			// Only one leading <br/> is removed, so content starting with two keeps the second
			// one. A null content would fail here.
			if (dataList.get(position).getRepliesItemContent().startsWith("<br/>")) {
				strContent = dataList.get(position).getRepliesItemContent().replaceFirst("<br/>", "");
			}

			holder.repliesContentTv.setText(Html.fromHtml(strContent));
			holder.repliestopTv.setText("" + (dataList.get(position).getRepliesItemNum()));
			// Three tags derived from the reply id. For example, id 57 gives "57", "57a" and
			// "57aa", so the three views stay distinct within this row.
			holder.repliesReplyTv.setTag((dataList.get(position).getRepliesItemId()) + "");
			holder.repliesTopButton.setTag((dataList.get(position).getRepliesItemId()) + "a");
			holder.repliestopTv.setTag((dataList.get(position).getRepliesItemId()) + "aa");

			// Searches only this row's view tree, so each lookup returns the view just tagged
			// above in this row.
			final TextView iv = (TextView) view.findViewWithTag((dataList.get(position).getRepliesItemId()) + "");
			final Button bu = (Button) view.findViewWithTag((dataList.get(position).getRepliesItemId()) + "a");
			final TextView tiv = (TextView) view.findViewWithTag((dataList.get(position).getRepliesItemId()) + "aa");

			holder.repliesTopButton.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// The is_top flag and the raised count are stored on the data item, so a row
					// rebuilt later reads the new count and still refuses a second top.
					if (dataList.get(position).isIs_top() == false)// 没顶过
					{
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_out);
						iv.startAnimation(animation);
						dataList.get(position).setRepliesItemNum(dataList.get(position).getRepliesItemNum() + 1);
						tiv.setText(dataList.get(position).getRepliesItemNum() + "");
						bu.setBackgroundDrawable(BBSPostsAndReplyActivity1.this.getResources().getDrawable(
								R.drawable.bbs_repliestoppressed));
						dataList.get(position).setIs_top(true);
						Bundle data = new Bundle();
						// Unlike the header button, the post id here is the reply's own id, while
						// the thread id stays the current thread.
						data.putInt("postId", (dataList.get(position).getRepliesItemId()));
						data.putInt("threadId", threadId);
						bbsListController.sendRequest(EnumMessageID.GetBBSReplyTopThread, data,
								BBSPostsAndReplyActivity1.this);
					} else {
						Toast.makeText(context, "亲,不能重复顶贴", Toast.LENGTH_SHORT).show();
					}

				}

			});

			// Opens the reply screen quoting this row's floor number.
			holder.repliesReplyBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoBBSReplyActivity(mTitle,
							threadId, dataList.get(position).getRepliesItemFloor());
				}
			});

			return view;
		}

		class ViewHolder {
			TextView repliesNameTv, repliesTimeTv, repliesContentTv, repliesReplyTv, repliestopTv, repliesFloor;
			Button repliesReplyBt, repliesTopButton;
			ImageView repliesImageView;
			ListView item_listview;
			RelativeLayout content_listvewReplyRelativeLayout;
		}

		/**
		 * Sets the list's height to the sum of its rows plus dividers. The caller in getView only
		 * uses it when the list has at least one item.
		 */
		public void setListViewHeightBasedOnChildren(ListView listView) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null) {

				int totalHeight = 0;
				for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
					View listItem = listAdapter.getView(i, null, listView);
					// Measures with both dimensions unspecified, so each row reports its natural
					// height.
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				// For example, 3 rows of 40 px with 2 px dividers give 120 + 2 × (3 − 1) = 124 px.
				params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
				// params.height最后得到整个ListView完整显示需要的高度
				listView.setLayoutParams(params);
				
			}

		}

	}

	/**
	 * Dialog for choosing among three text sizes. Tapping a row only marks it; OK saves the choice
	 * and re-renders the header at the new size. Cancel closes without saving.
	 */
	public class SetWordShowDialog extends Dialog {
		private RadioButton bigradioButton, middleradioButton, smallradioButton;
		private Button buttonNo, buttonYes;
		RelativeLayout big, middle, small;

		public SetWordShowDialog(Context context, int theme, int defaultChoose) {
			super(context, theme);
			setContentView(R.layout.settextsize);
			buttonYes = (Button) findViewById(R.id.button_ok);
			buttonNo = (Button) findViewById(R.id.button_cancel);

			bigradioButton = (RadioButton) findViewById(R.id.bigradioButton1);
			middleradioButton = (RadioButton) findViewById(R.id.middleradioButton1);
			smallradioButton = (RadioButton) findViewById(R.id.smallradioButton1);
			big = (RelativeLayout) findViewById(R.id.bigRelativeLayout);
			middle = (RelativeLayout) findViewById(R.id.middleRelativeLayout);
			small = (RelativeLayout) findViewById(R.id.smallRelativeLayout);
			// The current stored value checks its radio button. A value other than the three known
			// ones leaves all three unchecked.
			String now_sizieType = textSizeShare.getString("sizeType", "middle");
			if ("big".equals(now_sizieType)) {
				bigradioButton.setChecked(true);
			} else if ("middle".equals(now_sizieType)) {
				middleradioButton.setChecked(true);
			} else if ("small".equals(now_sizieType)) {
				smallradioButton.setChecked(true);
			}

			// The row, not the radio button, takes the tap. It unchecks the other two and stores
			// the value in the editor, which is only saved when OK calls commit.
			big.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (bigradioButton.isChecked() == false) {
						middleradioButton.setChecked(false);
						smallradioButton.setChecked(false);
						bigradioButton.setChecked(true);
						editor.putString("sizeType", "big");
					}

				}
			});
			middle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (middleradioButton.isChecked() == false) {
						bigradioButton.setChecked(false);
						smallradioButton.setChecked(false);
						middleradioButton.setChecked(true);
						editor.putString("sizeType", "middle");
					}
				}
			});
			small.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (smallradioButton.isChecked() == false) {
						middleradioButton.setChecked(false);
						bigradioButton.setChecked(false);
						smallradioButton.setChecked(true);
						editor.putString("sizeType", "small");
					}
				}
			});

			buttonYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					// The saved value comes from the radio state, and "middle" is used when none
					// is checked.
					if (bigradioButton.isChecked() == true) {
						editor.putString("sizeType", "big");
					} else if (middleradioButton.isChecked() == true) {
						editor.putString("sizeType", "middle");
					} else if (smallradioButton.isChecked() == true) {
						editor.putString("sizeType", "small");
					} else {
						editor.putString("sizeType", "middle");
					}
					editor.commit();
					// The field is read back from preferences after commit, so it matches what was
					// saved, and is passed to setTextSize to rebuild the header.
					sizeType = textSizeShare.getString("sizeType", "middle");
					setTextSize(sizeType);

				}
			});

			buttonNo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * Dialog with eight preset quick replies. A row tap checks its radio, unchecks the other seven
	 * and stores the preset text in shortcutStr; OK sends that text.
	 */
	public class SetShortCutShowDialog extends Dialog {

		private RadioButton shortcutButton1, shortcutButton2, shortcutButton3, shortcutButton4, shortcutButton5,
				shortcutButton6, shortcutButton7, shortcutButton8;

		public SetShortCutShowDialog(Context context, int theme, int defaultChoose) {
			super(context, theme);
			setContentView(R.layout.shortcutpopuwindow);

			shortcutButton1 = (RadioButton) findViewById(R.id.shortcutButton1);
			RelativeLayout shortcutRelative1 = (RelativeLayout) findViewById(R.id.shortcutRelative1);
			shortcutButton2 = (RadioButton) findViewById(R.id.shortcutButton2);
			RelativeLayout shortcutRelative2 = (RelativeLayout) findViewById(R.id.shortcutRelative2);
			shortcutButton3 = (RadioButton) findViewById(R.id.shortcutButton3);
			RelativeLayout shortcutRelative3 = (RelativeLayout) findViewById(R.id.shortcutRelative3);
			shortcutButton4 = (RadioButton) findViewById(R.id.shortcutButton4);
			RelativeLayout shortcutRelative4 = (RelativeLayout) findViewById(R.id.shortcutRelative4);
			shortcutButton5 = (RadioButton) findViewById(R.id.shortcutButton5);
			RelativeLayout shortcutRelative5 = (RelativeLayout) findViewById(R.id.shortcutRelative5);
			shortcutButton6 = (RadioButton) findViewById(R.id.shortcutButton6);
			RelativeLayout shortcutRelative6 = (RelativeLayout) findViewById(R.id.shortcutRelative6);
			shortcutButton7 = (RadioButton) findViewById(R.id.shortcutButton7);
			RelativeLayout shortcutRelative7 = (RelativeLayout) findViewById(R.id.shortcutRelative7);
			shortcutButton8 = (RadioButton) findViewById(R.id.shortcutButton8);
			RelativeLayout shortcutRelative8 = (RelativeLayout) findViewById(R.id.shortcutRelative8);
			Button button_cancel = (Button) findViewById(R.id.button_cancel);
			Button button_ok = (Button) findViewById(R.id.button_ok);

			// Each row handler does the same three steps, differing only in which of the eight
			// buttons it checks and which text it stores. A tap on an already-checked row changes
			// nothing.
			shortcutRelative1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton1.isChecked() == false) {
						shortcutButton1.setChecked(true);
						shortcutButton2.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "悄悄顶楼主，打枪滴不要";
					}

				}
			});
			shortcutRelative2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton2.isChecked() == false) {
						shortcutButton2.setChecked(true);
						shortcutButton1.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "又见技术贴，佩服楼主";
					}
				}
			});
			shortcutRelative3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton3.isChecked() == false) {
						shortcutButton3.setChecked(true);
						shortcutButton1.setChecked(false);
						shortcutButton2.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "手机回复不容易右下角顶我";
					}
				}
			});
			shortcutRelative4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton4.isChecked() == false) {
						shortcutButton4.setChecked(true);
						shortcutButton1.setChecked(false);
						shortcutButton2.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "感谢楼主分享";
					}
				}
			});
			shortcutRelative5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton5.isChecked() == false) {
						shortcutButton5.setChecked(true);
						shortcutButton1.setChecked(false);
						shortcutButton2.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "这言论比美国自由好几倍";
					}
				}
			});
			shortcutRelative6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton6.isChecked() == false) {
						shortcutButton6.setChecked(true);
						shortcutButton1.setChecked(false);
						shortcutButton2.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "已阅，无名优越感油然而生";
					}

				}
			});

			shortcutRelative7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton7.isChecked() == false) {
						shortcutButton7.setChecked(true);
						shortcutButton1.setChecked(false);
						shortcutButton2.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton8.setChecked(false);
						shortcutStr = "此文惊得我虎躯一震";
					}

				}
			});

			shortcutRelative8.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (shortcutButton8.isChecked() == false) {
						shortcutButton1.setChecked(false);
						shortcutButton8.setChecked(true);
						shortcutButton2.setChecked(false);
						shortcutButton3.setChecked(false);
						shortcutButton4.setChecked(false);
						shortcutButton5.setChecked(false);
						shortcutButton6.setChecked(false);
						shortcutButton7.setChecked(false);
						shortcutStr = "我和我的小伙伴都惊呆了";
					}
				}
			});

			// shortcutStr is a field shared with the quick-reply dialog. If no row was tapped, it
			// keeps whatever was last stored; while it is null nothing is sent.
			button_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog closes before the login check, so a user without a session is
					// sent to login and the chosen text stays in shortcutStr.
					dismiss();
					UserManager um = UserManager.getUserManager(BBSPostsAndReplyActivity1.this);
					User user = um.getUser();
					if (user == null) {
						ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoUserLogin();
					} else if (shortcutStr != null) {
						QuotedReplyPost mReplyPost = new QuotedReplyPost(-1, shortcutStr, threadId,
								user.getUserToken());
						sendControlShortcutEnum(mReplyPost);
					}

				}
			});
			button_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	/**
	 * Dialog for typing a free-text quick reply. OK stores the text in shortcutStr and sends it
	 * for a logged-in user; otherwise it opens login.
	 */
	public class ShortPostShowDialog extends Dialog {
		private EditText mPostContent;

		public ShortPostShowDialog(Context context, int theme, int defaultChoose) {
			super(context, theme);
			setContentView(R.layout.popupwindow_quickreply);
			mPostContent = (EditText) findViewById(R.id.reply_content_edit);
			Button button_cancel = (Button) findViewById(R.id.button_cancel);
			Button button_ok = (Button) findViewById(R.id.button_ok);

			button_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					// Stored before the login check, so the typed text stays in the shared field
					// even when login is required.
					shortcutStr = mPostContent.getText().toString();
					UserManager um = UserManager.getUserManager(BBSPostsAndReplyActivity1.this);
					User user = um.getUser();
					if (user == null) {
						ActivityJumpControl.getInstance(BBSPostsAndReplyActivity1.this).gotoUserLogin();
					} else {
						// Sent without a length check, so an empty edit box still sends a request
						// with an empty string.
						QuotedReplyPost mReplyPost = new QuotedReplyPost(-1, shortcutStr, threadId,
								user.getUserToken());
						sendControlShortcutEnum(mReplyPost);
					}

				}
			});
			button_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

}
