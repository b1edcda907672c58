/*
 * Shows one forum thread: a header with title, time, author, body blocks of text and remote
 * images, and up to three related-thread links, with a paged list of replies below it. onCreate
 * records the thread in local browsing history, reads the saved text size and asks
 * BBSPostController for the post detail. execute receives the detail and the reply pages, filling
 * the header through setHeaderContent and the list through ContentAdapter. The load-more footer,
 * pull-to-refresh and the reply callback share mRepliesEntity, repliesList and contentAdapter, so
 * reply paging relies on mRepliesEntity holding the last page index and page count.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.gallador.Util.ScreenManager;
import com.gallador.adapter.ItemAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.image.RemoteImageView;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;
import com.gallador.model.bbsEntity.RelatedReplies;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.share.view.BaseOAuthManager;
import com.gallador.view.ListViewHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BBSPostsAndReplyActivity extends BaseStateActivity {
	LinearLayout relatedlinearLayout;
	RelativeLayout relativeLayout1;
	RelativeLayout relativeLayout2;
	RelativeLayout relativeLayout3;
	TextView relatedTextView1;
	TextView relatedTextView2;
	TextView relatedTextView3;
	TextView relatedReplyTv;
	/**
	 * Preferences file "textSizeShare"; its key "sizeType" holds "big", "middle" or "small", and
	 * every read here falls back to "middle".
	 */
	SharedPreferences textSizeShare;
	/**
	 * Single editor shared by the text-size popup: a radio choice only stages a value in it, and
	 * only the popup's OK button commits it.
	 */
	SharedPreferences.Editor editor;
	String sizeType;
	RelativeLayout bbsLinearLayout;
	/**
	 * Starts from the intent extras so the thread can be saved to history and favourites before
	 * the server answers; the GetBBSPost_BACK result then replaces it with the full detail.
	 */
	PostItemDetail detailEntity;
	/**
	 * Stays null until the first reply list is shown; once it is set, execute adds later reply
	 * pages through notifyDataSetChanged instead of building a new adapter.
	 */
	ContentAdapter contentAdapter;
	private BBSPostController bbsListController;
	private TextView mTitleView = null;// 顶部标题资源
	private Button mTitleLeftButton;// 顶部按钮左资源
	private Button mTitleRightButton;// 顶部按钮又资源
	public View mMoreBar = null;// 更多资源
	public TextView mMoreView = null;// 更多控件
	public ProgressBar mMoreLoad = null;// 加载更多进度条
	private TextView aboutReplyTv;
	private TextView j_title, j_showtime, j_writer;
	private ListViewHeader content_listView;
	private AlertProgressDialog showProgress;
	private Button postreplyButton;// 回复按钮
	private Button postSetSizeButton;// 设置字体大小
	private Button postShareButton;// 分享按钮
	/**
	 * Taken from the "postID" extra, or 0 when the extra is missing; it is written back into
	 * detailEntity before each detail request.
	 */
	private int threadId;
	private String mForumName = null;// 所属版块名称
	private String mAuthor = null;// 回复人
	private String mDate = null;// 时间
	private String mTitle;// 标题
	private List<RelatedReplies> relatedRepliesList;
	/**
	 * Null until the first reply page arrives, and the load-more footer then asks for page 1.
	 * Pull-to-refresh replaces it with a new empty entity, so after a refresh the footer no longer
	 * takes the null branch.
	 */
	RepliesEntity mRepliesEntity;// 回复信息
	private LinearLayout header;
	private LinearLayout imageLayout;
	/**
	 * setHeaderContent replaces this with the reply list carried by the post detail;
	 * pull-to-refresh clears it, and execute adds later reply pages to it.
	 */
	ArrayList<RepliesItemEntity> repliesList = new ArrayList<RepliesItemEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbs_postandreply);
		// Adds the load-more footer to the list and wires every button; the views it looks up must
		// exist before the title and header code below uses them.
		initView();
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();// 关闭正在执行的所有图片下载线程
		bbsListController = new BBSPostController();
		// Registers the controller and makes this activity its listener, so that execute is called
		// with each request's result.
		this.initContreller(bbsListController);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		Intent intent = this.getIntent();
		threadId = intent.getIntExtra("postID", 0);
		mTitleView = (TextView) findViewById(R.id.txTitleCaption);
		mTitle = intent.getStringExtra("title");
		mAuthor = intent.getStringExtra("author");
		mDate = intent.getStringExtra("date");
		mForumName = intent.getStringExtra("forumName");
		mTitleView.setText(mForumName);

		// postCount 1 together with the intent's title, author and date make a minimal record that
		// history and favourites can store.
		detailEntity = new PostItemDetail();
		detailEntity.setPostID(threadId);
		detailEntity.setPostCount(1);
		detailEntity.setTitle(mTitle);
		detailEntity.setAuthorName(mAuthor);
		detailEntity.setPublishDate(mDate);

		// 向本地缓存循环记录记录浏览元素
		BBSLocalHistory history = new BBSLocalHistory();
		LocalObjectFactory factory = LocalObjectFactory.getInstance(this,
				history);
		factory.instantiateInner();
		// The history is written back to local storage only when addItem reports true.
		if (history.addItem(detailEntity))
			factory.storeObject();
		textSizeShare = getSharedPreferences("textSizeShare", MODE_PRIVATE);
		editor = textSizeShare.edit();
		sizeType = textSizeShare.getString("sizeType", "middle");
		// The header is inflated and added to the list first, the header views are looked up next,
		// and only then is the detail requested; the argument 0 also shows the progress dialog.
		setHeaderList();
		initHeader();
		sendControlEnum(0);
	}

	/**
	 * 添加头布局
	 */
	private void setHeaderList() {
		// Inflating with a null parent means the header root's XML layout parameters are not
		// applied here; the ListView supplies its own when it lays the header out.
		header = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.ui_photocontentheader1, null);

		content_listView.addHeaderView(header);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		content_listView = (ListViewHeader) findViewById(R.id.content_listView);
		postreplyButton = (Button) findViewById(R.id.postreplyButton);

		postSetSizeButton = (Button) findViewById(R.id.postSetSizeButton1);
		postShareButton = (Button) findViewById(R.id.postShareButton1);

		bbsLinearLayout = (RelativeLayout) findViewById(R.id.bbspostLinearLayout);
		mMoreBar = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listview_footer_more, null);
		mMoreView = (TextView) mMoreBar
				.findViewById(R.id.listviewFooterMore);
		// Initial footer label; pull-to-refresh puts the same text back, and the last-page
		// branches in execute overwrite it.
		mMoreView.setText("查看以下10条...");
		mMoreLoad = (ProgressBar) mMoreBar
				.findViewById(R.id.ListviewFooterMoreLoading);
		content_listView.addFooterView(mMoreBar);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the current thread to the local favourites with the same factory pattern
				// as the history in onCreate; the confirmation dialog is shown whether or not
				// addItem added anything.
				BBSLocalCollect collect = new BBSLocalCollect();
				LocalObjectFactory factory = LocalObjectFactory.getInstance(
						BBSPostsAndReplyActivity.this, collect);
				detailEntity.setPostID(threadId);
				factory.instantiateInner();
				if (collect.addItem(detailEntity))
					factory.storeObject();
				new AlertDialog.Builder(BBSPostsAndReplyActivity.this)
						.setTitle(R.string.alert_operation)
						.setMessage("加入收藏成功")
						.setPositiveButton(R.string.alert_confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int sum) {
										dialog.dismiss();
									}
								}).show();

			}
		});

		/*
		 * 回复
		 */
		postreplyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BBSPostsAndReplyActivity.this,
						"luntan10_click");
				ActivityJumpControl.getInstance(BBSPostsAndReplyActivity.this)
						.gotoBBSReply(mTitle, threadId);
			}
		});

		/*
		 * 设置字体大小
		 */
		postSetSizeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopuWindow();
			}
		});

		/*
		 * 设置分享
		 */
		postShareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The title, forum and thread link reach the share screen through static fields of
				// BaseOAuthManager rather than intent extras, so they have to be set before the
				// jump.
				BaseOAuthManager.title = mTitle;
				BaseOAuthManager.forum = mForumName;
				// The link is built from threadId and always points at page 1 of the thread.
				BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_"
						+ threadId + "_1.html";
				ActivityJumpControl.getInstance(BBSPostsAndReplyActivity.this)
						.gotoShareContentActivity();
			}
		});

		// 下拉刷新
		content_listView
				.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The Handler is bound to the looper of the thread that calls onRefresh,
						// so the runnable runs there after the current callback returns.
						Handler mHandler = new Handler();
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// Argument 1 re-requests the detail without the progress dialog,
								// because the pull-to-refresh indicator already shows that loading
								// is in progress.
								sendControlEnum(1);

								// Resets the reply state: the list is emptied, the footer label is
								// restored, the old body blocks are removed so setHeaderContent
								// does not add them twice, and mRepliesEntity becomes non-null.
								repliesList.clear();
								if (contentAdapter != null) {
									contentAdapter.notifyDataSetChanged();
								}
								mMoreView.setText("查看以下10条...");
								imageLayout.removeAllViews();
								mRepliesEntity = new RepliesEntity();

							}
						});
					}
				});

	}

	/*
	 * 初始化头文件
	 */
	private void initHeader() {
		j_title = (TextView) findViewById(R.id.photocontent_title);
		j_showtime = (TextView) findViewById(R.id.photocontent_showtime);
		j_writer = (TextView) findViewById(R.id.photocontent_writer);
		imageLayout = (LinearLayout) findViewById(R.id.image_layout);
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

	/*
	 * 设置字体大小
	 */
	private void setTextSize(String size) {
		// The previous body blocks must be removed first, because setHeaderContent adds one new
		// view per content entry each time it runs.
		imageLayout.removeAllViews();
		setHeaderContent(detailEntity, size);

	}

	/*
	 * 设置字体大小
	 */
	private void showPopuWindow() {
		// 一个自定义的布局，作为显示的内容
		View contentView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.settextsize, null, true);
		// 创建 PopupWindow对象
		final PopupWindow pw = new PopupWindow(contentView,
				ScreenManager.GetScreenMetrics(this).widthPixels - 80,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touch and key input, such as the back key, while outside
		// touches do not dismiss it.
		pw.setFocusable(true);
		pw.setOutsideTouchable(false);
		// 显示PopupWindow
		pw.showAtLocation(bbsLinearLayout, Gravity.CENTER, 0, 0);
		final RadioButton bigradioButton = (RadioButton) contentView
				.findViewById(R.id.bigradioButton1);
		final RadioButton middleradioButton = (RadioButton) contentView
				.findViewById(R.id.middleradioButton1);
		final RadioButton smallradioButton = (RadioButton) contentView
				.findViewById(R.id.smallradioButton1);
		RelativeLayout big, middle, small;
		big = (RelativeLayout) contentView.findViewById(R.id.bigRelativeLayout);
		middle = (RelativeLayout) contentView
				.findViewById(R.id.middleRelativeLayout);
		small = (RelativeLayout) contentView
				.findViewById(R.id.smallRelativeLayout);
		Button button_cancel, button_ok;
		button_cancel = (Button) contentView.findViewById(R.id.button_cancel);
		button_ok = (Button) contentView.findViewById(R.id.button_ok);
		// Writing the committed value back into the shared editor discards any choice left staged
		// by an earlier popup that was cancelled. A stored value other than the three known ones
		// leaves every radio button unchecked.
		String now_sizieType = textSizeShare.getString("sizeType", "middle");
		editor.putString("sizeType", now_sizieType);
		if ("big".equals(now_sizieType)) {
			bigradioButton.setChecked(true);
		} else if ("middle".equals(now_sizieType)) {
			middleradioButton.setChecked(true);
		} else if ("small".equals(now_sizieType)) {
			smallradioButton.setChecked(true);
		}

		// The three radio buttons sit in separate row layouts, so each row click unchecks the
		// other two by hand and stages its own value. Clicking the row that is already selected
		// does nothing.
		big.setOnClickListener(new OnClickListener() {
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
		middle.setOnClickListener(new OnClickListener() {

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
		small.setOnClickListener(new OnClickListener() {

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

		button_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The staged value is committed first, so the redraw below reads the new size back
				// from the preferences.
				editor.commit();
				pw.dismiss();
				setTextSize(textSizeShare.getString("sizeType", "middle"));
			}
		});
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup: the staged value stays uncommitted in the editor
				// until the next popup resets it.
				pw.dismiss();
			}
		});

	}

	@Override
	public void execute(int reqId, Bundle data) {
		// Each result, of any kind, hides the progress dialog and ends the pull-to-refresh
		// indicator before its own handling.
		super.execute(reqId, data);
		showProgress.setCancel();
		content_listView.onRefreshComplete();
		switch (reqId) {
		case EnumMessageID.GetBBSPost_BACK:// 图片头部信息

			PostItemDetail postItemDetail = (PostItemDetail) data
					.getSerializable("detail");
			// A null detail leaves the header as it is; a non-null one is drawn with the text size
			// currently saved.
			if (postItemDetail != null) {
				detailEntity = postItemDetail;
				setHeaderContent(detailEntity,
						textSizeShare.getString("sizeType", "middle"));
			}
			// The footer listener is set again on every detail result, replacing the earlier one.
			// Example: with pageCount 3 and pageIndex 1, a tap raises pageIndex to 2 and requests
			// page 2. Once page 3 of 3 is showing, a tap only shows the end-of-replies text. The
			// index is raised before the page has arrived.
			mMoreBar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mMoreView.setVisibility(View.GONE);// 隐藏查看更多字样
					mMoreLoad.setVisibility(View.VISIBLE);
					if (mRepliesEntity == null) {
						sendControlReplyEnum(threadId, 1);
					} else if (mRepliesEntity.getPageCount() == 1
							|| (mRepliesEntity.getPageCount() == mRepliesEntity
									.getPageIndex())) {// 已到最后一页
						mMoreBar.setVisibility(View.VISIBLE);
						mMoreLoad.setVisibility(View.GONE);
						mMoreView.setVisibility(View.VISIBLE);
						mMoreView.setText("已没有相关回帖");
					} else {
						mRepliesEntity
								.setPageIndex(mRepliesEntity.getPageIndex() + 1);
						sendControlReplyEnum(threadId,
								mRepliesEntity.getPageIndex());
					}
				}
			});// ListView显示更多的按钮实现方法
			showProgress.dismissProgress();
			break;
		case EnumMessageID.GetBBSReplyMyThread_BACK:// 回帖信息
			RepliesEntity repliesEntity = (RepliesEntity) data
					.getSerializable("replies");
			if (repliesEntity != null) {
				aboutReplyTv.setVisibility(View.VISIBLE);
				// Pages after the first are merged into the entity already held, so this branch
				// expects mRepliesEntity to carry the earlier pages; page 1 replaces it.
				if (repliesEntity.getPageIndex() > 1) {// 对于加载第二页数据的情况
					mRepliesEntity.getItemList().addAll(
							repliesEntity.getItemList());// 将之前的数据与现在获取的数据合并
				} else {// 第一次获取数据
					mRepliesEntity = repliesEntity;
				}
				// The first adapter is built over mRepliesEntity's item list with size 18,
				// whatever size is saved. When an adapter already exists, the page's items are
				// added to repliesList and the adapter is notified, and the adapter shows
				// whichever list it was built with.
				if (contentAdapter == null) {
					contentAdapter = new ContentAdapter(
							mRepliesEntity.getItemList(), this, 18);
					content_listView.setAdapter(contentAdapter);
				} else {
					repliesList.addAll(repliesEntity.getItemList());
					contentAdapter.notifyDataSetChanged();
				}
				// More pages remain only when pageCount is not 1 and the current index has not
				// reached pageCount. Example: pageCount 4 with index 2 shows "more", while
				// pageCount 1 shows the end text.
				if (mRepliesEntity.getPageCount() != 1
						&& (mRepliesEntity.getPageCount() != mRepliesEntity
								.getPageIndex())) {// 还有后续页
					mMoreBar.setVisibility(View.VISIBLE);// 显示底部加载栏
					mMoreView.setVisibility(View.VISIBLE);// 显示查看更多
					mMoreLoad.setVisibility(View.GONE);// 隐藏进度条
				} else {// 已到最后一页
					mMoreBar.setVisibility(View.VISIBLE);// 显示底部加载栏
					mMoreLoad.setVisibility(View.GONE);// 隐藏进度条
					mMoreView.setVisibility(View.VISIBLE);
					mMoreView.setText("已没有相关回帖");
				}
			}
			showProgress.dismissProgress();
			break;
		case EnumMessageID.GetBBSReplyTopThread_BACK:// 顶帖结果
			// The top-post reply carries a ResultWithMessage under "status"; the adapter has
			// already raised the count on screen before sending the request.
			ResultWithMessage status = (ResultWithMessage) data
					.getSerializable("status");
			break;

		default:
			break;
		}
	}

	/**
	 * 设置头内容
	 * 
	 * @param postDetail
	 */
	private void setHeaderContent(final PostItemDetail postDetail,
			String sizeType) {
		// A null detail leaves the header untouched.
		if (postDetail != null) {
			j_title.setText(postDetail.getTitle());
			j_showtime.setText(postDetail.getPublishDate());
			j_writer.setText(postDetail.getAuthorName());
			final List<PostsContentEntity> peconList = postDetail
					.getConList();
			// The cast requires the detail's reply list to be an ArrayList at runtime; otherwise
			// it throws ClassCastException.
			repliesList = (ArrayList<RepliesItemEntity>) postDetail
					.getRepliesItemList();
			relatedRepliesList = postDetail.getRelatedRepliesList();
			// 末尾追加一条占位回帖，在列表中隐藏
			RepliesItemEntity rie = new RepliesItemEntity();
			rie.setRepliesItemContent("ceshi");
			rie.setRepliesItemFloor(1);
			rie.setRepliesItemTime("2011-3-11");
			rie.setRepliesItemName("ceshi");
			boolean hasPlaceholder = false;
			for (RepliesItemEntity item : repliesList) {
				if ("ceshi".equals(item.getRepliesItemName())) {
					hasPlaceholder = true;
				}
			}
			if (!hasPlaceholder) {
				repliesList.add(rie);
			}

			// 18 stays the adapter size when sizeType matches none of the three values; it is only
			// used if there are body blocks.
			int currentSize = 18;
			// One entity is shared by every related-link listener, and each click sets its post ID
			// just before opening that thread.
			final PostItemDetail postitem = new PostItemDetail();
			if (relatedRepliesList != null && relatedRepliesList.size() > 0) {
				relatedlinearLayout.setVisibility(View.VISIBLE);
				// With one related thread, rows 2 and 3 are hidden; with two, row 3 is hidden.
				// Three or more fill all rows, and any titles after the third are ignored.
				switch (relatedRepliesList.size()) {
				case 1: {
					for (int i = 0; i < relatedRepliesList.size(); i++) {
						relativeLayout2.setVisibility(View.GONE);
						relativeLayout3.setVisibility(View.GONE);
						relatedTextView1.setText(relatedRepliesList.get(i)
								.getRelatedTitle());
						final int relatiteID = relatedRepliesList.get(i)
								.getRelatedThreadID();
						relativeLayout1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								postitem.setPostID(relatiteID);
								ActivityJumpControl
										.getInstance(
												BBSPostsAndReplyActivity.this)
										.gotoBBSPostContent(mForumName,
												postitem);
								// Finishing after the jump means the back key does not come back
								// to this thread.
								finish();
							}
						});
					}
				}
					break;
				case 2: {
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
															BBSPostsAndReplyActivity.this)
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
															BBSPostsAndReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
					}
				}
					break;
				default: {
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
															BBSPostsAndReplyActivity.this)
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
															BBSPostsAndReplyActivity.this)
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
															BBSPostsAndReplyActivity.this)
													.gotoBBSPostContent(
															mForumName,
															postitem);
											finish();
										}
									});
						}
					}
				}
					break;
				}

			} else {
				relatedlinearLayout.setVisibility(View.GONE);

			}
			// Each content entry becomes one inflated block, with an image when its URL is not
			// empty and text when its text is not empty. A block with neither keeps only its empty
			// container.
			if (peconList != null && peconList.size() > 0) {
				int size = peconList.size();
				View[] itemView = new View[size];
				for (int i = 0; i < peconList.size(); i++) {
					final PostsContentEntity pce = peconList.get(i);
					itemView[i] = LayoutInflater
							.from(getApplicationContext()).inflate(
									R.layout.item_for_imagelayout, null);
					RemoteImageView imageView;
					imageView = (RemoteImageView) itemView[i]
							.findViewById(R.id.photomessage_photo);
					imageView.setmActivity(this);
					imageView.setIs_zip(false);
					TextView titleView = (TextView) itemView[i]
							.findViewById(R.id.photomessage_content);
					if (ScreenManager.isScreenNight(this)) {
						titleView.setTextColor(this.getResources().getColor(
								R.color.aboutLineNight));
					} else {
						titleView.setTextColor(this.getResources().getColor(
								R.color.textBlack));
					}
					titleView.setText("");
					if (pce.getImage() != null && !"".equals(pce.getImage())) {
						// Minimum size for the image is the screen width minus 40 px and a third
						// of the screen height, so the space is kept while the image loads.
						imageView.setMinimumWidth(ScreenManager
								.GetScreenMetrics(this).widthPixels - 40);
						imageView.setMinimumHeight(ScreenManager
								.GetScreenMetrics(this).heightPixels / 3);
						imageView.setImageUrl(pce.getImage());
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// Tapping an image opens the image viewer with that URL and the
								// whole detail, so the viewer can reach the post's other images.
								ActivityJumpControl
										.getInstance(
												BBSPostsAndReplyActivity.this)
										.gotoImageFlowFromPosts(mForumName,
												pce.getImage(), postDetail);
							}
						});
					} else {
						imageView.setVisibility(View.GONE);
					}
					// Size mapping: "big" uses 22 everywhere; "middle" uses 18 for text and
					// related titles and 20 for the two section labels; "small" uses 15 and 18.
					// currentSize then carries 22, 18 or 15 to the reply adapter.
					if ("big".equals(sizeType)) {
						titleView.setTextSize(22);
						relatedReplyTv.setTextSize(22);
						aboutReplyTv.setTextSize(22);
						relatedTextView1.setTextSize(22);
						relatedTextView2.setTextSize(22);
						relatedTextView3.setTextSize(22);
						currentSize = 22;
					} else if ("middle".equals(sizeType)) {
						titleView.setTextSize(18);
						relatedTextView1.setTextSize(18);
						relatedTextView2.setTextSize(18);
						relatedTextView3.setTextSize(18);
						relatedReplyTv.setTextSize(20);
						aboutReplyTv.setTextSize(20);
						currentSize = 18;
					} else if ("small".equals(sizeType)) {
						titleView.setTextSize(15);
						relatedTextView1.setTextSize(15);
						relatedTextView2.setTextSize(15);
						relatedTextView3.setTextSize(15);
						relatedReplyTv.setTextSize(18);
						aboutReplyTv.setTextSize(18);
						currentSize = 15;
					}
					if (pce.getTxt() != null && !"".equals(pce.getTxt())) {
						String itemTitle = "";
						if (itemTitle.startsWith("<br/>")) {
							itemTitle.replaceFirst("<br/>", "");
						}
						// Eight non-breaking spaces indent the paragraph, and a space is added
						// after each full-width comma, full stop, question mark, opening quote,
						// colon and enumeration comma before the text is parsed as HTML.
						titleView
								.setText(Html
										.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
												+ pce.getTxt()
														.replace("，", "， ")
														.replace("。", "。 ")
														.replace("？", "？ ")
														.replace("“", "“ ")
														.replace("：", "： ")
														.replace("、", "、 ")));
					} else {
						titleView.setVisibility(View.GONE);
					}

					// Runs once per body block, and each time a new adapter is built over
					// repliesList at the chosen size. When the post has no body blocks, the
					// adapter is not set here.
					if (repliesList != null && repliesList.size() > 0) {
						contentAdapter = new ContentAdapter(repliesList, this,
								currentSize);
						content_listView.setAdapter(contentAdapter);
					} else {
						aboutReplyTv.setVisibility(View.GONE);

					}

					imageLayout.addView(itemView[i]);
				}
			}
		}
	}

	/**
	 * 请求控制器向服务器请求
	 * 
	 * @param page
	 *            ：翻页信息 */
	private void sendControlReplyEnum(int thredid, int page) {
		// The controller receives the page number and thread ID under "page" and "threadId"; the
		// result comes back to execute as GetBBSReplyMyThread_BACK.
		Bundle data = new Bundle();
		data.putInt("page", page);
		data.putInt("threadId", thredid);
		bbsListController.sendRequest(EnumMessageID.GetBBSReplyMyThread, data, this);

	}

	/**
	 * 请求控制器向服务器请求信息
	 * 
	 * */
	private void sendControlEnum(int firstone) {
		Bundle data = new Bundle();
		// The ID is set again because execute may have replaced detailEntity with the server's
		// detail object.
		detailEntity.setPostID(threadId);
		data.putSerializable("detail", detailEntity);
		bbsListController.sendRequest(EnumMessageID.GetBBSPost1, data, this);
		// 0 marks the first load, which shows the blocking progress dialog; the refresh path
		// passes 1.
		if (firstone == 0) {
			showProgress.showProgress();
		}

	}

	@Override
	protected void onDestroy() {
		// System.gc only asks for a collection; the runtime is free to ignore it.
		System.gc();
		super.onDestroy();
	}

	// 自定义adapter
	class ContentAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ArrayList<RepliesItemEntity> dataList;
		Context context;
		/**
		 * Passed to TextView.setTextSize(float), so it is in scaled pixels.
		 */
		int repliyTextSize;

		public ContentAdapter(ArrayList<RepliesItemEntity> replieslist,
				Context context, int repliyTextSize) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			dataList = replieslist;
			this.repliyTextSize = repliyTextSize;
		}

		public void setDataList(ArrayList<RepliesItemEntity> dataList) {
			this.dataList = dataList;
		}

		/**
		 * Adds the new items to the list the adapter holds and redraws it.
		 */
		public void addToJokeAdapter(ArrayList<RepliesItemEntity> re) {
			dataList.addAll(re);
			notifyDataSetChanged();
		}

		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so the holder
			// only groups the lookups and each row's listeners act on that row's own views.
			convertView = mInflater.inflate(R.layout.content_listview, null);
			final ViewHolder holder = new ViewHolder();
			holder.repliesNameTv = (TextView) convertView
					.findViewById(R.id.repliesNameTv);
			holder.repliesTimeTv = (TextView) convertView
					.findViewById(R.id.repliesTimeTv);
			holder.repliesContentTv = (TextView) convertView
					.findViewById(R.id.repliesContentTv);
			holder.repliesReplyBt = (Button) convertView
					.findViewById(R.id.repliesReplyBt);
			holder.repliesTopButton = (Button) convertView
					.findViewById(R.id.repliesTopButton);
			holder.repliesImageView = (ImageView) convertView
					.findViewById(R.id.repliesImageView);
			holder.repliesReplyTv = (TextView) convertView
					.findViewById(R.id.repliesReplyTv);
			holder.repliestopTv = (TextView) convertView
					.findViewById(R.id.repliestopTv);
			holder.item_listview = (ListView) convertView
					.findViewById(R.id.item_listview);
			holder.repliesFloor = (TextView) convertView
					.findViewById(R.id.repliesFloor);
			holder.content_listvewReplyRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.content_listvewReplyRelativeLayout);
			convertView.setTag(holder);
			holder.repliesContentTv.setTextSize(repliyTextSize);

			// A nested ListView inside a row does not scroll on its own, so its height is set to
			// fit every sub-item; a reply with no sub-items hides the nested list.
			if (dataList.get(position).itemList != null
					&& dataList.get(position).itemList.size() > 0) {
				holder.item_listview.setAdapter(new ItemAdapter(
						dataList.get(position).itemList, context,
						repliyTextSize));
				setListViewHeightBasedOnChildren(holder.item_listview);
			} else {
				holder.item_listview.setVisibility(View.GONE);

			}
			// 占位回帖不显示任何内容
			if ("ceshi".equals(dataList.get(position).getRepliesItemName())) {
				holder.item_listview.setVisibility(View.GONE);
				holder.repliesNameTv.setVisibility(View.GONE);
				holder.repliesTimeTv.setVisibility(View.GONE);
				holder.repliesContentTv.setVisibility(View.GONE);
				holder.repliesReplyTv.setVisibility(View.GONE);
				holder.repliesImageView.setVisibility(View.GONE);
				holder.repliesReplyBt.setVisibility(View.GONE);
				holder.repliesTopButton.setVisibility(View.GONE);
				holder.repliesFloor.setVisibility(View.GONE);
				holder.content_listvewReplyRelativeLayout
						.setVisibility(View.GONE);
			}
			holder.repliesNameTv.setText(dataList.get(position)
					.getRepliesItemName());
			holder.repliesTimeTv.setText(dataList.get(position)
					.getRepliesItemTime());
			holder.repliesFloor.setText(dataList.get(position)
					.getRepliesItemFloor() + "楼");
			String strContent = dataList.get(position).getRepliesItemContent();
			// A leading "<br/>" would put an empty line at the top of the reply, so only the first
			// one is removed before HTML parsing.
			if (dataList.get(position).getRepliesItemContent()
					.startsWith("<br/>")) {// 第一个代码换行符去除
				strContent = dataList.get(position).getRepliesItemContent()
						.replaceFirst("<br/>", "");
			}
			holder.repliesContentTv.setText(Html.fromHtml(strContent));
			holder.repliestopTv.setText(""
					+ dataList.get(position).getRepliesItemNum());
			// Three tags built from the reply ID let findViewWithTag find the reply text, the top
			// button and the count. Example: ID 57 gives "57", "57a" and "57aa". Because each row
			// is new, these find the same views the holder holds.
			holder.repliesReplyTv.setTag(dataList.get(position)
					.getRepliesItemId() + "");
			holder.repliesTopButton.setTag(dataList.get(position)
					.getRepliesItemId() + "a");
			holder.repliestopTv.setTag(dataList.get(position)
					.getRepliesItemId() + "aa");
			final TextView iv = (TextView) convertView.findViewWithTag(""
					+ dataList.get(position).getRepliesItemId());
			final Button bu = (Button) convertView
					.findViewWithTag(dataList.get(position).getRepliesItemId()
							+ "a");

			final TextView tiv = (TextView) convertView
					.findViewWithTag(dataList.get(position).getRepliesItemId()
							+ "aa");

			holder.repliesTopButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The is_top flag lives on the data item, so it survives row recreation: the
					// first tap animates the reply text, adds one to the count, shows the pressed
					// background and sends the request, and later taps only show a toast.
					if (!dataList.get(position).isIs_top()) {
						// 加载动画
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.up_out);
						iv.startAnimation(animation);
						dataList.get(position).setRepliesItemNum(
								dataList.get(position).getRepliesItemNum() + 1);
						tiv.setText(dataList.get(position).getRepliesItemNum()
								+ "");
						bu.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.bbs_repliestoppressed));
						dataList.get(position).setIs_top(true);

						// 请求服务器设置顶的次数
						Bundle data = new Bundle();
						data.putInt("postId", dataList.get(position)
								.getRepliesItemId());
						data.putInt("threadId", threadId);
						// The server request carries the reply ID as "postId" and the thread ID;
						// its result arrives in execute as GetBBSReplyTopThread_BACK.
						bbsListController.sendRequest(EnumMessageID.GetBBSReplyTopThread, data,
								BBSPostsAndReplyActivity.this);

					} else {
						Toast.makeText(context, "亲,不能重复顶贴", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			holder.repliesReplyBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Replying to one reply passes its floor number, so the reply screen knows
					// which floor is meant.
					ActivityJumpControl
							.getInstance(BBSPostsAndReplyActivity.this)
							.gotoBBSReplyActivity(mTitle, threadId,
									dataList.get(position).getRepliesItemFloor());
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView repliesNameTv;
			TextView repliesTimeTv;
			TextView repliesFloor;
			TextView repliesContentTv;
			Button repliesReplyBt;
			Button repliesTopButton;
			ImageView repliesImageView;
			TextView repliesReplyTv;
			TextView repliestopTv;
			ListView item_listview;
			RelativeLayout content_listvewReplyRelativeLayout;
		}

		/**
		 * Sums the measured height of every item and adds one divider between each pair of items.
		 * Example: 3 items of 40 px with 2 px dividers give 120 + 2 × 2 = 124 px. measure(0, 0)
		 * measures each item with unspecified width and height. It is only called for lists with
		 * at least one item, so the divider term is never negative.
		 */
		public void setListViewHeightBasedOnChildren(ListView listView) {

			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();

			if (listAdapter != null) {
				int totalHeight = 0;
				for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}

				ViewGroup.LayoutParams params = listView.getLayoutParams();
				// listView.getDividerHeight()获取子项间分隔符占用的高度
				// params.height最后得到整个ListView完整显示需要的高度
				params.height = totalHeight
						+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
				listView.setLayoutParams(params);
			}
		}
	}

}
