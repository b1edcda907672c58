/*
 * Shows search results for a keyword in a pull-to-refresh list. onCreate takes the keyword from
 * the launching intent and fetches the first page only when it is non-empty; the search button
 * starts a fresh search from the text box. remoteData requests page pageIndex + 1 through NewsApi,
 * and its callback appends the results to newsList, the list shared with SearchListAdapter.
 * Pulling down resets pageIndex and sets isDown so the next response replaces the list, while
 * pulling up advances pageIndex to fetch the following page. Tapping a row opens a detail screen
 * chosen by the item's content type.
 */
package com.gallador.ms.topnews.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallador.ms.R;
import com.gallador.ms.topnews.adapter.SearchListAdapter;
import com.gallador.ms.topnews.api.NewsApi;
import com.gallador.ms.topnews.assistant.ActivityJumpControl;
import com.gallador.ms.topnews.bean.NewsBean;
import com.gallador.ms.topnews.bean.SearchBean;
import com.gallador.ms.topnews.config.NewsType;
import com.gallador.ms.topnews.widget.LoadingLayout;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    AutoCompleteTextView SearchText;
    TextView mSearch;
    ImageView mCancelsearch;

    /**
     * Current search term: set from the intent extra, overwritten by the search button, and read
     * by every remoteData call.
     */
    private String mSearKeyWord;

    /**
     * Set by pull-down so the next response clears newsList before adding results; pull-up sets it
     * back to false so results are appended instead.
     */
    boolean isDown = false;

    private LoadingLayout web_loading;

    private PullToRefreshListView mRefreshListView;

    SearchListAdapter mAdapter;

    /**
     * Mixed item list shared with the adapter: NewsBean rows, plus the channel list and the tag
     * list appended as single entries after each successful response.
     */
    ArrayList<Object> newsList = new ArrayList<Object>();

    /**
     * Zero-based count of pages already loaded; remoteData requests pageIndex + 1, so 0 means page
     * 1.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlist);

        mSearKeyWord = getIntent().getStringExtra("keyword");
        initView();
        // With no keyword nothing is fetched and the loading overlay is hidden, leaving an empty
        // list for the user to search from.
        if (!StringUtils.isEmpty(mSearKeyWord)) {
            remoteData(true);
        } else {
            web_loading.hide();
        }
        setListener();
    }

    private void initView() {
        ImageView mBack = (ImageView) this.findViewById(R.id.search_cancel);
        mBack.setOnClickListener(this);


        web_loading = (LoadingLayout) findViewById(R.id.lading_progress);
        SearchText = (AutoCompleteTextView) findViewById(R.id.search_input);
        mSearch = (TextView) findViewById(R.id.right_btn_search);
        mCancelsearch = (ImageView) findViewById(R.id.cancel_search);
        mSearch.setOnClickListener(this);
        mCancelsearch.setOnClickListener(this);
        // mTextWatcher is a field initializer, so it already exists when initView runs inside
        // onCreate.
        SearchText.addTextChangedListener(mTextWatcher);
        if (!StringUtils.isEmpty(mSearKeyWord)) {
            SearchText.setText(mSearKeyWord);
        }
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
        // This is the ListView inside the pull-to-refresh wrapper; the wrapper adds a header row,
        // which is why click positions below are shifted by one.
        mListView = mRefreshListView.getRefreshableView();

        String updateTime = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE);

        // BOTH enables pull-down refresh and pull-up load-more; the proxies below set labels for
        // the header only (true,false), the footer only (false,true), or both.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新");
        mRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载更多");
        mRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("拼命加载中...");
        mRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放加载");
        mRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
                this.getResources().getDrawable(
                        R.drawable.img_progress));
        mRefreshListView.getLoadingLayoutProxy()
                .setLastUpdatedLabel(updateTime);
        mRefreshListView.setShowIndicator(false);
        // Row positions count the pull-to-refresh header, so position 1 maps to newsList index 0.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                //-1, 因为前面有一个空Header
                Object item=newsList.get(position-1);
                // Only NewsBean entries navigate; the channel and tag list entries appended after
                // each page fail this check and are ignored.
                if(item instanceof NewsBean){
                    NewsBean news=(NewsBean) item;
                    switch (news.getContentType()) {
                        case NewsType.News:
                            // News items with view type 2 go to gotoNewsDetailView; other News
                            // items, and AD_News items, go to gotoNewsDetail.
                            if(news.getViewType()==2){
                                ActivityJumpControl.getInstance(SearchResultActivity.this).gotoNewsDetailView(news);
                            }else{
                                ActivityJumpControl.getInstance(SearchResultActivity.this).gotoNewsDetail(news);
                            }
                            break;
                        case NewsType.Video:
                            ActivityJumpControl.getInstance(SearchResultActivity.this).gotoVideoDetail(news);
                            break;
                        case NewsType.Thread:
                            ActivityJumpControl.getInstance(SearchResultActivity.this).gotoTopicDetail(news);
                            break;
                        case NewsType.AD:
                            ActivityJumpControl.getInstance(SearchResultActivity.this).gotoAdDetail(news);
                            break;
                        case NewsType.AD_News:
                            ActivityJumpControl.getInstance(SearchResultActivity.this).gotoNewsDetail(news);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The adapter holds the same newsList instance, so the clear and addAll calls made
        // elsewhere, followed by setList, refresh what it shows.
        if (mAdapter==null) {
            mAdapter = new SearchListAdapter(SearchResultActivity.this,newsList);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                this.finish();
                break;
            case R.id.cancel_search:
                SearchText.setText("");
                break;
            case R.id.right_btn_search:
                // A new search hides the keyboard, empties the list and resets paging before
                // fetching page 1 with the loading overlay.
                mSearKeyWord = SearchText.getText().toString();
                if (!StringUtils.isEmpty(mSearKeyWord)) {
                    // 隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchText.getWindowToken(), 0);
                    newsList.clear();
                    mAdapter.setList(newsList);
                    pageIndex = 0;
                    remoteData(true);
                } else {
                    // Blank input only shows a centered toast and sends no request.
                    Toast toast = Toast.makeText(this, "请输入搜索文字",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                break;
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear-text button only while the box holds text; tapping it empties the
            // box, which hides the button again through this watcher.
            if (SearchText.getText().toString() != null
                    && !SearchText.getText().toString().equals("")) {
                mCancelsearch.setVisibility(View.VISIBLE);
            } else {
                mCancelsearch.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 获取搜索返回数据
     *
     * @param showLoad 是否显示加载框
     */
    private void remoteData(boolean showLoad) {
        if (showLoad) {
            web_loading.show();
        }
        // Captured as final for the callback: pageIndex 0 gives page 1, and after one pull-up it
        // gives page 2. The empty-result toast below checks it, so an empty later page stays
        // silent.
        final int page = pageIndex + 1;
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The clear runs on every response, ok or not, while isDown is set, so a refused
                // pull-down refresh also empties the list.
                if (isDown && newsList != null) {
                    newsList.clear();
                }
                if (JSONUtils.getString(response, "ok", "")
                        .equals("true")) {
                    web_loading.hide();
                    try {
                        SearchBean bean = SearchBean.parse(response);
                        if(bean.getNewsList().size()<=0&&page==1){
                            Toast.makeText(SearchResultActivity.this,"没有查到内容",Toast.LENGTH_SHORT).show();
                        }
                        // News rows are appended first, then the whole channel list and the whole
                        // tag list as two single elements; each later page repeats this after the
                        // earlier entries.
                        newsList.addAll(bean.getNewsList());
                        newsList.add(bean.getChannelList());
                        newsList.add(bean.getTagList());
                        mAdapter.setList(newsList);
                    } catch (Exception e) {
                        Toast.makeText(SearchResultActivity.this,
                                "数据格式错误!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(
                            SearchResultActivity.this,
                            "请求失败，"
                                    + JSONUtils.getString(response,
                                    "msg", ""),
                            Toast.LENGTH_SHORT).show();
                    web_loading.error();
                }
                // Ends the pull indicator whether or not the reply was ok, so the header or footer
                // does not keep showing its refreshing state.
                mRefreshListView.onRefreshComplete();
                mRefreshListView.setVisibility(View.VISIBLE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the list is hidden and the loading layout switches to its
                // error state; the pull refresh is still completed.
                mRefreshListView.setVisibility(View.GONE);
                Toast.makeText(SearchResultActivity.this,
                        "请求失败，请检查你的网络", Toast.LENGTH_SHORT).show();
                web_loading.error();
                mRefreshListView.onRefreshComplete();
            }
        };

        NewsApi.getSearchResult(mSearKeyWord,page,listener,errorListener);
    }

    private void setListener() {

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase mPullToRefreshBase) {
                String updateTime = DateUtils.formatDateTime(
                        SearchResultActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_DATE);
                mPullToRefreshBase.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(updateTime);
                // Resets to page 1 and marks the response to replace existing rows; no loading
                // overlay is requested because the pull header already shows progress.
                pageIndex = 0;
                isDown = true;
                remoteData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase mPullToRefreshBase) {
                // Advances first because remoteData adds one: after page 1 (pageIndex 0), this
                // requests page 2.
                pageIndex = pageIndex + 1;
                isDown = false;
                remoteData(false);
            }
        });
    }

    @Override
    protected String getPageTag() {
        return "SearchResultActivity";
    }
}
