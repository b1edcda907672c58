/*
 * Shows one news channel as a pull-to-refresh list that mixes news items, ad entries and
 * refresh-marker rows, loaded from a disc cache and a paged server API. Loading starts in lazyLoad
 * once the view exists and the page is visible. From there, initData chooses a forced refresh, a
 * cache load or a timed update, and each of these reaches remoteData after a 400 ms delay. The
 * fields type, isDown, timestamp, currentPage and isloading are shared state: the pull and scroll
 * listeners set them, remoteData reads them to build the request and to decide whether to prepend
 * or append, and each response rewrites type and timestamp. List changes reach the adapter through
 * the SET_NEWSLIST handler message, and clicks are dispatched by entry type to detail screens or
 * to ad SDK click handling.
 */
package com.gallador.ms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobad.feeds.NativeResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jd.jdadsdk.NativeAdRef;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.adapter.NewsAdapter;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.assistant.ActivityJumpControl;
import com.gallador.ms.topnews.bean.ListRefershItem;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.NewsBeanList;
import com.gallador.ms.topnews.config.NewsType;
import com.gallador.ms.topnews.config.OnLineConfigs;
import com.gallador.ms.topnews.ui.activity.DetailWithADActivity;
import com.gallador.ms.ui.base.TopNewsBaseFragment;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * newsList is the single backing list shared with NewsAdapter; the paths that change it then send
 * SET_NEWSLIST or re-attach the adapter so the view catches up.
 */
