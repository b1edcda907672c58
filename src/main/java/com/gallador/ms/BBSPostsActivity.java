/*
 * Shows a single forum post: it seeds a PostItemDetail from the launching Intent, records it in
 * local history, requests the full detail through BBSPostController, and renders the reply result
 * in execute. setHeaderContent builds the title, the first two replies and one inflated row per
 * text/image content entry. The right title button opens a drop-down with reply, favorite, share
 * and text-size actions. The text-size popup stages the choice in a shared SharedPreferences
 * editor and commits it only on OK, then rebuilds the content. onResume reports the outcome of a
 * share started from here by reading and then clearing ShareFacade's status.
 */
package com.gallador.ms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.assistant.BBSContentMenu;
import com.gallador.assistant.NavigateEndTool;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.image.RemoteImageView;
import com.gallador.local.BBSLocalCollect;
import com.gallador.local.BBSLocalHistory;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.PostsContentEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.share.view.BaseOAuthManager;
import com.gallador.share.view.ShareFacade;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BBSPostsActivity extends BaseStateActivity {

	// 底部导航栏
	protected NavigateEndTool mEndTool = null;

	private Button mTitleRightButton;
	private Button mTitleLeftButton;

	// 帖子内容菜单条
	private BBSContentMenu mMenu = null;

	// 全局属性
	private int mPostID;
	private String mForumName = null;
	private String mAuthor = null;
	private String mDate = null;

	// 标题显示控件
	private TextView mTitleView = null;

	private TextView j_title;
	private TextView j_showtime;
	private TextView j_writer;

	// 文字和图片的父容器
	private LinearLayout imageLayout;

	/**
	 * Created in onCreate and bound with initContreller, then used by sendControlEnum to request
	 * the detail; replies arrive in execute because this activity is set as the command listener.
	 */
	private BBSPostController bbsListController;
	/**
	 * Starts as the partial detail built from Intent extras and is replaced by the fetched one in
	 * execute, so favorites, history and image clicks after loading see the full entity.
	 */
	PostItemDetail detailEntity;

	LinearLayout bbsLinearLayout;
	private Button checkMoreButton;
	LinearLayout header;
	private AlertProgressDialog showProgress;
	private String mTitle = null;
	private LinearLayout replylinearLayout;
	private RelativeLayout replyRelativeLayout1;
	private RelativeLayout replyRelativeLayout2;
	private TextView repliesNameTv1;
	private TextView repliesTimeTv1;
	private TextView repliesContentTv1;
	private TextView repliesNameTv2;
	private TextView repliesTimeTv2;
	private TextView repliesContentTv2;
	private TextView aboutReplyTv;

	/**
	 * textSizeShare holds the key "sizeType" ("big", "middle" or "small"); editor is kept for the
	 * activity's lifetime so popup clicks can stage a value before OK commits it.
	 */
	SharedPreferences textSizeShare;
	SharedPreferences.Editor editor;
	/**
	 * Read once in onCreate and passed to setHeaderContent when the detail arrives; the popup path
	 * reads the preference again instead of this field.
	 */
	String sizeType;
	private int mViewCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_postscontent);
		// Must run before the checkMoreButton listener is attached below, because initView is what
		// assigns checkMoreButton.
		initView();
		
		// Registered here and removed in onDestroy, so the jump controller's activity stack stays
		// balanced.
		ActivityJumpControl.getInstance(BBSPostsActivity.this)
		.pushActivity(BBSPostsActivity.this);

		ActivityJumpControl.getInstance(BBSPostsActivity.this)
		.cancelAllThread();
		
		// 右上按钮
		mTitleRightButton = (Button) findViewById(R.id.txTitleRightButton);
		mTitleRightButton.setVisibility(View.VISIBLE);
		mTitleRightButton.setText(R.string.reply_operation_button);
		//获取返回按钮
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setVisibility(View.VISIBLE);
		mTitleLeftButton.setText(R.string.title_left_back);

		mTitleRightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 进入帖子内容的操作菜单
				showTitlePopuwindow();
			}
		});

		mTitleLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 返回
				finish();
			}
		});

		// mTitle and mPostID are read when the button is clicked, so the Intent values set further
		// down are already in place.
		checkMoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ActivityJumpControl.getInstance(BBSPostsActivity.this)
						.gotoBBSPostReply(mTitle, mPostID);
			}
		});

		// Missing extras leave mPostID and mViewCount at 0 and the string fields null.
		Intent intent = getIntent();

		// 获取全局属性
		mPostID = intent.getIntExtra("postID", 0);
		mTitleView = (TextView) findViewById(R.id.txTitleCaption);
		mTitle = intent.getStringExtra("title");//获取标题
		mAuthor = intent.getStringExtra("author");//作者
		mDate = intent.getStringExtra("date");//日期
		mViewCount = intent.getIntExtra("viewCount", 0);
		mForumName = intent.getStringExtra("forumName");//版块
		mTitleView.setText(mForumName);

		// The menu receives the title, forum and id now and the seed detail below; it keeps
		// whatever detail object it was given here.
		mMenu = new BBSContentMenu(this);
		mMenu.init(mTitle, mForumName, mPostID);

		detailEntity = new PostItemDetail();
		detailEntity.setPostID(mPostID);
		detailEntity.setPostCount(1);
		detailEntity.setTitle(mTitle);
		detailEntity.setAuthorName(mAuthor);
		detailEntity.setPublishDate(mDate);
		//浏览数量
		detailEntity.setViewCount(mViewCount);

		mMenu.setDetail(detailEntity);

		// 记录历史记录
		BBSLocalHistory list = new BBSLocalHistory();
		// instantiateInner loads the stored history into list; storeObject writes it back only
		// when addItem reports that the list changed.
		LocalObjectFactory factory = LocalObjectFactory.getInstance(this, list);
		factory.instantiateInner();

		// 把详细信息加入历史记录
		if (list.addItem(detailEntity)) {
			factory.storeObject();
		}

		// 创建控制器
		bbsListController = new BBSPostController();
		// Binds the controller to this activity before any request; setCommandListener(this)
		// routes responses to execute.
		initContreller(bbsListController);
		getController().setCommandListener(this);

		// Created before sendControlEnum, which shows it immediately.
		showProgress = new AlertProgressDialog(this);
		textSizeShare = getSharedPreferences("textSizeShare", MODE_PRIVATE);
		editor = textSizeShare.edit();
		// Defaults to "middle" (20) when nothing has been saved yet.
		sizeType = textSizeShare.getString("sizeType", "middle");

		// 加载信息
		sendControlEnum();
	}

	/**
	 * Clears the content rows first, since setHeaderContent only appends to imageLayout and would
	 * otherwise duplicate every row.
	 */
	private void setTextSize(String size) {
		imageLayout.removeAllViews();
		setHeaderContent(detailEntity, size);
	}

	/**
	 * Text-size dialog: row clicks only stage the choice in editor; OK commits and redraws, Cancel
	 * just closes.
	 */
	private void showPopuWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.settextsize, null, true);

		// Fixed 400 by 380 pixel popup centred on the post layout; being focusable lets it take
		// touches and the back key.
		final PopupWindow pw = new PopupWindow(menuView, 400, 380);
		pw.setFocusable(true);
		pw.setOutsideTouchable(false);

		pw.showAtLocation(bbsLinearLayout, Gravity.CENTER, 0, 0);

		final RadioButton bigradioButton = (RadioButton) menuView
				.findViewById(R.id.bigradioButton1);
		final RadioButton middleradioButton = (RadioButton) menuView
				.findViewById(R.id.middleradioButton1);
		final RadioButton smallradioButton = (RadioButton) menuView
				.findViewById(R.id.smallradioButton1);
		RelativeLayout big = (RelativeLayout) menuView
				.findViewById(R.id.bigRelativeLayout);
		RelativeLayout middle = (RelativeLayout) menuView
				.findViewById(R.id.middleRelativeLayout);
		RelativeLayout small = (RelativeLayout) menuView
				.findViewById(R.id.smallRelativeLayout);
		Button button2 = (Button) menuView.findViewById(R.id.button_cancel);
		Button button1 = (Button) menuView.findViewById(R.id.button_ok);

		String now_sizieType = textSizeShare.getString("sizeType", "middle");
		// Resets the staged value to the saved one, so a choice left uncommitted by an earlier
		// Cancel is not written by a later OK.
		editor.putString("sizeType", now_sizieType);

		if ("big".equals(now_sizieType)) {
			bigradioButton.setChecked(true);
		} else if ("middle".equals(now_sizieType)) {
			middleradioButton.setChecked(true);
		} else if ("small".equals(now_sizieType)) {
			smallradioButton.setChecked(true);
		}

		big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row acts as a radio group by hand: it unchecks the other two buttons and
				// stages its own value, and does nothing if already checked.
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

		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Commit happens before the redraw, so the following getString reads the new
				// value, e.g. choosing "small" redraws text at size 15.
				editor.commit();
				pw.dismiss();
				setTextSize(textSizeShare.getString("sizeType", "middle"));
			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without commit leaves the staged value in editor; it is overwritten when
				// the popup is next opened.
				pw.dismiss();
			}
		});
	}

	/**
	 * Drop-down of four post actions under the right title button; each action closes the
	 * drop-down after running.
	 */
	private void showTitlePopuwindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup menuView = (ViewGroup) inflater.inflate(
				R.layout.item_for_rightbutton, null, true);

		// 160 by 180 pixels with an opaque black background, offset 5 right and 10 down from the
		// button.
		final PopupWindow pw = new PopupWindow(menuView, 160, 180);
		pw.setBackgroundDrawable(new ColorDrawable(0xff000000));// 设置pw弹出窗体非焦点时背景颜色
		pw.setFocusable(true);

		pw.showAsDropDown(mTitleRightButton, 5, 10);

		View relative1 = menuView.findViewById(R.id.relative1);
		relative1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs an analytics event before opening the reply screen for this title and post
				// id.
				MobclickAgent.onEvent(BBSPostsActivity.this, "luntan10_click");
				ActivityJumpControl.getInstance(BBSPostsActivity.this)
						.gotoBBSReply(mTitle, mPostID);
				pw.dismiss();
			}
		});

		menuView.findViewById(R.id.relative2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 收藏帖子
						BBSLocalCollect list = new BBSLocalCollect();
						LocalObjectFactory factory = LocalObjectFactory
								.getInstance(BBSPostsActivity.this, list);
						factory.instantiateInner();
						// Same load, add, store-on-change pattern as the history in onCreate; the
						// confirmation dialog is shown in either case.
						if (list.addItem(detailEntity)) {
							factory.storeObject();
						}

						new AlertDialog.Builder(BBSPostsActivity.this)
								.setTitle(R.string.alert_operation)
								.setMessage("加入收藏成功")
								.setPositiveButton(R.string.alert_confirm,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
						// 消除PopuWindow对象
						pw.dismiss();
					}
				});
		menuView.findViewById(R.id.relative3).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 分享帖子
						BaseOAuthManager.title = mTitle;
						// The share screen reads title, forum and page address from static fields
						// on BaseOAuthManager, so they must be set before
						// gotoShareContentActivity; the address embeds mPostID.
						BaseOAuthManager.forum = mForumName;
						BaseOAuthManager.urlAddress = "http://bbs.board.example/post_" +
								mPostID + "_1.html";

						ActivityJumpControl.getInstance(BBSPostsActivity.this)
								.gotoShareContentActivity();

						// 消除PopuWindow对象
						pw.dismiss();
					}
				});
		menuView.findViewById(R.id.relative4).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 设置文字大小
						showPopuWindow();
						// The text-size popup is shown first, then the drop-down is dismissed.
						pw.dismiss();
					}
				});

	}

	/**
	 * Looks up every view used by setHeaderContent and the reply button; called right after
	 * setContentView.
	 */
	private void initView() {
		bbsLinearLayout = (LinearLayout) findViewById(R.id.bbspostLinearLayout);
		j_title = (TextView) findViewById(R.id.photocontent_title);
		j_showtime = (TextView) findViewById(R.id.photocontent_showtime);
		j_writer = (TextView) findViewById(R.id.photocontent_writer);
		imageLayout = (LinearLayout) findViewById(R.id.image_layout);

		replylinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		replyRelativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		replyRelativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);

		aboutReplyTv = (TextView) findViewById(R.id.aboutReplyTv);
		repliesNameTv1 = (TextView) findViewById(R.id.repliesNameTv1);
		repliesTimeTv1 = (TextView) findViewById(R.id.repliesTimeTv1);
		repliesContentTv1 = (TextView) findViewById(R.id.repliesContentTv1);
		repliesNameTv2 = (TextView) findViewById(R.id.repliesNameTv2);
		repliesTimeTv2 = (TextView) findViewById(R.id.repliesTimeTv2);
		repliesContentTv2 = (TextView) findViewById(R.id.repliesContentTv2);

		checkMoreButton = (Button) findViewById(R.id.checkMoreButton);
	}

	/**
	 * Only the first two replies are shown, in fixed slots; a null entry hides its slot, and with
	 * no replies only the reply heading is hidden. Each content entry becomes one inflated row
	 * with an optional image and optional text, appended to imageLayout.
	 */
	private void setHeaderContent(final PostItemDetail pe, String sizetype) {
		if (pe != null) {
			j_title.setText(pe.getTitle());
			j_showtime.setText(pe.getPublishDate());
			j_writer.setText(pe.getAuthorName());
			List<PostsContentEntity> peconList = pe.getConList();
			List<RepliesItemEntity> repliesItemList = pe.getRepliesItemList();

			if (repliesItemList != null && repliesItemList.size() > 0) {
				replylinearLayout.setVisibility(LinearLayout.VISIBLE);

				// Indices 2 and above fall through both checks and are not displayed.
				for (int i = 0; i < repliesItemList.size(); i++) {
					RepliesItemEntity rie = repliesItemList.get(i);
					if (rie != null && i == 0) {
						replyRelativeLayout1.setVisibility(View.VISIBLE);
						repliesNameTv1.setText(rie.getRepliesItemName());
						repliesTimeTv1.setText(rie.getRepliesItemTime());
						repliesContentTv1.setText(Html.fromHtml(rie
								.getRepliesItemContent()));
					} else if (i == 0 && rie == null) {
						replyRelativeLayout1.setVisibility(View.GONE);
					}

					if (rie != null && i == 1) {
						replyRelativeLayout2.setVisibility(View.VISIBLE);
						repliesNameTv2.setText(rie.getRepliesItemName());
						repliesTimeTv2.setText(rie.getRepliesItemTime());
						repliesContentTv2.setText(Html.fromHtml(rie
								.getRepliesItemContent()));
					} else if (i == 1 && rie == null) {
						replyRelativeLayout2.setVisibility(View.GONE);
					}
				}
			} else {
				aboutReplyTv.setVisibility(View.GONE);
			}

			// 图文分布,先获取图文的个数
			if (peconList != null && peconList.size() > 0) {
				// A null or empty content list adds no rows, leaving title, time and author as the
				// only post body.
				int size = peconList.size();
				View[] itemView = new View[size];
				for (int i = 0; i < peconList.size(); i++) {
					final PostsContentEntity pce = peconList.get(i);
					itemView[i] = LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.item_for_imagelayout, null);
					RemoteImageView imageView = (RemoteImageView) itemView[i]
							.findViewById(R.id.photomessage_photo);
					// The image view gets this activity and is told not to use compressed images
					// before its URL is set.
					imageView.setmActivity(BBSPostsActivity.this);
					imageView.setIs_zip(false);
					TextView titleView = (TextView) itemView[i]
							.findViewById(R.id.photomessage_content);
					titleView.setText("");
					// 如果图片不存在，隐藏该控件
					if (pce.getImage() != null && !"".equals(pce.getImage())) {
						// Non-empty image strings load remotely and open the image flow for the
						// whole post on click; empty or null ones hide the image.
						imageView.setImageUrl(pce.getImage());
						imageView
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.i("BBSPostsActivity", "BBSPostsActivity_Pe"
												+ pe.toString());
										ActivityJumpControl
												.getInstance(
														BBSPostsActivity.this)
												.gotoImageFlowFromPosts(
														mForumName,
														pce.getImage(), pe);
									}
								});

					} else {
						imageView.setVisibility(View.GONE);
					}

					// 判断字符的显示大小
					if ("big".equals(sizetype)) {
						// Sizes use TextView's default unit; any other sizetype keeps the layout's
						// size.
						titleView.setTextSize(25);
					} else if ("middle".equals(sizetype)) {
						titleView.setTextSize(20);
					} else if ("small".equals(sizetype)) {
						titleView.setTextSize(15);
					}

					// Empty or null text hides the text view, so an image-only entry shows just
					// the picture.
					if (pce.getTxt() != null && !"".equals(pce.getTxt())) {
						String itemTitle = "";
						// Without a trailing break, each "<br/>" becomes a newline: "a<br/>b"
						// gives "a\nb".
						if (!pce.getTxt().endsWith("<br/>")) {
							itemTitle = pce.getTxt()
									.replace("<br/>", "\n");
						} else {
							// A trailing break is cut at its last index first, so "a<br/>b<br/>"
							// gives "a\nb" with no empty final line.
							int brlastindex = pce.getTxt().lastIndexOf(
									"<br/>");
							itemTitle = pce.getTxt()
									.substring(0, brlastindex)
									.replace("<br/>", "\n");
						}
						titleView.setText(itemTitle);
					} else {
						titleView.setVisibility(View.GONE);
					}

					// Rows are appended in list order, keeping text and images in the post's
					// sequence.
					imageLayout.addView(itemView[i]);
				}
			}
		}
	}

	/**
	 * Sends the seed detail, whose post id identifies the post to load, and shows the progress
	 * dialog until execute receives a reply.
	 */
	private void sendControlEnum() {
		// 根据postID请求帖子的详细信息
		Bundle data = new Bundle();
		data.putSerializable("detail", detailEntity);
		bbsListController.sendRequest(EnumMessageID.GetBBSPost1, data, this);

		showProgress.showProgress();
	}

	/**
	 * Every reply first goes to the base class and marks the progress dialog as cancelled; only
	 * GetBBSPost_BACK updates the screen.
	 */
	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		// 获取此次请求的参数
		switch (reqId) {
		case EnumMessageID.GetBBSPost_BACK: {

			PostItemDetail postItemDetail = (PostItemDetail) data
					.getSerializable("detail");
			if (postItemDetail != null) {
				// A null detail in the reply leaves the seed entity and the current screen
				// unchanged, but the progress dialog is still dismissed.
				detailEntity = postItemDetail;
				// Uses the sizeType read in onCreate.
				setHeaderContent(postItemDetail, sizeType);
			}

			showProgress.dismissProgress();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		
		ActivityJumpControl.getInstance(BBSPostsActivity.this)
				.popActivity(BBSPostsActivity.this);

		super.onDestroy();
		// Runs after the activity is popped from the jump controller and after the base teardown.
		System.gc();
	}

	/**
	 * Runs each time the activity returns to the front, including after the share screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Status 1 means success and 2 failure for the first share service; any other value shows
		// nothing.
		int oauthShareStatus = ShareFacade
				.getShareStatus(true);

		switch (oauthShareStatus) {
		case 1:
			Toast toast = Toast.makeText(this, "新浪微博分享成功",
					Toast.LENGTH_SHORT);

			toast.show();
			break;
		case 2:

			Toast toast2 = Toast.makeText(this, "新浪微博分享失败",
					Toast.LENGTH_SHORT);

			toast2.show();
			break;
		default:
			break;

		}

		// Same status codes, read for the second share service.
		switch (ShareFacade.getShareStatus(false)) {

		case 1:
			Toast toast2 = Toast.makeText(this, "腾讯微博分享成功",
					Toast.LENGTH_SHORT);

			toast2.show();
			break;
		case 2:
			Toast toast3 = Toast.makeText(this, "腾讯微博分享失败",
					Toast.LENGTH_SHORT);

			toast3.show();
			break;

		default:
			break;

		}

		// Clearing afterwards keeps the same toast from appearing again on the next resume.
		ShareFacade.clearShare();

	}

	/** 创建顶部右侧的菜单对象 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu building is delegated to the BBSContentMenu set up in onCreate.
		return mMenu.onCreateOptionsMenu(menu);
	}

	/** 选择菜单之后的响应函数 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item handling is delegated too; its return value tells the framework whether the menu
		// consumed the item.
		return mMenu.onOptionsItemSelected(item);
	}
}
