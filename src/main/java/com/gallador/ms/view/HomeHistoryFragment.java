/*
 * Shows a paged list of threads fetched from the OriginList endpoint, with pull-to-refresh,
 * pull-to-load-more, a loading view and a tap-to-retry failure view. Each fetch goes through
 * getData, which queues a Volley GET, parses the reply on a new worker thread into mTempList and
 * then posts a message to mHandler. The handler runs on the thread that created the fragment and
 * moves mTempList into mList, the adapter and the views. The message code is the load status, or 0
 * on failure with the status and page in arg1 and arg2. onLoadMore advances the page counter in
 * mList before the request, and a failed load-more rolls it back.
 */
package com.gallador.ms.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.adapter.HomeThreadListAdapter;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.config.Configs;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.db.biz.ThreadHistoryDB;
import com.gallador.ms.model.bbsEntity.HomeThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.BaseFragment;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史话题
 */
public class HomeHistoryFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Adapter over mList, created in the initial-load branch of mHandler and reused by refresh and
     * load-more.
     */
    HomeThreadListAdapter mAdapter;
    /**
     * Items currently shown, plus the page counter that onLoadMore advances.
     */
    HomeThreadList        mList     = new HomeThreadList();
    XListView             mListView;
    LayoutInflater        mLnflater;
    LinearLayout listLoading;
    LinearLayout loadFaillayout;
    /**
     * Latest parsed page, written by the worker thread in getData and read by mHandler when it
     * handles the matching message.
     */
    HomeThreadList        mTempList = new HomeThreadList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLnflater = inflater;
        mActivity = getActivity();
        View mContentView = inflater.inflate(R.layout.ui_home_history, container, false);
        initView(mContentView);
        // First fetch of page 1 with the initial-load status, which makes mHandler build a new
        // adapter on success.
        getData(Configs.LISTVIEW_LOADDATA_LOAD, 1);
        return mContentView;
    }
    
    private void initView(View v) {
        listLoading = (LinearLayout) v.findViewById(R.id.view_loading);
        loadFaillayout = (LinearLayout) v.findViewById(R.id.view_load_fail);
        
        mListView = (XListView) v.findViewById(R.id.ListView_Home_History);
        // 设置支持上拉获取更多
        mListView.setPullLoadEnable(true);
        // 设置支持下拉刷新
        mListView.setPullRefreshEnable(true);
        // 设置支持XListView事件监听器。
        mListView.setXListViewListener(this);
        // 给ListView添加item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Data indexes are one below list positions, so position 1 maps to item 0; with 5
                // items, position 5 reads index 4, while position 6 and position 0 are rejected.
                if (position >= 1 && mList.getDataList().size() >= position) {
                    Object o = mList.getDataList().get(position - 1);
                    if (o instanceof ThreadDetail_Base) {
                        final ThreadDetail_Base ib = (ThreadDetail_Base) o;
                        TextView _t = (TextView) view.findViewById(R.id.bbsTextItemTitle);
                        // Greys the tapped title, then records the thread in ThreadHistoryDB keyed
                        // by its ID before opening it.
                        _t.setTextColor(mActivity.getResources().getColor(R.color.textClickGray));
                        ThreadHistoryDB db = new ThreadHistoryDB(mActivity);
                        try {
                            db.add(ib.getThreadID(), ib.toJson().toString());
                        } catch (JSONException e) {
                            // If toJson fails the thread is not recorded, but the detail screen
                            // still opens below.
                            e.printStackTrace();
                        }
                        ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(ib);
                    }
                }
            }
        });
        // 加载失败的时候去重试
        loadFaillayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry puts the views back into the loading state and refetches page 1 as an
                // initial load.
                listLoading.setVisibility(View.VISIBLE);
                loadFaillayout.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                getData(Configs.LISTVIEW_LOADDATA_LOAD, 1);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-load is turned off while the refresh runs; onLoad turns it back on once a reply
        // is handled.
        mListView.setPullLoadEnable(false);    
        getData(Configs.LISTVIEW_LOADDATA_REFRESH, 1);
    }

    @Override
    public void onLoadMore() {
        mListView.setPullRefreshEnable(false);
        // The counter is advanced before the request, and a failed reply makes mHandler set it
        // back to the requested page minus one. Example: at page 3 this requests page 4, and a
        // failure restores 3.
        int NextPage = mList.getCurrentPage() + 1;
        mList.setCurrPage(NextPage);
        getData(Configs.LISTVIEW_LOADDATA_LOADMORE, mList.getCurrentPage());
    }

    /**
     * Ends both pull animations, stamps the refresh time and re-enables both pull gestures; called
     * after each refresh, load-more and failure reply, but not after a successful initial load.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        Date d = new Date();
        // If formatting throws, the fixed fallback text is shown instead of a timestamp.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            mListView.setRefreshTime(df.format(d));
        } catch (Exception e) {
            mListView.setRefreshTime("刚刚");
        }
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
    }

    /**
     * 初始化数据适配器，把获取到的数据设置进去。
     */
    private void initData() {
        mAdapter = new HomeThreadListAdapter(mActivity, mListView);
        mAdapter.setList(mList);
        mListView.setAdapter(mAdapter);
    }

    private void getData(final int mLoadStatus, final int pageIndex) {
        // Only pageIndex varies between requests; refresh and initial load both ask for page 1.
        String url = "http://android.bbs.example/V4/bbs/OriginList.aspx?type=1&pageIndex=" + pageIndex;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject tj) {
                // Parsing and the duplicate filter run off the main thread, and results reach the
                // views only through mHandler.
                new Thread() {
                    @Override
                    public void run() {
                        // A reply without a ret field counts as failure, since the default is 1.
                        if (JSONUtils.getInt(tj, "ret", 1) == 0) {
                            mTempList = ThreadDao.GetHomeThreadList(tj);
                            // Only page 2 is filtered against the items already shown, dropping
                            // any thread whose ID is already in mList. The scan runs from the end
                            // so that removing index i leaves the indexes still to visit
                            // unchanged.
                            if (pageIndex == 2) {
                                int ls = mTempList.getDataList().size();
                                for(int i=ls-1;i>=0;i--){
                                    ThreadDetail_Base mt = mTempList.getDataList().get(i);
                                    for (ThreadDetail_Base x : mList.getDataList()) {
                                        if (mt.getThreadID() == x.getThreadID()) {
                                            mTempList.getDataList().remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // The load status itself is the message code, which tells mHandler how
                            // to merge mTempList.
                            mHandler.sendEmptyMessage(mLoadStatus);
                        } else {
                            // Failure uses code 0 and carries the status and page so mHandler can
                            // roll back a load-more.
                            mHandler.obtainMessage(0, mLoadStatus, pageIndex).sendToTarget();
                        }
                        super.run();
                    }
                }.start();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors take the same failure path in mHandler, and also switch to the
                // failure view here whatever the status.
                mHandler.obtainMessage(0, mLoadStatus, pageIndex).sendToTarget();
                listLoading.setVisibility(View.GONE);
                loadFaillayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                
            }
        });
        // 设置是否从缓存中读取
        jsObjRequest.setShouldCache(true);
        // 将请求加入全局队列中
        GallaDorAndroidApplication.getInstance().mQueue.add(jsObjRequest);
    }

    /**
     * Bound to the thread that creates the fragment, so every view and mList change from a reply
     * happens there. Code 0 can't equal any of the three status constants, since Java rejects
     * duplicate case labels.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Undoes the advance made in onLoadMore: arg2 is the failed page, so the counter
                // returns to the page before it.
                if (msg.arg1 == Configs.LISTVIEW_LOADDATA_LOADMORE) {
                    mList.setCurrPage(msg.arg2 - 1);
                } else if (msg.arg1 == Configs.LISTVIEW_LOADDATA_LOAD) {
                    listLoading.setVisibility(View.GONE);
                    loadFaillayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                mListView.removeFooter(true);
                onLoad();
                break;
            case Configs.LISTVIEW_LOADDATA_LOAD:
                // The parsed page replaces the list object, and a new adapter is built over it.
                mList = mTempList;
                mAdapter = new HomeThreadListAdapter(mActivity, mListView);
                mAdapter.setList(mList);
                mListView.setAdapter(mAdapter);
                listLoading.setVisibility(View.GONE);
                loadFaillayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                break;
            case Configs.LISTVIEW_LOADDATA_REFRESH:
                // Reuses the adapter built by the initial-load branch, so this expects one
                // successful initial load first.
                mList = mTempList;
                mAdapter.setList(mList);
                mListView.setAdapter(mAdapter);
                listLoading.setVisibility(View.GONE);
                loadFaillayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                onLoad();
                break;
            case Configs.LISTVIEW_LOADDATA_LOADMORE:
                // Load-more appends to the existing list object, which keeps the page counter
                // advanced in onLoadMore.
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
        // Fixed tag string that identifies this fragment.
        return "HomeHistoryFragment";
    }
}