public class NewsFragment extends TopNewsBaseFragment {
    private static final String ARG_POSITION = "position";
    private ListView mListView;
    private PullToRefreshListView mRefreshListView;
    private RelativeLayout notify_view;
    private TextView notify_view_text;
    /**
     * Holds NewsBean, ListRefershItem and the entries copied from refershlistAd side by side, so
     * every reader checks each entry's type before using it.
     */
    ArrayList<Object> newsList = new ArrayList<Object>();
    NewsAdapter mAdapter = null;
    /**
     * True means the next response is prepended, as on pull-down refresh; false means it is
     * appended, as on pull-up or scroll paging. It is set to false after each successful response
     * that carries content.
     */
    boolean isDown = true;
    boolean isFromCache = false;
    /**
     * Request mode sent to the server: the listeners use 2 for pull-down refresh and 1 for paging
     * and first loads. After a response it takes the server's "type" value, which defaults to 2.
     */
    int type = 1;
    /**
     * Paging cursor sent with each request. "0" asks for a fresh first page, and it is replaced by
     * the response's timestamp, or by the cached one in loadCache.
     */
    String timestamp = "0";
    /**
     * Last server msg, shown in the notify bar by initNotify and initNotify1; an empty value shows
     * nothing.
     */
    String retmsg = "";
    /**
     * Keeps requests from overlapping: remoteData sets it, every response and error path clears
     * it, and every trigger checks it before calling remoteData.
     */
    boolean isloading = false;
    /**
     * Counts pages from 1 as pull-up and scroll load more; on pages 3 and 4 remoteData adds a
     * refresh marker row.
     */
    int currentPage = 1;
    int channel_id;
    String text;
    Activity activity;
    ImageView detail_loading;
    /**
     * Ad entries copied from the application object on each lazyLoad; addADList places them into
     * newsList.
     */
    List<Object> refershlistAd = new ArrayList<Object>();

    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the fragment; SET_NEWSLIST pushes newsList into the adapter.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_NEWSLIST:
                    detail_loading.setVisibility(View.GONE);
                    // The adapter is built on the first message, using the activity saved in
                    // onAttach; later messages only pass the list through setList.
                    if (mAdapter == null) {
                        mAdapter = new NewsAdapter(activity, newsList);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    mAdapter.setList(newsList);
                    if (newsList != null) {
                        // type already holds the server's value at this point; when it is 2 and
                        // currentPage is at most 1, the list scrolls back to the top.
                        if (type == 2 && currentPage <= 1) {


                            mListView.setSelection(0);

                        }
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };
    private boolean isPrepared;
    private OnLoadingListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Missing arguments give an empty title and channel 0.
        text = arg != null ? arg.getString("text") : "";
        channel_id = arg != null ? arg.getInt("id", 0) : 0;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);
        mRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.mListView);
        mListView = mRefreshListView.getRefreshableView();
        // Today's date, formatted by the system, becomes the last-updated label of the refresh
        // header.
        String str = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh in setListener.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        mRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("拼命加载中...");
        mRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放加载");
        mRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(getActivity().getResources().getDrawable(R.drawable.img_progress));
        mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
        mRefreshListView.setShowIndicator(false);
        TextView item_textview = (TextView) view.findViewById(R.id.item_textview);
        detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
        if (mAdapter != null) { // the pager rebuilt this page's view: it shows the list it had
            mListView.setAdapter(mAdapter);
            detail_loading.setVisibility(View.GONE);
        }
        notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
        notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
        item_textview.setText(text);
        // lazyLoad returns early until isPrepared is true, so the flag must be set before it is
        // called here.
        isPrepared = true;
        lazyLoad();
        setListener();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Runs only once the views exist and the isVisible flag is set. Each run resets paging to
        // page 1 and takes a fresh copy of the application's ad list before initData.
        if (!isPrepared || !isVisible)
            return;
        else {
            currentPage = 1;
            refershlistAd.clear();
            refershlistAd.addAll(GallaDorAndroidApplication.getInstance().refershlistAd);
            currentPage = 1;

            initData();
        }

    }

    /**
     * Without a listener, reLoad does nothing.
     */
    public void setOnLoadingListener(OnLoadingListener mListener) {
        this.mListener = mListener;
    }

    public void reLoad(int show) {
        if (this.mListener != null) {
            this.mListener.onLoadingStatus(show);
        }
    }

    /**
     * Shows the loading indicator through the listener, then takes one of three paths: a pending
     * global refresh, a channel due for update, or nothing to fetch, in which case the indicator
     * is hidden again. On the non-global path the cache is loaded first whenever newsList is
     * empty.
     */
    private void initData() {
        this.reLoad(View.VISIBLE);
        if (GallaDorAndroidApplication.sRefershType) {
            // The static flag is consumed here, so only the first fragment to load after it is set
            // does the forced pull-down refresh.
            GallaDorAndroidApplication.sRefershType = false;
            isDown = true;
            mRefreshListView.setRefreshing(true);
            // The request starts 400 ms after the header is set to refreshing; the isloading check
            // skips it if another request began in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isloading) {
                        currentPage = 1;
                        type = 2;
                        remoteData(true);
                    }
                }
            }, 400);

        } else {

            if (newsList == null || newsList.size() <= 0) {
                loadCache();
            }
            channel_id = (getArguments() != null ? getArguments().getInt("id", 0)
                    : 0);
            if (GallaDorAndroidApplication.getInstance().getPreferenceController()
                    .isChannelDataNeedUpdate(channel_id)) {
                mRefreshListView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isloading) {
                            currentPage = 1;
                            type = 1;
                            timestamp = "0";
                            remoteData(true);
                        }
                    }
                }, 400);
                // The update time is saved as soon as the fetch is scheduled, not when its
                // response arrives.
                GallaDorAndroidApplication.getInstance().getPreferenceController()
                        .saveChannelDataLastUpdateTime(channel_id);
            } else {
                reLoad(View.GONE);
            }
        }

    }

    /**
     * Falls back to a fresh first-page request when no cached column exists. Otherwise it restores
     * the list and the paging cursor from the cache.
     */
    private void loadCache() {
        Bundle args = getArguments();
        channel_id = args != null ? args.getInt("id", 0) : 0;
        NewsBeanList news = null;
        try {
            news = GallaDorAndroidApplication.getInstance().getCacheController()
                    .loadColumnsDiscCache(channel_id);
        } catch (JSONException e) {
            // A JSONException leaves news null, which takes the fresh-request branch below.
            e.printStackTrace();
        }
        if (news == null) {
            mRefreshListView.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isloading) {
                        currentPage = 1;
                        type = 1;
                        timestamp = "0";
                        remoteData(true);
                    }
                }
            }, 400);

        } else {
            // The timestamp is read from the raw cached JSON, because the parsed NewsBeanList
            // supplies only the items; a missing key gives an empty string.
            String strjson = GallaDorAndroidApplication.getInstance()
                    .getCacheController().getColumnsDiscCache(channel_id);
            if (!StringUtils.isEmpty(strjson)) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(strjson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    timestamp = JSONUtils.getString(obj, "timestamp", "");

                }
            }

            // Marks that the list came from the cache; the next append in remoteData clears it.
            isFromCache = true;
            newsList.clear();
            newsList.addAll(news.getDataList());
            // Cached items get the type 1 ad layout, with the first ad at the configured start
            // position.
            addADList(0, 1);
            if (mAdapter == null) {
                mAdapter = new NewsAdapter(activity, newsList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setList(newsList);
                mListView.requestLayout();
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends one request for channel_id using the current type and timestamp. The listeners merge
     * the result into newsList, and both the response and error paths clear isloading and end the
     * refresh header.
     */
    private void remoteData(boolean mBoolean) {

        Bundle args = getArguments();
        text = args != null ? args.getString("text") : "";
        channel_id = args != null ? args.getInt("id", 0) : 0;
        isloading = true;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only ok equal to "true" counts as success; any other value shows a toast with
                // the server msg.
                if (JSONUtils.getString(response, "ok", "").equals("true")) {
                    try {
                        retmsg = JSONUtils.getString(response, "msg", "");
                        // A msg containing the server's end-of-content text shows the bar and
                        // returns early, leaving newsList, type and timestamp unchanged.
                        if (retmsg.contains("已经没有内容了")) {
                            initNotify1();
                            mRefreshListView.onRefreshComplete();
                            mRefreshListView.onRefreshComplete();
                            reLoad(View.GONE);
                            isloading = false;
                            return;
                        } else {

                            // Pull-down path: new items go to the front, duplicates are collapsed,
                            // ads are placed with the type 2 layout, and for a refresh a
                            // ListRefershItem marker is inserted at index newl. For example, 8 new
                            // items put the marker at index 8.
                            if (isDown && newsList != null) {

                                List<ListRefershItem> refershlist = new ArrayList<ListRefershItem>();
                                refershlist.add(new ListRefershItem());
                                List<NewsBean> news = NewsApi.getNewsBeanList(response)
                                        .getDataList();
                                int newl = news.size();

                                // An empty batch ends the refresh header here, but the dedupe and
                                // ad steps below still run.
                                if (newl <= 0) {

                                    mRefreshListView.onRefreshComplete();
                                    reLoad(View.GONE);

                                } else {
                                    newsList.addAll(0, news);
                                }
                                newsList = getNewList();
                                addADList(newl, 2);
                                if (newl > 0 && type == 2) {
                                    newsList.addAll(newl, refershlist);
                                }
                            }
                            // type still holds the request's value here; it is replaced by the
                            // server's value further down.
                            if (type == 2) {
                                initNotify();
                            }
                            // Append path for pull-up and scroll paging. Both branches do the same
                            // merge; the cache branch also clears isFromCache.
                            if (!isDown && newsList != null) {
                                if (isFromCache) {
                                    newsList.addAll(NewsApi.getNewsBeanList(response)
                                            .getDataList());
                                    newsList = getNewList();
                                    addADList(0, 1);
                                    if (type == 1) {
                                        // Page 3 gets a marker at the end; page 4 gets one just
                                        // before this page's items. For example, 40 entries after
                                        // appending 10 puts the page 4 marker at index 30.
                                        if (currentPage == 3) {
                                            List<ListRefershItem> refershlist = new ArrayList<ListRefershItem>();
                                            refershlist.add(new ListRefershItem());
                                            newsList.addAll(refershlist);
                                        }
                                        if (currentPage == 4) {
                                            List<ListRefershItem> refershlist = new ArrayList<ListRefershItem>();
                                            refershlist.add(new ListRefershItem());
                                            newsList.addAll(
                                                    newsList.size()
                                                            - NewsApi.getNewsBeanList(response)
                                                            .getDataList().size(),
                                                    refershlist);

                                        }
                                    }
                                    isFromCache = false;
                                } else {
                                    newsList.addAll(NewsApi.getNewsBeanList(response)
                                            .getDataList());
                                    newsList = getNewList();
                                    addADList(0, 1);
                                    if (type == 1) {
                                        if (currentPage == 3) {
                                            List<ListRefershItem> refershlist = new ArrayList<ListRefershItem>();
                                            refershlist.add(new ListRefershItem());
                                            newsList.addAll(refershlist);
                                        }
                                        if (currentPage == 4) {
                                            List<ListRefershItem> refershlist = new ArrayList<ListRefershItem>();
                                            refershlist.add(new ListRefershItem());
                                            newsList.addAll(
                                                    newsList.size()
                                                            - NewsApi.getNewsBeanList(response)
                                                            .getDataList().size(),
                                                    refershlist);

                                        }
                                    }

                                }
                            }
                            // A first-page response, where timestamp is still "0", also shows the
                            // bar.
                            if (timestamp.equals("0")) {
                                initNotify();
                            }
                            isDown = false;
                            // The server's type replaces the request's; without a "type" key it
                            // becomes 2.
                            type = JSONUtils.getInt(response, "type", 2);
                            // Only a fresh first-page load of type 1 is written to the disc cache,
                            // and that is what loadCache later restores.
                            if (timestamp.equals("0") && type == 1) {
                                GallaDorAndroidApplication.getInstance().getCacheController()
                                        .saveColumnsDiscCache(channel_id, response.toString());
                            }
                            timestamp = JSONUtils.getString(response, "timestamp", "");
                            // Hands the updated list to the adapter on the handler's thread.
                            handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                        }
                    } catch (Exception e) {
                        // Any exception while merging shows a format-error toast; the common steps
                        // below still run.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "数据格式错误!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(
                                getActivity(),
                                "请求失败，"
                                        + JSONUtils.getString(response, "msg",
                                        ""), Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every response that is not end-of-content, success or failure, so the
                // indicator and header are cleared and new triggers can start a request.
                reLoad(View.GONE);
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onRefreshComplete();
                isloading = false;
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows a hint toast and clears the same state as a response,
                // without touching newsList.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "亲，你的网络情况不太好哦，请刷新一下试试", Toast.LENGTH_SHORT)
                            .show();
                }
                mRefreshListView.onRefreshComplete();
                reLoad(View.GONE);
                isloading = false;
            }
        };
        // The channel, mode and cursor sent are the field values at the moment of this call.
        NewsApi.getNewsBeanList(channel_id, type, timestamp, listener,
                errorListener);
    }

    private void setListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> mPullToRefreshBase) {
                // Pull-down asks for mode 2 from page 1 and prepends the result.
                if (!isloading) {
                    type = 2;
                    currentPage = 1;
                    isDown = true;
                    remoteData(false);
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> mPullToRefreshBase) {
                // Pull-up moves to the next page in mode 1 and appends the result, continuing from
                // the last server timestamp.
                if (!isloading) {
                    type = 1;
                    currentPage++;
                    isDown = false;
                    isDown = false;
                    remoteData(false);
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int playposition;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last visible row is among the last 3 rows. For
                // example, with 20 rows, the first visible at 15 and 3 visible, 18 > 17 triggers
                // it; isloading turns repeated scroll events into one request.
                if (totalItemCount > 0
                        && firstVisibleItem + visibleItemCount > totalItemCount - 3) {
                    if (!isloading) {
                        type = 1;
                        currentPage++;
                        isDown = false;
                        isDown = false;
                        remoteData(false);
                    }

                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtracting one maps the list view position back to a newsList index.
                Object o = newsList.get(position - 1);
                if (o instanceof NewsBean) {

                    NewsBean news = (NewsBean) o;
                    // Dispatches by content type. A news item with view type 2 goes through
                    // ActivityJumpControl; other news items open DetailWithADActivity with the
                    // bean and isid set to false.
                    switch (news.getContentType()) {
                        case NewsType.News: {
                            if (news.getViewType() == 2) {
                                ActivityJumpControl.getInstance(getActivity())
                                        .gotoNewsDetailView(news);
                            } else {
                                Intent intent = new Intent(getActivity(), DetailWithADActivity.class);
                                intent.putExtra("isid", false);
                                intent.putExtra("news", news);
                                getActivity().startActivity(intent);
                            }
                            break;
                        }
                        case NewsType.Video: {
                            ActivityJumpControl.getInstance(getActivity())
                                    .gotoVideoDetail(news);
                            break;
                        }
                        case NewsType.Thread: {
                            ActivityJumpControl.getInstance(getActivity())
                                    .gotoTopicDetail(news);
                            break;
                        }
                        case NewsType.AD: {
                            ActivityJumpControl.getInstance(getActivity())
                                    .gotoAdDetail(news);
                            break;
                        }
                        case NewsType.AD_News: {
                            ActivityJumpControl.getInstance(getActivity())
                                    .gotoNewsDetail(news);
                            break;
                        }
                        default:
                            break;
                    }
                } else if (o instanceof ListRefershItem) {
                    // Tapping a refresh marker scrolls to the top and runs a mode 2 prepend 400 ms
                    // later; currentPage is left unchanged.
                    mRefreshListView.setRefreshing(true);
                    mListView.setSelection(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isloading) {
                                type = 2;
                                isDown = true;
                                remoteData(true);
                            }
                        }
                    }, 400);
                } else if (o instanceof NativeResponse) {
                    // The native ad click depends on the active network: with no network a toast
                    // is shown, on WiFi the click goes straight through, and on other networks
                    // only app-download ads ask first.
                    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo anInfo = cm.getActiveNetworkInfo();
                    final NativeResponse nrAd = (NativeResponse) o;
                    if (anInfo == null) {
                        Toast.makeText(getActivity(), "当前没有可用网络，请检查网络状态", Toast.LENGTH_SHORT).show();
                    } else if (anInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        nrAd.handleClick(view);
                    } else if (nrAd.isDownloadApp()) {
                        // Ask before downloading an app over a non-WiFi connection
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("当前为非WiFi网络，确认下载吗？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                nrAd.handleClick(view);
                            }
                        });
                        // The cancel button has an empty handler, so the dialog just closes
                        // without a click.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();

                    } else {
                        nrAd.handleClick(view);
                    }

                } else if (o instanceof NativeAdRef) {
                    // Other ad objects report the click to their SDK with the tapped view.
                    NativeAdRef ad = (NativeAdRef) o;
                    ad.onClicked(view);
                }

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved for building NewsAdapter in the handler and in loadCache.
        this.activity = activity;
        super.onAttach(activity);
    }

    /**
     * Message code the handler answers by pushing newsList into the adapter.
     */
    public static final int SET_NEWSLIST = 0;

    /**
     * Collapses duplicate NewsBean entries, keeping the first of each in order, by the beans'
     * equals and hashCode. It rebuilds whenever there are fewer distinct beans than list entries,
     * which also happens when the list holds ads or markers, so those entries are removed too. It
     * returns the same newsList instance.
     */
    private ArrayList<Object> getNewList() {
        Set<NewsBean> mLinkedSet = Collections
                .synchronizedSet(new LinkedHashSet<NewsBean>());
        for (Object obj : newsList) {
            if (obj instanceof NewsBean) {
                mLinkedSet.add((NewsBean) obj);
            }

        }

        if (mLinkedSet.size() < newsList.size()) {
            newsList.clear();
            for (NewsBean s : mLinkedSet) {
                newsList.add(s);
            }
        }
        return newsList;
    }

    /**
     * Inserts refershlistAd entries into newsList at positions from the online config, only while
     * the list-page ad switch is on, and then posts SET_NEWSLIST. The type parameter shadows the
     * field: 2 selects the pull-down layout and any other value the cache and paging layout.
     */
    private void addADList(int length, int type) {
        if (OnLineConfigs.getInstance(getActivity()).isListPageOnOff()) {
            if (type == 2) {
                // Only when the response brought at least 5 items. One ad picked at random from
                // indexes 1 to 5, wrapped to the list size, goes at the online "discover" position, which is 1-based.
                if (length >= 5 && newsList.size() >= 5 && refershlistAd != null && refershlistAd.size() > 0) {
                    Random ra = new Random();
                    int i = ra.nextInt(5) + 1;
                    newsList.add(OnLineConfigs.getInstance(getActivity()).getListDiscoverPos() - 1, refershlistAd.get(i % refershlistAd.size()));
                }

                // Pull-down layout: ad i, counted from 1, goes at (i + 1) times the start position
                // while that index fits. For example, start position 3 with three ads puts ad 1 at
                // index 6 and ad 2 at index 9; this loop never places ad 0.
                int adL = refershlistAd.size();
                if (adL > 0) {
                    for (int i = 1; i < adL; i++) {
                        if ((i + 1) * OnLineConfigs.getInstance(getActivity()).getListStartPos() <= newsList.size()) {
                            newsList.add((i + 1) * OnLineConfigs.getInstance(getActivity()).getListStartPos(), refershlistAd.get(i));
                        }

                    }


                }

            } else {
                // Paging layout: ad 0 goes at start - 1, and ad i at interval * i + start + i - 1,
                // where the extra i counts the ads already inserted before it. For example, start
                // 3 and interval 4 give indexes 2, 7 and 12, leaving 4 news rows between ads.
                int adL = refershlistAd.size();
                if (adL > 0) {
                    for (int i = 0; i < adL; i++) {
                        if (i == 0) {
                            if (OnLineConfigs.getInstance(getActivity()).getListStartPos() <= newsList.size()) {
                                newsList.add(OnLineConfigs.getInstance(getActivity()).getListStartPos() - 1, refershlistAd.get(i));
                            }

                        } else {
                            if (OnLineConfigs.getInstance(getActivity()).getListIntervalNum() * i + OnLineConfigs.getInstance(getActivity()).getListStartPos() + i - 1 < newsList.size()) {
                                newsList.add(OnLineConfigs.getInstance(getActivity()).getListIntervalNum() * i + OnLineConfigs.getInstance(getActivity()).getListStartPos() + i - 1, refershlistAd.get(i));
                            }

                        }
                    }
                }
            }
            handler.obtainMessage(SET_NEWSLIST).sendToTarget();
        }


    }

    /**
     * Shows retmsg in the notify bar 10 ms later and hides it 1 s after that; an empty message
     * shows nothing.
     */
    private void initNotify() {
        if (!StringUtils.isEmpty(retmsg)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notify_view_text.setText(retmsg);
                    notify_view.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notify_view.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }, 10);
        }
    }

    /**
     * Same timing as initNotify; used for the end-of-content message.
     */
    private void initNotify1() {
        if (!StringUtils.isEmpty(retmsg)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notify_view_text.setText(retmsg);
                    notify_view.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notify_view.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }, 10);
        }
    }

    /**
     * Lets a host follow loading: reLoad passes View.VISIBLE when a load starts and View.GONE when
     * it ends.
     */
    public interface OnLoadingListener {

        public void onLoadingStatus(int show);

    }

    public void reLoadDate() {
    }

    ;

    @Override
    public void onResume() {

        super.onResume();

    }

    ;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    ;

    /**
     * Fixed tag that names this fragment type.
     */
    @Override
    public String getFragmentTag() {
        return "NewsFragment";
    }


}
