/*
 * Shows the replies to one forum thread as a paged list with pull-to-refresh and a "more" footer,
 * and lets the user bump a reply or open a reply screen for it. onCreate reads the thread id from
 * the "postID" extra and requests page 1 through sendControlEnum. The controller answers later
 * through execute. A page-1 answer replaces mRepliesEntity and builds a new ContentAdapter. A
 * later page is appended to the existing item list, and the adapter is told the data changed. The
 * adapter holds that same list object, so appending to it is enough for new rows to appear. The
 * bump request's answer comes back through execute under its own message id.
 */
package com.gallador.ms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallador.Util.EnumMessageID;
import com.gallador.adapter.ItemAdapter;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.RepliesEntity;
import com.gallador.model.bbsEntity.RepliesItemEntity;
import com.gallador.view.ListViewHeader;

import java.util.ArrayList;

public class BBSPostsReplyActivity extends BaseStateActivity {

	/**
	 * Thread id from the "postID" extra, 0 when the extra is missing; it is sent as "threadId"
	 * with every page request and every bump.
	 */
	private int threadId;
	private BBSPostController bbsListController;
	private AlertProgressDialog showProgress;
	/**
	 * Accumulated replies; null until the first answer arrives. Its page index is the last page
	 * loaded or requested, and its item list is the list the adapter shows.
	 */
	RepliesEntity mRepliesEntity;
	ArrayList<RepliesItemEntity> repliesList = new ArrayList<RepliesItemEntity>();
	private ListViewHeader content_listView;
	ContentAdapter contentAdapter;
	/**
	 * Footer row inflated in initView. execute keeps it visible only while more pages remain.
	 */
	public View mMoreBar = null;
	public TextView mMoreView = null;
	public ProgressBar mMoreLoad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initView must run before the first request, because execute uses the list and footer
		// views it looks up.
		setContentView(R.layout.bbs_post_reply);
		initView();
		ActivityJumpControl.getInstance(this).pushActivity(this);
		ActivityJumpControl.getInstance(this).cancelAllThread();

		bbsListController = new BBSPostController();
		// The controller has to be stored before getController() is called on the next line;
		// otherwise that call returns null.
		initContreller(bbsListController);
		getController().setCommandListener(this);
		// Created before sendControlEnum is first called, because that method shows this dialog.
		showProgress = new AlertProgressDialog(this);
		Intent intent = getIntent();
		threadId = intent.getIntExtra("postID", 0);
		Log.i("devlog", "BBSPostsReplyActivity_postId:" + threadId);
		mTitle = intent.getStringExtra("title");
		// Loads page 1; the answer arrives in execute as GetBBSReplyMyThread_BACK.
		sendControlEnum(threadId, 1);
		mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
		mTitleLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String mTitle;
	private Button mTitleLeftButton;

