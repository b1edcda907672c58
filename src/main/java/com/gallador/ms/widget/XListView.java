/*
 * Extends ListView with a pull-down header that starts a refresh and a footer that starts loading
 * more rows, both reported to an IXListViewListener. onTouchEvent follows the finger's vertical
 * movement. While row 0 shows, the movement grows the header's height; at the last row it grows
 * the footer's bottom margin, in both cases divided by OFFSET_RADIO. On release, a header taller
 * than mHeaderHeight starts a refresh and a footer margin above PULL_LOAD_MORE_DELTA starts a
 * load; both then spring back through a Scroller that computeScroll plays out. The owner must call
 * stopRefresh or stopLoadMore when its data arrives, since mPullRefreshing and mPullLoading block
 * new requests until then.
 */
package com.gallador.ms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.gallador.ms.R;

/**
 * A ListView with pull-down-to-refresh and pull-up-to-load-more. The refresh header is the
 * list's first row (position 0), so headers added later and the data rows come after it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** What the owner is told when the user asks for fresh or more rows. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this, so a 90px drag moves the header or footer by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Footer bottom margin, in pixels, that a pull-up must exceed on release to start loading;
	 * while pulling, passing it also switches the hint to the ready text.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 400;
	/**
	 * Values of mScrollBack that tell computeScroll whether the running Scroller animates the
	 * header height or the footer margin.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	/**
	 * -1 means no gesture is being tracked; onTouchEvent puts it back to -1 on any action other
	 * than down or move.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private IXListViewListener mListViewListener;
	/**
	 * The outside scroll listener; the list registers itself with super and forwards each callback
	 * here.
	 */
	private OnScrollListener mScrollListener;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Besides arming a refresh, this is where a running refresh rests: resetHeaderHeight animates
	 * a taller refreshing header down to it.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * False until setPullLoadEnable(true); until then the footer stays hidden and no load starts.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Row count including the header and footer, taken from onScroll; when the last visible
	 * position equals this minus one, the footer row is on screen.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context);
		// The list listens to its own scrolling to record mTotalItemCount; because
		// setOnScrollListener is overridden, outside listeners cannot replace this registration.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow_imageview);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The header is 60dp high when fully shown; pulling it further arms the refresh.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The header starts collapsed to zero and is added before any other header, so it is
		// always row 0.
		setHeaderVisibleHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content stays hidden until setPullLoadEnable(true); the footer view itself is
		// only added in setAdapter.
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the first adapter, so it stays the last row.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling hides the header content and stops a release from starting a refresh, but the
		// header can still be pulled open.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any load in progress and shows the idle hint; tapping the footer
			// also starts a load.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Hides the footer (true) or shows it again (false); setPullLoadEnable(true) also shows it.
	 */
	public void removeFooter(boolean remove) {
		mFooterContent.setVisibility(remove ? View.GONE : View.VISIBLE);
	}

	public void stopRefresh() {
		// Only a running refresh collapses the header; the hint returns to its normal text in
		// every case.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With mPullRefreshing already false, resetHeaderHeight animates the header down to 0.
			resetHeaderHeight();
		}
		showHeaderState(false);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// A negative height from an upward drag is clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	/** The arrow and hint: release to refresh (true) or pull further (false). */
	private void showHeaderState(boolean ready) {
		mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void updateHeaderHeight(float delta) {
		// delta is already divided by OFFSET_RADIO; for example, a 100px header plus a delta of
		// 20.8 becomes 120px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			showHeaderState(getHeaderVisibleHeight() > mHeaderHeight);
		}
		// Keeps row 0 at the top while the header grows, so the list does not scroll away under
		// the pull.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// There is nothing to animate when the header is closed, or when a refresh is running and
		// the header is no taller than its full height.
		if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
			return;
		}
		// During a refresh the header settles at full height; otherwise it closes. For example,
		// with height 200 and mHeaderHeight 120 it scrolls by -80 while refreshing, or by -200
		// when idle.
		int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller only produces numbers; computeScroll applies them to the header height
		// frame by frame.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// delta is the upward pull, already scaled; a negative value shrinks the margin, which
		// setFooterMargin clamps at 0.
		int height = getFooterMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			mFooterHint.setText(height > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
		setFooterMargin(height);
	}

	private int getFooterMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	/** Pulling up past the last row lifts the footer by this bottom margin. */
	private void setFooterMargin(int bottom) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(bottom, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void resetFooterHeight() {
		int bottom = getFooterMargin();
		if (bottom > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value down to 0.
			mScroller.startScroll(0, bottom, 0, -bottom, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		// The flag is set before the listener is called, so the header shows the loading state and
		// a second release cannot start another refresh.
		mPullRefreshing = true;
		showHeaderState(false);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards both the release path and the footer tap against a load that is disabled or
		// already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When mLastY is unset, the first event of any action seeds it, so a move with no recorded
		// down gives a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows while row 0 is visible and the header is already open or the finger
			// moves down; moving up afterwards shrinks it again.
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// The footer is pulled only when loading is enabled and the last row is visible;
				// an upward finger motion (negative deltaY) raises the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Up, cancel and any other action end the gesture; the header and footer then decide
			// whether to start work, and spring back.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				}
				// Runs after startRefresh, so a refresh that has just started settles at full
				// height instead of closing.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// Unlike the header, the footer always springs back to 0, even while a load runs.
				resetFooterHeight();
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame writes its current value to the header or footer and
		// asks for another frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Cached for onTouchEvent, which compares the last visible position against it.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
