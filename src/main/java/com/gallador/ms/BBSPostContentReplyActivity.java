/*
 * Shows one forum thread: the post body in a WebView list header, a paged list of replies, links
 * to related threads, and actions to reply, top, share, collect and change the text size. onCreate
 * records the thread in local history and sends the post request. The controller answers through
 * execute, which routes by reqId: the post result fills the header via setHeaderContent and arms
 * the footer "more" bar, and reply pages build up in mRepliesEntity and show through
 * ContentAdapter. Pull-to-refresh clears the reply state, so paging restarts at page 1. The two
 * inner dialogs write to shared state: the size dialog to the preferences and sizeType, the
 * shortcut dialog to shortcutStr.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

import com.gallador.Util.EnumMessageID;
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
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.bbsEntity.RelatedReplies;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.model.userEntity.User;
import com.gallador.postWebView.BbsPostPageJavaScriptInterface;
import com.gallador.share.view.BaseOAuthManager;
import com.gallador.view.ListViewHeader;

import java.util.ArrayList;
import java.util.List;

public class BBSPostContentReplyActivity extends BaseStateActivity {

	/**
	 * Reply list adapter. It stays null until a post with replies or the first reply page arrives,
	 * and execute uses that null to decide between creating an adapter and appending to the
	 * current one.
	 */
	ContentAdapter contentAdapter;
	private ListViewHeader content_listView;
	/**
	 * Rows for the reply list. setHeaderContent replaces this with the post's own reply list, and
	 * refresh clears it in place.
	 */
	ArrayList<RepliesItemEntity> repliesList = new ArrayList<RepliesItemEntity>();
	/**
	 * Sends every request of this screen. Answers come back through execute because onCreate
	 * registers this activity as the command listener.
	 */
	private BBSPostController bbsListController;
	private AlertProgressDialog showProgress;

	/**
	 * Taken from the "postID" extra, 0 when absent. It keys every request, the history and collect
	 * entries, and the reply and share actions.
	 */
	private int threadId;
	private TextView mTitleView = null;
	private Button mTitleLeftButton;
	private Button mTitleRightButton;
	RelativeLayout bbsLinearLayout;
	/**
	 * Holds "sizeType", one of "big", "middle" or "small". The editor below is shared with
	 * SetWordShowDialog, which stages and commits through it.
	 */
	SharedPreferences textSizeShare;
	SharedPreferences.Editor editor;
	/**
	 * Current text size key: read in onCreate with "middle" as the default, and read again after
	 * the size dialog commits.
	 */
	String sizeType;
	LinearLayout shortcutbgRelativeLayout;
	private String mTitle;
	// 添加底部栏
	public View mMoreBar = null;
	public TextView mMoreView = null;
	public ProgressBar mMoreLoad = null;
	private String mForumName = null;
	private String mAuthor = null;
	private String mDate = null;

	/**
	 * Paging state of the replies. Null means no page has loaded since start or the last refresh,
	 * so the next "more" click asks for page 1; otherwise its page index and page count decide
	 * whether another page exists.
	 */
	RepliesEntity mRepliesEntity;

	/**
	 * Canned reply text picked in SetShortCutShowDialog. It is null until a row is picked, and
	 * because it lives on the activity it keeps its value across dialog instances.
	 */
	private String shortcutStr;

	// 头部显示
	private Button repliesHomeTopButton;
	private Button repliesHomeReplyBt;
	private TextView repliesHomeReplyTv;
	private TextView repliesHometopTv;
	private TextView aboutReplyTv;
	LinearLayout relatedlinearLayout;
	RelativeLayout relativeLayout1;
	RelativeLayout relativeLayout2;
	RelativeLayout relativeLayout3;
	TextView relatedTextView1;
	TextView relatedTextView2;
	TextView relatedTextView3;
	TextView relatedReplyTv;
	private LinearLayout imageLayout;
	/**
	 * Holds the post body. initWebView adds it as a list header, and setHeaderContent loads
	 * pageUrl into it.
	 */
	private WebView mPostDetail;
	private String pageUrl;
	PostItemDetail detailEntity;
	/**
	 * Related threads from the post detail. setHeaderContent shows at most three of them.
	 */
	private List<RelatedReplies> relatedRepliesList;

	/**
	 * Menu behind the right title button. It is built on the first click and reused afterwards.
	 */
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbs_postandreply1);
		initView();
		// Puts this activity on the jump controller's stack, where onDestroy pops it again, and
		// cancels the threads that controller runs.
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();
		bbsListController = new BBSPostController();
		this.initContreller(bbsListController);
		getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		Intent mIntent = getIntent();
		// Read as int with a default of 0, so a missing or differently typed extra gives thread 0.
		threadId = mIntent.getIntExtra("postID", 0);
		mTitleView = (TextView) findViewById(R.id.txTitleCaption);
		mTitle = mIntent.getStringExtra("title");
		mAuthor = mIntent.getStringExtra("author");
		mDate = mIntent.getStringExtra("date");
		mForumName = mIntent.getStringExtra("forumName");
		mTitleView.setText(mForumName);
		// A skeleton detail built from the intent extras, so the history entry and the first
		// request carry title, author and date before the server answers. The post count starts at
		// 1.
		detailEntity = new PostItemDetail();
		detailEntity.setPostID(threadId);
		detailEntity.setPostCount(1);
		detailEntity.setTitle(mTitle);
		detailEntity.setAuthorName(mAuthor);
		detailEntity.setPublishDate(mDate);
		// Loads the stored history through the factory, adds this thread, and writes the store
		// back only when addItem reports true.
		BBSLocalHistory h = new BBSLocalHistory();
		LocalObjectFactory of = LocalObjectFactory.getInstance(this, h);
		of.instantiateInner();
		if (h.addItem(detailEntity)) {
			of.storeObject();
		}
		// Mode 0 is Context.MODE_PRIVATE.
		this.textSizeShare = this.getSharedPreferences("textSizeShare", 0);
		editor = textSizeShare.edit();
		sizeType = textSizeShare.getString("sizeType", "middle");
		// Both must run before sendControlEnum, because execute calls setHeaderContent, which
		// needs mPostDetail, pageUrl and the header views.
		initWebView();
		initHeader();
		// Argument 0 marks the first load, which shows the progress dialog; refresh passes 1 and
		// skips it.
		sendControlEnum(0);
	}

	/**
	 * Inflates the WebView layout as the list header, so the post body scrolls together with the
	 * replies. JavaScript is enabled because setHeaderContent exposes a Java object to the page
	 * and MyWebChromeClient calls a page function. The cache is cleared and disabled.
	 */
	private void initWebView() {

		LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.bbs_postcontent_webview, null);
		content_listView.addHeaderView(header);

		mPostDetail = (WebView) header
				.findViewById(R.id.bbs_postdetail_webview);
		mPostDetail.clearCache(true);
		mPostDetail.setFocusable(false);

		mPostDetail.getSettings().setJavaScriptEnabled(true);
		mPostDetail.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mPostDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mPostDetail.refreshDrawableState();
		// Local asset page for the post body. setHeaderContent loads it after exposing the
		// interface that carries detailEntity.
		pageUrl = "file:///android_asset/newspage.html";

		mPostDetail.setWebChromeClient(new MyWebChromeClient());
	}

	/**
	 * Runs the page's showImage script once loading reports 100 percent, so the script is called
	 * only after the page has loaded.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				mPostDetail.loadUrl("javascript:showImage()");
			}
		}
	}

	/**
	 * Finds the list and title views, adds the footer bar, and wires the title buttons, the
	 * shortcut bar and pull-to-refresh. The footer is added here, before any adapter is set,
	 * because on older Android versions addFooterView throws after setAdapter.
	 */
	private void initView() {
		content_listView = (ListViewHeader) findViewById(R.id.content_listView);
		bbsLinearLayout = (RelativeLayout) findViewById(R.id.bbspostLinearLayout);
		shortcutbgRelativeLayout = (LinearLayout) findViewById(R.id.shortcutbgRelativeLayout);

		// Footer row of the reply list. While a page loads, its text is hidden and its progress
		// bar shown; execute sets its click handler once the post has loaded.
		mMoreBar = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_more, null);
		mMoreView = (TextView) mMoreBar.findViewById(R.id.listviewFooterMore);
		mMoreView.setText("查看以下10条...");
		mMoreLoad = (ProgressBar) mMoreBar
				.findViewById(R.id.ListviewFooterMoreLoading);

		// 添加底部栏引用
		content_listView.addFooterView(mMoreBar);

		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		// Tapping the shortcut bar opens the canned-reply dialog. Picking there and pressing OK
		// sends a quoted reply.
		shortcutbgRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SetShortCutShowDialog(BBSPostContentReplyActivity.this,
						R.style.myDialogTheme, 2).show();
			}
		});
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// An existing popup is dismissed and shown again, and on the first click it is built.
		// Either way it ends up shown, 2 px left of and 10 px below the button.
		mTitleRightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null)
					popupWindow.dismiss();
				else
					initPopupWindow();
				popupWindow.showAsDropDown(v, -2, 10);
			}
		});
		content_listView
				.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The refresh work is posted to the current thread's message queue, so it
						// runs after the list's refresh callback has returned.
						Handler mHandler = new Handler();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Asks for the post again without the progress dialog, then clears
								// the rows and resets the footer prompt. Setting mRepliesEntity to
								// null makes the next "more" click request page 1, and makes
								// execute drop any later page still in flight.
								sendControlEnum(1);
								repliesList.clear();
								if (contentAdapter != null) {
									contentAdapter.notifyDataSetChanged();
								}
								mMoreView.setText("查看以下10条...");
								if (imageLayout != null) {
									imageLayout.removeAllViews();
								}
								mRepliesEntity = null;
								
							}
						});
					}
				});

	}

	/**
	 * Looks up the header views that setHeaderContent fills. It must run before the first post
	 * response, because setHeaderContent uses these fields without null checks.
	 */
	private void initHeader() {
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
	 * Redraws with a new size key by rerunning setHeaderContent on the current detailEntity. That
	 * also rebuilds the reply adapter with the matching body size.
	 */
	private void setTextSize(String size) {

		if (imageLayout != null) {
			imageLayout.removeAllViews();
		}
		setHeaderContent(detailEntity, size);
	}

	/**
	 * Builds the menu popup with four actions, each of which dismisses the popup after acting. The
	 * popup is focusable and closes on outside touches; a background drawable is set because older
	 * platforms ignore outside touches on a PopupWindow without one.
	 */
	private void initPopupWindow() {

		View popupView = getLayoutInflater().inflate(
				R.layout.popupwindow_postandreply, null, false);
		// 生成一个Popupwindow
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 这个按钮可以点击之后做出一些具体的操作
		View popu_textsize_re = popupView.findViewById(R.id.popu_textsize_re);
		View popu_reply_re = popupView.findViewById(R.id.popu_reply_re);
		View popu_share_re = popupView.findViewById(R.id.popu_share_re);
		View popu_collect_re = popupView.findViewById(R.id.popu_collect_re);

		popu_textsize_re.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new SetWordShowDialog(BBSPostContentReplyActivity.this,
						R.style.myDialogTheme, 2).show();
				popupWindow.dismiss();
			}
		});

		// Opens the reply screen for this thread, passing the post title.
		popu_reply_re.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityJumpControl.getInstance(
						BBSPostContentReplyActivity.this).gotoBBSReply(mTitle,
						threadId);
				popupWindow.dismiss();
			}
		});

		// Share data travels through static fields of BaseOAuthManager, set just before the share
		// screen opens. The link is built from threadId.
		popu_share_re.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				BaseOAuthManager.title = mTitle;
				BaseOAuthManager.forum = mForumName;
				BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_"
						+ threadId + "_1.html";
				ActivityJumpControl.getInstance(
						BBSPostContentReplyActivity.this)
						.gotoShareContentActivity();
				popupWindow.dismiss();
			}
		});

		// Saves the thread to the local collection with the same load, add and store steps as the
		// history in onCreate. The confirmation dialog shows whether or not addItem reported a
		// change.
		popu_collect_re.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				BBSLocalCollect h = new BBSLocalCollect();
				LocalObjectFactory of = LocalObjectFactory.getInstance(
						BBSPostContentReplyActivity.this, h);
				detailEntity.setPostID(threadId);
				of.instantiateInner();
				if (h.addItem(detailEntity)) {
					of.storeObject();
				}
				popupWindow.dismiss();
				new AlertDialog.Builder(BBSPostContentReplyActivity.this)
						.setTitle(R.string.alert_operation)
						.setMessage("加入收藏成功")
						.setPositiveButton(R.string.alert_confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.posto_perate));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * Handles every controller answer. Whatever the reqId, the progress dialog and the refresh
	 * spinner are stopped first.
	 */
	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		content_listView.onRefreshComplete();
		switch (reqId) {
		// Post detail: a non-null detail replaces the skeleton and the header is redrawn. The
		// footer then gets its paging handler, which happens even when the detail is null.
		case EnumMessageID.GetBBSPost_BACK:

			final PostItemDetail postItemDetail = (PostItemDetail) data
					.getSerializable("detail");
			if (postItemDetail != null) {
				detailEntity = postItemDetail;

				setHeaderContent(detailEntity, sizeType);
			}
			// On click, with no paging state yet, page 1 is requested. A single page, or the last
			// page already shown, brings the end text instead. Otherwise the page index is raised
			// before the request: with pageCount 3 and pageIndex 1, the click asks for page 2 and
			// leaves pageIndex at 2.
			mMoreBar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mMoreView.setVisibility(View.GONE);
					mMoreLoad.setVisibility(View.VISIBLE);
					// 读取下一页
					if (mRepliesEntity == null) {
						sendControlReplyEnum(threadId, 1);
					} else {
						if (mRepliesEntity.getPageCount() == 1
								|| mRepliesEntity.getPageCount() == mRepliesEntity
										.getPageIndex()) {
							mMoreBar.setVisibility(View.VISIBLE);
							mMoreLoad.setVisibility(View.GONE);
							mMoreView.setVisibility(View.VISIBLE);
							mMoreView.setText("已没有相关回帖");
						} else {
							mRepliesEntity.setPageIndex(mRepliesEntity
									.getPageIndex() + 1);
							sendControlReplyEnum(threadId,
									mRepliesEntity.getPageIndex());
						}
					}
				}
			});

			showProgress.dismissProgress();
			break;
		// Result of a canned reply. Success shows a dialog; failure shows a dialog with the server
		// message, and its confirm button also closes this screen.
		case EnumMessageID.GetBBSReplyThread_BACK:
			ResultWithMessage mResult = (ResultWithMessage) data
					.getSerializable("status");
			showProgress.dismissProgress();
			if (mResult.getResult()) {
				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setTitle("回帖信息!");
				builder2.setIcon(android.R.drawable.ic_dialog_alert);
				builder2.setMessage("回帖成功！");
				builder2.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder2.create().show();

			} else {

				AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setTitle("回帖信息!");
				builder2.setIcon(android.R.drawable.ic_dialog_alert);
				builder2.setMessage("回帖失败！" + mResult.getMessage());
				builder2.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder2.create().show();

			}
			mTitleRightButton.setEnabled(true);

			break;
		// A page of replies. A null page leaves the list as it is; page 1 replaces mRepliesEntity;
		// later pages append their items to its list, so one list grows across pages.
		case EnumMessageID.GetBBSReplyMyThread_BACK:

			final RepliesEntity repliesEntity = (RepliesEntity) data
					.getSerializable("replies");

			if (repliesEntity != null) {
				aboutReplyTv.setVisibility(View.VISIBLE);
				if (repliesEntity.getPageIndex() > 1 && mRepliesEntity == null) {
					// A later page that arrives after a refresh belongs to the old list and is dropped.
					mMoreLoad.setVisibility(View.GONE);
					mMoreView.setVisibility(View.VISIBLE);
					break;
				}
				if (repliesEntity.getPageIndex() > 1) {
					mRepliesEntity.getItemList()
							.addAll(repliesEntity.getItemList());

				} else {
					mRepliesEntity = repliesEntity;
				}
				// With no adapter yet, the new adapter wraps mRepliesEntity's list itself. Items
				// appended to that list on later pages then show after notifyDataSetChanged.
				if (contentAdapter == null) {
					contentAdapter = new ContentAdapter(
							mRepliesEntity.getItemList(), this, 18);
					content_listView.setAdapter(contentAdapter);
				} else {
					repliesList.addAll(repliesEntity.getItemList());
					contentAdapter.notifyDataSetChanged();
				}
				// With pageCount 1, or pageIndex equal to pageCount, the end text replaces the
				// load prompt. Otherwise the prompt comes back so the user can load more; for
				// example, page 2 of 5 keeps the prompt.
				if (mRepliesEntity.getPageCount() == 1
						|| mRepliesEntity.getPageCount() == mRepliesEntity
								.getPageIndex()) {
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

			break;
		case EnumMessageID.GetBBSReplyTopThread_BACK:
			ResultWithMessage serializable = (ResultWithMessage) data
					.getSerializable("status");

			break;

		}

	}

	/**
	 * Fills everything derived from a post detail: the top and reply buttons, the reply list, the
	 * related threads, the WebView and the text sizes; a null detail changes nothing. It runs on
	 * each post response and after each size change, so every listener set here is replaced each
	 * time.
	 */
	private void setHeaderContent(final PostItemDetail pe, String sizetype) {
		if (pe != null) {
			// Topping is allowed once per detail object, with its is_top flag blocking repeats.
			// The shown count is raised locally before the request goes out, and the answer is not
			// awaited.
			repliesHomeTopButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 动画开始
					if (!pe.isIs_top()) {
						Animation animation = AnimationUtils.loadAnimation(
								BBSPostContentReplyActivity.this, R.anim.up_out);
						repliesHomeReplyTv.startAnimation(animation);
						// 数据+1 显示 并将按钮变为 点中置顶图片
						pe.setPostRepliesItemNum(pe.getPostRepliesItemNum() + 1);
						repliesHometopTv.setText("" + pe.getPostRepliesItemNum());
						repliesHomeTopButton
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.bbs_repliestoppressed));
						pe.setIs_top(true);
						Bundle data = new Bundle();
						data.putInt("postId", threadId);
						data.putInt("threadId", threadId);

						bbsListController.sendRequest(
								EnumMessageID.GetBBSReplyTopThread, data,
								BBSPostContentReplyActivity.this);
					} else {
						Toast.makeText(BBSPostContentReplyActivity.this,
								"亲,不能重复顶贴", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// 回复该转向回复界面
			repliesHomeReplyBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityJumpControl.getInstance(
							BBSPostContentReplyActivity.this).gotoBBSReplyActivity(
							mTitle, threadId, 1);
				}
			});

			pe.getConList();
			// Precondition: the post's reply list is a non-null ArrayList, because both the cast
			// and the placeholder scan below depend on it.
			repliesList = (ArrayList<RepliesItemEntity>) pe.getRepliesItemList();
			relatedRepliesList = pe.getRelatedRepliesList();

			// A placeholder item named "ceshi" is appended once. ContentAdapter hides every view of a
			// row with that name, so the row shows nothing. It also keeps repliesList non-empty,
			// so the adapter below is always set.
			RepliesItemEntity rie=new RepliesItemEntity();
			rie.setRepliesItemContent("ceshi");
			rie.setRepliesItemFloor(1);
			rie.setRepliesItemTime("2011-3-11");
			rie.setRepliesItemName("ceshi");
			// The scan keeps the placeholder single when this method runs again on the same list,
			// for example after a text-size change.
			boolean hasPlaceholder = false;
			for (RepliesItemEntity item : repliesList) {
				if ("ceshi".equals(item.getRepliesItemName())) {
					hasPlaceholder = true;
				}
			}
			if (!hasPlaceholder) {
				repliesList.add(rie);
			}
			
			
			// 18 is the reply body size when sizetype matches none of the three keys.
			int currentSize = 18;
			// One detail object serves every related-thread click: each click sets its post id
			// just before opening that thread, then this screen closes.
			final PostItemDetail postitem = new PostItemDetail();

			if (relatedRepliesList != null && relatedRepliesList.size() > 0) {
				relatedlinearLayout.setVisibility(View.VISIBLE);
				// With one related thread, rows 2 and 3 are hidden; with two, row 3 is hidden;
				// with three or more, all three rows are filled and any thread past the third is
				// ignored.
				switch (relatedRepliesList.size()) {
				case 1:

					for (int i = 0; i < relatedRepliesList.size(); i++) {
						relativeLayout2.setVisibility(View.GONE);
						relativeLayout3.setVisibility(View.GONE);
						relatedTextView1.setText(relatedRepliesList.get(i)
								.getRelatedTitle());
						final int relatiteID = relatedRepliesList.get(i)
								.getRelatedThreadID();
						relativeLayout1
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										postitem.setPostID(relatiteID);
										ActivityJumpControl.getInstance(
												BBSPostContentReplyActivity.this)
												.gotoBBSPostContent(mForumName,
														postitem);
										finish();
									}
								});
					}
					break;
				case 2:
					relativeLayout3.setVisibility(View.GONE);
					for (int i = 0; i < relatedRepliesList.size(); i++) {
						if (i == 0) {
							relatedTextView1.setText(relatedRepliesList.get(i)
									.getRelatedTitle());
							relativeLayout1
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											postitem.setPostID(relatedRepliesList
													.get(0).getRelatedThreadID());
											ActivityJumpControl
													.getInstance(
															BBSPostContentReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
						if (i == 1) {
							relatedTextView2.setText(relatedRepliesList.get(i)
									.getRelatedTitle());
							relativeLayout2
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											postitem.setPostID(relatedRepliesList
													.get(1).getRelatedThreadID());
											ActivityJumpControl
													.getInstance(
															BBSPostContentReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
					}
					break;
				default:
					for (int i = 0; i < relatedRepliesList.size(); i++) {
						if (i == 0) {
							relatedTextView1.setText(relatedRepliesList.get(0)
									.getRelatedTitle());
							relativeLayout1
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											postitem.setPostID(relatedRepliesList
													.get(0).getRelatedThreadID());
											ActivityJumpControl
													.getInstance(
															BBSPostContentReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
						if (i == 1) {
							relatedTextView2.setText(relatedRepliesList.get(1)
									.getRelatedTitle());
							relativeLayout2
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											postitem.setPostID(relatedRepliesList
													.get(1).getRelatedThreadID());
											ActivityJumpControl
													.getInstance(
															BBSPostContentReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
						if (i == 2) {
							relatedTextView3.setText(relatedRepliesList.get(2)
									.getRelatedTitle());
							relativeLayout3
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											postitem.setPostID(relatedRepliesList
													.get(2).getRelatedThreadID());
											ActivityJumpControl
													.getInstance(
															BBSPostContentReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
					}
					break;
				}
			} else {
				relatedlinearLayout.setVisibility(View.GONE);
			}

			// The page script reaches detailEntity through the object exposed under the name
			// "news", so the interface is added before the page loads.
			BbsPostPageJavaScriptInterface js = new BbsPostPageJavaScriptInterface(
					this, mPostDetail, detailEntity);
			mPostDetail.addJavascriptInterface(js, "news");
			mPostDetail.loadUrl(pageUrl);
			// Size keys map to scaled-pixel sizes. "big" uses 22 everywhere. "middle" uses 18 for
			// related titles and 20 for the two captions, "small" 15 and 18. currentSize carries
			// the reply body size, 22, 18 or 15, to the adapter.
			if ("big".equals(sizetype)) {
				relatedReplyTv.setTextSize(22);
				aboutReplyTv.setTextSize(22);
				relatedTextView1.setTextSize(22);
				relatedTextView2.setTextSize(22);
				relatedTextView3.setTextSize(22);
				currentSize = 22;
			} else if ("middle".equals(sizetype)) {
				relatedTextView1.setTextSize(18);
				relatedTextView2.setTextSize(18);
				relatedTextView3.setTextSize(18);
				relatedReplyTv.setTextSize(20);
				aboutReplyTv.setTextSize(20);
				currentSize = 18;
			} else if ("small".equals(sizetype)) {
				relatedTextView1.setTextSize(15);
				relatedTextView2.setTextSize(15);
				relatedTextView3.setTextSize(15);
				relatedReplyTv.setTextSize(18);
				aboutReplyTv.setTextSize(18);
				currentSize = 15;
			}

			if (repliesList != null && repliesList.size() > 0) {

				contentAdapter = new ContentAdapter(repliesList, this,
						currentSize);
				content_listView.setAdapter(contentAdapter);
			} else {
				aboutReplyTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 快捷回复方式
	 */
	private void sendControlShortcutEnum(QuotedReplyPost mPost) {
		// Sends the quoted reply and shows the progress dialog, which execute dismisses when the
		// reply result comes back.
		Bundle data = new Bundle();
		data.putSerializable("post", mPost);
		bbsListController.sendRequest(EnumMessageID.GetBBSReplyThread,
				data, this);
		showProgress.showProgress();

	}

	/**
	 * 读取回帖内容
	 */
	private void sendControlReplyEnum(int thredid, int page) {
		// Asks for one page of replies. Page numbers start at 1, as the paging in execute uses
		// them.
		Bundle data = new Bundle();
		data.putInt("page", page);
		data.putInt("threadId", thredid);
		bbsListController.sendRequest(EnumMessageID.GetBBSReplyMyThread,
				data, this);
	}

	/**
	 * 读取晒帖内容
	 */
	private void sendControlEnum(int firstone) {
		// Asks for the post detail, with its id set from threadId first. Only the first load shows
		// the progress dialog, and an exception from showing it is printed so the request still
		// goes ahead.
		Bundle data = new Bundle();
		detailEntity.setPostID(threadId);
		data.putSerializable("detail", detailEntity);
		bbsListController.sendRequest(EnumMessageID.GetBBSPost1, data,
				this);
		if (firstone == 0) {
			try {
				showProgress.showProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// *************ContentsAdapter 内容显示*************
	class ContentAdapter extends BaseAdapter {
		Context context;
		ArrayList<RepliesItemEntity> dataList;
		LayoutInflater mInflater;
		int repliyTextSize;

		public void setDataList(ArrayList<RepliesItemEntity> dataList) {
			this.dataList = dataList;
		}

		/**
		 * Keeps the given list itself, not a copy, so the activity's changes to that list show
		 * after notifyDataSetChanged. repliyTextSize sizes the body text and the nested quotes.
		 */
		public ContentAdapter(ArrayList<RepliesItemEntity> replieslist,
				Context context, int repliyTextSize) {
			super();
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			this.dataList = replieslist;
			this.repliyTextSize = repliyTextSize;
		}

		/**
		 * Appends to the wrapped list, which may also be the activity's list, and redraws.
		 */
		public void addToJokeAdapter(ArrayList<RepliesItemEntity> re) {
			this.dataList.addAll(re);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView, so no row carries
		 * views or listeners from another position. The holder stored as tag is never read back.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup iconContainer) {
			final View view = mInflater.inflate(R.layout.content_listview, null);
			final ViewHolder holder = new ViewHolder();
			holder.repliesNameTv = (TextView) view
					.findViewById(R.id.repliesNameTv);
			holder.repliesTimeTv = (TextView) view
					.findViewById(R.id.repliesTimeTv);
			holder.repliesContentTv = (TextView) view
					.findViewById(R.id.repliesContentTv);
			holder.repliesReplyBt = (Button) view
					.findViewById(R.id.repliesReplyBt);
			holder.repliesTopButton = (Button) view
					.findViewById(R.id.repliesTopButton);
			holder.repliesImageView = (ImageView) view
					.findViewById(R.id.repliesImageView);
			holder.repliesReplyTv = (TextView) view
					.findViewById(R.id.repliesReplyTv);
			holder.repliestopTv = (TextView) view
					.findViewById(R.id.repliestopTv);
			holder.item_listview = (ListView) view
					.findViewById(R.id.item_listview);
			holder.repliesFloor = (TextView) view
					.findViewById(R.id.repliesFloor);
			holder.content_listvewReplyRelativeLayout = (RelativeLayout) view
					.findViewById(R.id.content_listvewReplyRelativeLayout);
			view.setTag(holder);

			holder.repliesContentTv.setTextSize(repliyTextSize);
			// Quoted replies inside a reply go into a nested ListView, sized to its full height so
			// every quote shows without the nested list scrolling inside the outer one.
			if (dataList.get(position).itemList != null
					&& dataList.get(position).itemList.size() > 0) {
				holder.item_listview.setAdapter(new ItemAdapter(
						dataList.get(position).itemList, context,
						repliyTextSize));
				setListViewHeightBasedOnChildren(holder.item_listview);
			} else {
				holder.item_listview.setVisibility(View.GONE);
			}

			 if("ceshi".equals(dataList.get(position).getRepliesItemName())){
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
			
			holder.repliesNameTv
					.setText(dataList.get(position).getRepliesItemName());
			holder.repliesTimeTv.setText(dataList.get(position)
					.getRepliesItemTime());
			holder.repliesFloor.setText(dataList.get(position)
					.getRepliesItemFloor() + "楼");
			// A leading "<br/>" is removed once so the body does not open with a line break, and
			// the rest is rendered as HTML. For example, "<br/>hi<br/>x" becomes "hi<br/>x".
			String strContent = dataList.get(position).getRepliesItemContent();
			if (dataList.get(position).getRepliesItemContent().startsWith(
					"<br/>")) {
				strContent = dataList.get(position).getRepliesItemContent()
						.replaceFirst("<br/>", "");
			}
			holder.repliesContentTv.setText(Html.fromHtml(strContent));
			holder.repliestopTv.setText(dataList.get(position).getRepliesItemNum()+"");
			// Three views are tagged with the reply id plus "", "a" or "aa" and found again by tag
			// within this row. Id 5 gives "5", "5a" and "5aa", which are distinct, so each lookup
			// hits its own view.
			holder.repliesReplyTv.setTag(dataList.get(position)
					.getRepliesItemId()
					+ "");
			holder.repliesTopButton.setTag(dataList.get(position)
					.getRepliesItemId()
					+ "a");
			holder.repliestopTv.setTag(dataList.get(position).getRepliesItemId()
					+ "aa");
			final TextView iv = (TextView) view
					.findViewWithTag(dataList.get(position).getRepliesItemId()
							+ "");
			final Button bu = (Button) view
					.findViewWithTag(dataList.get(position).getRepliesItemId()
							+ "a");
			final TextView tiv = (TextView) view
					.findViewWithTag(dataList.get(position).getRepliesItemId()
							+ "aa");

			// Works like the post's top button, but per reply. The flag lives on the reply entity,
			// so it outlasts row rebuilds, and the request sends the reply id as postId together
			// with the thread id.
			holder.repliesTopButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 动画开始
					if (!dataList.get(position).isIs_top()) {
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.up_out);
						iv.startAnimation(animation);
						// 数据+1 显示 并将按钮变为 点中置顶图片
						dataList.get(position).setRepliesItemNum(
								dataList.get(position).getRepliesItemNum() + 1);
						tiv.setText(""+dataList.get(position).getRepliesItemNum());
						bu.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bbs_repliestoppressed));
						dataList.get(position).setIs_top(true);
						Bundle data = new Bundle();
						data.putInt("postId", dataList.get(position)
								.getRepliesItemId());
						data.putInt("threadId", threadId);

						bbsListController.sendRequest(
								EnumMessageID.GetBBSReplyTopThread, data,
								BBSPostContentReplyActivity.this);
					} else {
						Toast.makeText(context, "亲,不能重复顶贴", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			// Opens the reply screen with this row's floor number; the header's reply button
			// passes floor 1.
			holder.repliesReplyBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityJumpControl.getInstance(
							BBSPostContentReplyActivity.this).gotoBBSReplyActivity(
							mTitle, threadId, dataList.get(position)
									.getRepliesItemFloor());
				}
			});
			return view;
		}

		class ViewHolder {
			TextView repliesNameTv;
			TextView repliesTimeTv;
			RelativeLayout content_listvewReplyRelativeLayout;
			TextView repliesContentTv;
			Button repliesReplyBt;
			Button repliesTopButton;
			TextView repliesReplyTv;
			TextView repliestopTv;// 置顶数量
			ImageView repliesImageView;
			ListView item_listview;
			TextView repliesFloor;

		}

		/**
		 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers
		 * between them. For example, three rows of 40 px with a 2 px divider give 120 + 2 × 2 =
		 * 124 px. It is only called for non-empty lists, so count - 1 is not negative; measure(0,
		 * 0) passes UNSPECIFIED for both dimensions.
		 */
		public void setListViewHeightBasedOnChildren(ListView listView) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				// pre-condition
				return;
			}

			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	// **************************************************

	@Override
	protected void onDestroy() {

		// Pops the entry that onCreate pushed. System.gc only asks for a collection.
		ActivityJumpControl.getInstance(this).popActivity(this);
		System.gc();
		super.onDestroy();

	}

	/**
	 * Lets the user pick big, middle or small text. The radio buttons start from the stored key,
	 * and a row click keeps exactly one checked and stages its key in the shared editor. Only OK
	 * commits and applies the choice, and it first rewrites the key from whichever button is
	 * checked.
	 */
	public class SetWordShowDialog extends Dialog {

		private Button buttonYes;
		private Button buttonNo;
		private RadioButton bigradioButton;
		private RadioButton middleradioButton;
		private RadioButton smallradioButton;
		RelativeLayout big;
		RelativeLayout middle;
		RelativeLayout small;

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
			// An unknown stored key leaves all three buttons unchecked; OK then falls back to
			// "middle".
			String now_sizieType = textSizeShare.getString("sizeType", "middle");
			if ("big".equals(now_sizieType)) {
				bigradioButton.setChecked(true);
			} else if ("middle".equals(now_sizieType)) {
				middleradioButton.setChecked(true);
			} else if ("small".equals(now_sizieType)) {
				smallradioButton.setChecked(true);
			}

			big.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!bigradioButton.isChecked()) {
						middleradioButton.setChecked(false);
						smallradioButton.setChecked(false);
						bigradioButton.setChecked(true);
						editor.putString("sizeType", "big");
					}
				}

			});

			middle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!middleradioButton.isChecked()) {
						bigradioButton.setChecked(false);
						smallradioButton.setChecked(false);
						middleradioButton.setChecked(true);
						editor.putString("sizeType", "middle");
					}
				}
			});

			small.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!smallradioButton.isChecked()) {
						middleradioButton.setChecked(false);
						bigradioButton.setChecked(false);
						smallradioButton.setChecked(true);
						editor.putString("sizeType", "small");
					}
				}
			});

			// The commit comes before sizeType is read back so the read sees the new key.
			// setTextSize then redraws the header and the reply list with it.
			buttonYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					if (bigradioButton.isChecked()) {
						editor.putString("sizeType", "big");
					} else if (middleradioButton.isChecked()) {
						editor.putString("sizeType", "middle");
					} else if (smallradioButton.isChecked()) {
						editor.putString("sizeType", "small");
					} else {
						editor.putString("sizeType", "middle");
					}
					editor.commit();
					sizeType = textSizeShare.getString("sizeType", "middle");
					setTextSize(sizeType);
				}
			});
			buttonNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Shows eight canned replies. Picking a row checks only its radio button and sets shortcutStr
	 * to that row's text. OK needs a logged-in user: without one it opens login, and with one and
	 * a picked text it sends that text as a quoted reply to this thread.
	 */
	public class SetShortCutShowDialog extends Dialog {

		private RadioButton shortcutButton1;
		private RadioButton shortcutButton2;
		private RadioButton shortcutButton3;
		private RadioButton shortcutButton4;
		private RadioButton shortcutButton5;
		private RadioButton shortcutButton6;
		private RadioButton shortcutButton7;
		private RadioButton shortcutButton8;

		public SetShortCutShowDialog(Context context, int theme,
				int defaultChoose) {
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

			// Every row listener follows the same pattern: it acts only when its button is
			// unchecked, then clears the other seven.
			shortcutRelative1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!shortcutButton1.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton2.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton3.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton4.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton5.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton6.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton7.isChecked()) {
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

				@Override
				public void onClick(View v) {
					if (!shortcutButton8.isChecked()) {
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

			// The dialog closes before the login check. Because shortcutStr outlives the dialog,
			// OK with no row picked in this instance sends the text picked last time, and only
			// closes the dialog if nothing was ever picked.
			button_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					UserManager um = UserManager.getUserManager(BBSPostContentReplyActivity.this);
					User user = um.getUser();
					if (user == null) {
						ActivityJumpControl.getInstance(BBSPostContentReplyActivity.this).gotoUserLogin();
					} else if (shortcutStr != null) {
						QuotedReplyPost mReplyPost = new QuotedReplyPost(-1,
								shortcutStr, threadId, user.getUserToken());
						sendControlShortcutEnum(mReplyPost);
					}
				}
			});

			button_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

}