	@Override
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		// Every answer, whatever its id, closes the progress dialog and ends the pull-to-refresh
		// animation.
		showProgress.setCancel();
		content_listView.onRefreshComplete();
		switch (reqId) {
		case EnumMessageID.GetBBSReplyMyThread_BACK:
			RepliesEntity repliesEntity = (RepliesEntity) data.getSerializable("replies");
			if (repliesEntity != null) {
				// A page index above 1 means a "more" load, so its items are appended to the list
				// already shown. This needs mRepliesEntity from an earlier answer.
				if (repliesEntity.getPageIndex() > 1) {
					mRepliesEntity.getItemList().addAll(
							repliesEntity.getItemList());
				} else {
					// Page 1 comes from the first load or a refresh, so it replaces everything.
					// Clearing the adapter forces a new one bound to the new item list.
					mRepliesEntity = repliesEntity;
					contentAdapter = null;
				}
				// When the adapter already exists, it wraps the list that was just appended to, so
				// a change notice is enough.
				if (contentAdapter == null) {
					contentAdapter = new ContentAdapter(
							mRepliesEntity.getItemList(),
							BBSPostsReplyActivity.this);
					content_listView.setAdapter(contentAdapter);
				} else {
					contentAdapter.notifyDataSetChanged();
				}
			}
			// The refresh listener is installed again on each answer; pulling down always reloads
			// page 1 through a Handler post.
			content_listView
					.setonRefreshListener(new ListViewHeader.OnRefreshListener() {
						@Override
						public void onRefresh() {
							Handler mHandler = new Handler();
							mHandler.post(new Runnable() {
								public void run() {
									sendControlEnum(threadId, 1);
								}
							});
						}
					});
			// Resets the footer to its text state. It is hidden when nothing has loaded or the
			// last page is reached; for example, pageIndex 3 of pageCount 3 hides it, and 2 of 3
			// shows it.
			mMoreView.setVisibility(View.VISIBLE);
			mMoreLoad.setVisibility(View.GONE);
			if (mRepliesEntity == null
					|| mRepliesEntity.getPageIndex() >= mRepliesEntity.getPageCount()) {
				mMoreBar.setVisibility(View.GONE);
			} else {
				mMoreBar.setVisibility(View.VISIBLE);
			}
			mMoreBar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mMoreView.setVisibility(View.GONE);
					// 0 is View.VISIBLE, so the spinner takes the place of the text while the next
					// page loads.
					mMoreLoad.setVisibility(0);
					// The stored index is raised before the request, so it names the page being
					// asked for; for example, after page 1 this requests page 2.
					mRepliesEntity.setPageIndex(mRepliesEntity.getPageIndex()+1);
					sendControlEnum(threadId,mRepliesEntity.getPageIndex());
				}
			});
			showProgress.dismissProgress();
			break;
		case EnumMessageID.GetBBSReplyTopThread_BACK:
			// Answer to a bump sent from a row's bump button; the toast shows the controller's
			// result value.
			ResultWithMessage resultEntity = (ResultWithMessage) data
					.getSerializable("status");
			Toast.makeText(BBSPostsReplyActivity.this,
					"回帖是否成功:" + resultEntity.getResult(), 0).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Finds the list and adds the footer before execute sets any adapter; older Android versions
	 * require footers to be added before setAdapter.
	 */
	private void initView() {
		content_listView = (ListViewHeader) findViewById(R.id.content_listView);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMoreBar = inflater.inflate(R.layout.listview_footer_more, null);
		mMoreView = (TextView) mMoreBar.findViewById(R.id.listviewFooterMore);
		mMoreLoad = (ProgressBar) mMoreBar
				.findViewById(R.id.ListviewFooterMoreLoading);
		content_listView.addFooterView(mMoreBar);
	}

	/**
	 * Builds the request with "page" and "threadId", sends GetBBSReplyMyThread to the controller,
	 * then shows the progress dialog that execute closes.
	 */
	private void sendControlEnum(int thredid, int page) {
		Bundle data = new Bundle();
		data.putInt("page", page);
		data.putInt("threadId", thredid);
		bbsListController.sendRequest(
				EnumMessageID.GetBBSReplyMyThread, data,
				BBSPostsReplyActivity.this);
		showProgress.showProgress();

	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so items appended by execute show up
	 * after notifyDataSetChanged.
	 */
	class ContentAdapter extends BaseAdapter {

		Context context;
		LayoutInflater mInflater;
		ArrayList<RepliesItemEntity> dataList;

		public ContentAdapter(ArrayList<RepliesItemEntity> replieslist,
				Context context) {
			super();
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
			dataList = replieslist;
		}

		public void setDataList(ArrayList<RepliesItemEntity> dataList) {
			this.dataList = dataList;
		}

		/**
		 * Appends more replies to the wrapped list and refreshes the rows.
		 */
		public void addToJokeAdapter(ArrayList<RepliesItemEntity> re) {
			this.dataList.addAll(re);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id; no stable ids come from the data.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each call inflates a fresh row instead of recycling convertView, so every row gets
			// its own views and listeners bound to its position.
			convertView = mInflater.inflate(
					R.layout.content_listview, null);
			ViewHolder holder = new ViewHolder();
			holder.repliesNameTv = (TextView) convertView
					.findViewById(R.id.repliesNameTv);
			holder.repliesTimeTv = (TextView) convertView
					.findViewById(R.id.repliesTimeTv);
			holder.repliesContentTv = (TextView) convertView
					.findViewById(R.id.repliesContentTv);
			holder.repliesReplyBt = (Button) convertView
					.findViewById(R.id.repliesReplyBt);
			holder.repliesTopBt = (Button) convertView
					.findViewById(R.id.repliesTopButton);
			holder.repliesImageView = (ImageView) convertView
					.findViewById(R.id.repliesImageView);
			holder.repliesReplyTv = (TextView) convertView
					.findViewById(R.id.repliesReplyTv);
			holder.item_listview = (ListView) convertView
					.findViewById(R.id.item_listview);
			convertView.setTag(holder);
			// Nested sub-replies get an inner list only when the item has entries; otherwise the
			// inner list is hidden.
			if (dataList.get(position).itemList != null
					&& dataList.get(position).itemList.size() > 0) {
				holder.item_listview.setAdapter(new ItemAdapter(dataList
						.get(position).itemList, context, 18));
				// The inner ListView is sized to the full height of its rows so all of them show
				// inside the outer row.
				setListViewHeightBasedOnChildren(holder.item_listview);
			} else {
				holder.item_listview.setVisibility(View.GONE);
			}
			holder.repliesNameTv.setText(dataList.get(position)
					.getRepliesItemName());
			holder.repliesTimeTv.setText(dataList.get(position)
					.getRepliesItemTime());
			// Reply text is parsed as HTML before display.
			holder.repliesContentTv.setText(Html.fromHtml(dataList
					.get(position).getRepliesItemContent()));
			holder.repliesTopBt.setText("顶" + dataList.get(position)
					.getRepliesItemNum());
			// Tags the text view with the reply id and the bump button with the id plus "a"; for
			// id 57 they are "57" and "57a". These distinct tags let the two findViewWithTag
			// lookups below return the right views for the click listener.
			holder.repliesReplyTv.setTag(dataList.get(position)
					.getRepliesItemId() + "");
			holder.repliesTopBt.setTag(dataList.get(position).getRepliesItemId()
					+ "a");
			final TextView iv = (TextView) convertView.findViewWithTag(dataList
					.get(position).getRepliesItemId() + "");

			final Button bu = (Button) convertView.findViewWithTag(dataList
					.get(position).getRepliesItemId() + "a");

			// A bump works only once per item. It plays the animation, raises the count locally (4
			// shows as 5), and marks the item as bumped. It then sends postId and threadId; the
			// count changes before the server answers, and the answer arrives in execute. A second
			// tap only shows the refusal toast.
			holder.repliesTopBt.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View v) {
					if (dataList.get(position).isIs_top() == false) {
						Toast.makeText(context,
								"顶贴:" + dataList.get(position).getRepliesItemName(),
								0).show();
						Animation animation = AnimationUtils.loadAnimation(
								context, R.anim.up_out);
						iv.startAnimation(animation);
						dataList.get(position).setRepliesItemNum(
								dataList.get(position).getRepliesItemNum() + 1);
						bu.setText("顶"
								+ dataList.get(position).getRepliesItemNum());
						dataList.get(position).setIs_top(true);
						Bundle data = new Bundle();
						data.putInt("postId",
								dataList.get(position).getRepliesItemId());
						data.putInt("threadId", threadId);
						bbsListController.sendRequest(
								EnumMessageID.GetBBSReplyTopThread,
								data, BBSPostsReplyActivity.this);
					} else {
						Toast.makeText(context, "亲,不能重复顶贴", 0).show();
					}
				}
			});

			// Opens the reply screen for this reply, passing the thread title, the reply id and
			// its floor.
			holder.repliesReplyBt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityJumpControl.getInstance(BBSPostsReplyActivity.this)
							.gotoBBSReplyActivity(mTitle,
									dataList.get(position).getRepliesItemId(),
									dataList.get(position).getRepliesItemFloor());
				}
			});

			return convertView;
		}

		/**
		 * Adds up the measured heights of every child row, plus one divider between each pair of
		 * rows. For example, 3 rows of 40px with a 2px divider give 120 + 2*2 = 124px.
		 */
		public void setListViewHeightBasedOnChildren(ListView listView) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// Passing 0 for both specs measures each row as MeasureSpec.UNSPECIFIED, so it
				// reports its natural height.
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

		class ViewHolder {
			TextView repliesNameTv;
			TextView repliesTimeTv;
			TextView repliesContentTv;
			Button repliesReplyBt;
			Button repliesTopBt;
			TextView repliesReplyTv;
			ImageView repliesImageView;
			ListView item_listview;

		}
	}

}
