/*
 * Shows the hot thread list from the HeadlineList endpoint under a header holding an image
 * gallery, a dot indicator and a title, with pull-to-refresh, load-more and a tap-to-retry failure
 * view. getData queues a Volley GET and parses the reply on a worker thread into mTempList and,
 * for page 1, into mImages. It then posts the load status, or 0 on failure, to mHandler, which
 * applies the data to the list and rebuilds the gallery through initImageData. The header is added
 * in onCreateView before mHandler sets any adapter. The page counter in mList advances only when a
 * load-more page arrives, so a failed load-more leaves it unchanged.
 */
package com.gallador.ms.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.GalleryAdapter;
import com.gallador.ms.adapter.HomeHotThreadListAdapter;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.config.Configs;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.db.biz.ThreadHistoryDB;
import com.gallador.ms.model.bbsEntity.HomeImageList;
import com.gallador.ms.model.bbsEntity.HomeThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.BaseFragment;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.CircleFlowIndicator;
import com.gallador.ms.widget.FocusGallery;
import com.gallador.ms.widget.MyListView;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门话题
 */
public class HomeHotFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Created in the initial-load branch of mHandler and reused by refresh and load-more.
	 */
	HomeHotThreadListAdapter mAdapter;
	HomeThreadList mList = new HomeThreadList();
	/**
	 * Gallery items, replaced only by replies for page 1.
	 */
	HomeImageList mImages = new HomeImageList();
	MyListView mListView;
	LayoutInflater mLnflater;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
    private TextView mHeadIamge;
    FocusGallery headGallery;
    /**
     * Stays 0, so each gallery rebuild resets the indicator to the first dot.
     */
    private int mCurrentPosition=0;

	/**
	 * Latest parsed page, written by the worker thread and consumed by mHandler.
	 */
	HomeThreadList mTempList = new HomeThreadList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLnflater = inflater;
		mActivity = getActivity();
		View mContentView = inflater.inflate(R.layout.ui_home_hot, container,
				false);
		initView(mContentView);
		initHeadImage();
        // Runs after initHeadImage so the header is in the list before any adapter is set.
        getData(Configs.LISTVIEW_LOADDATA_LOAD, 1);
		return mContentView;
	}

	private void initView(View v) {
		listLoading = (LinearLayout) v.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) v.findViewById(R.id.view_load_fail);

		mListView = (MyListView) v.findViewById(R.id.ListView_Home_Hot);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                // Two rows precede the data rows, so position 2 maps to item 0; with 5 items,
                // position 6 reads index 4 and position 7 is rejected.
                if (position >= 2 && mList.getDataList().size() >= position - 1) {
                    Object o = mList.getDataList().get(position-2);
                    if (o instanceof ThreadDetail_Base) {
                        final ThreadDetail_Base ib = (ThreadDetail_Base) o;
                        TextView _t = (TextView) view.findViewById(R.id.bbsTextItemTitle);
                        // Greys the title and records the thread in ThreadHistoryDB before opening
                        // it; a JSON failure skips the record but not the navigation.
                        _t.setTextColor(mActivity.getResources().getColor(R.color.textClickGray));
                        ThreadHistoryDB db = new ThreadHistoryDB(mActivity);
                        try {
                            db.add(ib.getThreadID(), ib.toJson().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(ib);
                    }
                }
            }});
        // 加载失败的时候去重试
        loadFaillayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry returns to the loading state and refetches page 1 as an initial load;
                // mHandler's failure branch relies on the loading view being visible to show the
                // failure view again.
                listLoading.setVisibility(View.VISIBLE);
                loadFaillayout.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                getData(Configs.LISTVIEW_LOADDATA_LOAD, 1);
            }
        });
	}

    private ImageView mJIangwu;
    private CircleFlowIndicator indic;
	private void initHeadImage() {
		// Inflated without a parent and added as a list header, so it scrolls with the list rows.
		View mHeadView = mLnflater.inflate(R.layout.hot_header, null);
		headGallery = (FocusGallery) mHeadView.findViewById(R.id.showpicture);
		mJIangwu = (ImageView) mHeadView.findViewById(R.id.isjiangwu);
		headGallery.setFadingEdgeLength(0);
		indic = (CircleFlowIndicator) mHeadView.findViewById(R.id.circleFlowIndicator1);
		mHeadIamge = (TextView) mHeadView.findViewById(R.id.bbsHeadImageTitle);
		mListView.addHeaderView(mHeadView);
	}
	private GalleryAdapter galleryAdapter;
	
	private void initImageData() {

		// Rebuilt on each call from the current mImages, and the indicator gets one dot per image.
		galleryAdapter = new GalleryAdapter(mActivity);
		galleryAdapter.setList(mImages.getDataList());
		galleryAdapter.notifyDataSetChanged();// 刷新数据
		headGallery.setAdapter(galleryAdapter);
         indic.count=mImages.getDataList().size();
         indic.setCurrentIndex(mCurrentPosition);
        // The title is set only when there is at least one image.
        if (mImages.getDataList().size() > 0) mHeadIamge.setText(mImages.getDataList().get(0).getTitle());
		headGallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                // Gallery positions index mImages directly, with no header offset.
                Object o = mImages.getDataList().get(position);
                if (o instanceof ThreadDetail_Base) {
                    final ThreadDetail_Base ib = (ThreadDetail_Base) o;
                    ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(ib);
                }
            }});
		headGallery
            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    if (position == 2) {
                        mJIangwu.setVisibility(View.GONE);
                    } else {
                        mJIangwu.setVisibility(View.GONE);
                    }
                    // Keeps the dot and the title in step with the selected image.
                    indic.setCurrentIndex(position);
                    mHeadIamge.setText(mImages.getDataList().get(
                            position).getTitle());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
		
	}

	@Override
	public void onRefresh() {
		// Pull-to-load is off during a refresh; onLoad turns it back on.
		mListView.setPullLoadEnable(false);
		getData(Configs.LISTVIEW_LOADDATA_REFRESH, 1);
	}

	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false);
		// The next page number is requested, and the counter advances once that page arrives.
		int NextPage = mList.getCurrentPage() + 1;
		getData(Configs.LISTVIEW_LOADDATA_LOADMORE, NextPage);
	}

	/**
	 * Stops both pull animations, stamps the time and re-enables both gestures; not called after a
	 * successful initial load.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			mListView.setRefreshTime(df.format(d));
		} catch (Exception e) {
			mListView.setRefreshTime("刚刚");
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
	}

	private void getData(final int mLoadStatus, final int pageIndex) {
		// Refresh and initial load both request page 1.
		String url = "http://android.bbs.example/V4/bbs/HeadlineList.aspx?pageIndex=" + pageIndex;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject tj) {
						// Parsing, duplicate filtering and image parsing run on a worker thread,
						// and views change only in mHandler.
						new Thread() {
							@Override
							public void run() {
								// A missing ret field counts as failure, because the default is 1.
								if (JSONUtils.getInt(tj, "ret", 1) == 0) {
									mTempList = ThreadDao.GetHomeHotThreadList(tj);
									// Only page 2 is checked against shown items; matching IDs are
									// dropped, scanning from the end so removals don't shift the
									// indexes still to visit.
									if (pageIndex == 2) {
										int ls = mTempList.getDataList().size();
										for (int i = ls - 1; i >= 0; i--) {
											ThreadDetail_Base mt = mTempList.getDataList().get(i);
											for (ThreadDetail_Base x : mList.getDataList()) {
												if (mt.getThreadID() == x.getThreadID()) {
													mTempList.getDataList().remove(i);
													break;
												}
											}
										}
									}
									// Images come only with page 1, so both the initial load and a
									// refresh replace the gallery data, while load-more leaves it
									// alone.
									if (pageIndex == 1) {
										mImages = ThreadDao.GetHomeImageListList(tj);                                       
									}
									mHandler.sendEmptyMessage(mLoadStatus);
								} else {
									// Failure sends no status or page; nothing needs rolling back
									// because the page counter hasn't moved.
									mHandler.sendEmptyMessage(0);
								}
								super.run();
							}
						}.start();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors also switch to the failure view here, for every status.
						mHandler.sendEmptyMessage(0);
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				});
		jsObjRequest.setShouldCache(true);
		GallaDorAndroidApplication.getInstance().mQueue.add(jsObjRequest);
	}

	/**
	 * Bound to the creating thread, so replies touch views only there; code 0 can't match a status
	 * constant, as Java rejects duplicate case labels.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A visible loading view means an initial load or retry failed, while a failed
				// refresh or load-more keeps the list on screen.
				if (listLoading.getVisibility() == View.VISIBLE) {
					listLoading.setVisibility(View.GONE);
					loadFaillayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
				mListView.removeFooter(true);
				onLoad();
				break;
			case Configs.LISTVIEW_LOADDATA_LOAD:
				// Replaces the list object and builds a new adapter, and the gallery is rebuilt
				// before the list adapter is set.
				mList = mTempList;
				mAdapter = new HomeHotThreadListAdapter(mActivity, mListView);
				mAdapter.setList(mList);
				// The gallery is filled on status 1 and again on refresh (status 2).
				initImageData();
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				break;
			case Configs.LISTVIEW_LOADDATA_REFRESH:
				// Relies on the adapter made by the initial-load branch, so a successful initial
				// load must come first.
				mList = mTempList;
				// The existing adapter gets the new list, and the gallery is rebuilt from the new
				// images.
				mAdapter.setList(mList);
				initImageData();
				mListView.setAdapter(mAdapter);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			case Configs.LISTVIEW_LOADDATA_LOADMORE:
				// New items are appended to the current list object, whose page counter then advances.
				mList.setCurrPage(mList.getCurrentPage() + 1);
				// Example: with the counter at 1, onLoadMore asked for page 2 and the line above
				// sets it to 2; that page's items, already filtered against mList, are appended.
				mList.getDataList().addAll(mTempList.getDataList());
				mAdapter.setList(mList);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				onLoad();
				break;
			}
		}
	};

	@Override
	public String getFragmentTag() {
		// Fixed tag string for this fragment.
		return "HomeHotFragment";
	}
}
