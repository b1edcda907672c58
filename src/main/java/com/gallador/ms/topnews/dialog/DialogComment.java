/*
 * Lets the user write a comment on a news article, or a reply to an existing comment, and sends it
 * through UserApi. On success it adds the comment to the article page by calling a JavaScript
 * function in the WebView. Constructors that take a comment id switch the dialog into reply mode,
 * which changes both the API target and the JavaScript call. onCreate loads the signed-in user
 * from stored preferences and wires the views. The publish button checks the text, swaps the form
 * for a loading cover and calls Publish, whose Volley listeners dismiss the dialog on success,
 * server failure and network error alike.
 */
package com.gallador.ms.topnews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.topnews.api.UserApi;
import com.gallador.ms.topnews.bean.NewsDetailBean;
import com.gallador.ms.topnews.bean.UserBean;
import com.gallador.ms.utils.JSONUtils;
import com.gallador.ms.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogComment extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    EditText textContent;
    LinearLayout input, publish;
    FrameLayout loding;
    private TextView btnPublish;
    NewsDetailBean mNews;
    WebView mWebView;
    /**
     * True only when a constructor that takes a comment id built the dialog; it selects reply mode
     * in onCreate and in Publish.
     */
    boolean isCommentReply = false;
    /**
     * Id of the comment being replied to; it is sent to UserApi as the target and passed as the
     * first argument of addCommentToComment.
     */
    int cid;
    String cContent;
    /**
     * When this is 1, a reply box is not prefilled with the quoted comment.
     */
    int fromtype = 0;
    /**
     * Filled in onCreate from the stored account JSON; it stays null when nothing is stored or
     * parsing throws.
     */
    UserBean mUser = null;
    /**
     * Passed as the last argument of addCommentToComment; it stays empty unless the seven-argument
     * constructor supplies it.
     */
    String rname = "";

    Handler mHandler = new Handler();

    /**
     * Uses the default dialog theme and leaves the article, the WebView and the reply fields
     * unset.
     */
    public DialogComment(Activity context) {
        super(context);
        this.mActivity = context;
    }

    /**
     * Reply mode without a WebView reference, so mWebView stays null.
     */
    public DialogComment(Activity context, NewsDetailBean news, int cid,
                         String cContent) {
        super(context, R.style.MessageDialog);
        this.mActivity = context;
        this.mNews = news;
        setCanceledOnTouchOutside(true);
        isCommentReply = true;
        this.cid = cid;
        this.cContent = cContent;
    }

    public DialogComment(Activity context, NewsDetailBean news, int cid,
                         String cContent, WebView web) {
        super(context, R.style.MessageDialog);
        this.mActivity = context;
        this.mNews = news;
        this.mWebView = web;
        setCanceledOnTouchOutside(true);
        isCommentReply = true;
        this.cid = cid;
        this.cContent = cContent;

    }

    public DialogComment(Activity context, NewsDetailBean news, int cid,
                         String cContent, WebView web, int fromType, String rname) {
        super(context, R.style.MessageDialog);
        this.mActivity = context;
        this.mNews = news;
        this.mWebView = web;
        setCanceledOnTouchOutside(true);
        isCommentReply = true;
        this.cid = cid;
        this.cContent = cContent;
        this.fromtype = fromType;
        this.rname = rname;
    }

    /**
     * Comment on the article itself: isCommentReply stays false, so Publish posts against the news
     * id.
     */
    public DialogComment(Activity context, NewsDetailBean news, WebView web) {
        super(context, R.style.MessageDialog);
        this.mActivity = context;
        this.mNews = news;
        this.mWebView = web;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_window_comment);

        // The account info is a JSON string kept in preferences; an empty value skips parsing and
        // leaves mUser null.
        String userStr = GallaDorAndroidApplication.getInstance().getPreferenceController().getAccountUserInfo();
        if (!StringUtils.isEmpty(userStr)) {
            JSONObject mUserJson;
            try {
                mUserJson = new JSONObject(userStr);
                mUser = UserBean.parse(mUserJson);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        btnPublish = (TextView) findViewById(R.id.publish_btn);
        btnPublish.setOnClickListener(this);
        textContent = (EditText) findViewById(R.id.ss_share_text);
        input = (LinearLayout) findViewById(R.id.input_layout);
        publish = (LinearLayout) findViewById(R.id.publish);
        loding = (FrameLayout) findViewById(R.id.ss_header_cover);
        // Replies start with //@ and the quoted text, e.g. a cContent of "Nice" gives "//@Nice"; a
        // fromtype of 1 opts out of this prefix.
        if (isCommentReply && fromtype != 1) {
            textContent.setText("//@" + cContent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.publish_btn:

                // Only an empty box is rejected, so whitespace or an untouched //@ prefix counts
                // as content. The input and publish rows are hidden and the loading cover shown
                // while the request runs. A toast duration of 0 is Toast.LENGTH_SHORT.
                if (textContent.getText().toString().length() > 0) {
                    input.setVisibility(View.GONE);
                    publish.setVisibility(View.GONE);
                    loding.setVisibility(View.VISIBLE);
                    Publish();
                } else {
                    Toast.makeText(mActivity, "请输入要发表的内容!", 0).show();
                }
                break;
        }
    }

    // Makes a value safe to place inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null input returns null, which the concatenation in Publish turns into the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing that after the quote step would turn each \' just
        // added into \\', which closes the literal. Example: it's becomes it\'s, and a line break
        // becomes the two characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void Publish() {

        Response.Listener<JSONObject> respListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The server signals success with the string "true" under ok. A missing key
                // defaults to empty and falls into the failure branch, which shows the server's
                // msg.
                if (JSONUtils.getString(response, "ok", "").equals("true")) {
                    dismiss();

                    Toast.makeText(mActivity, "发表评论成功!", 0).show();
                    // The text is read from the EditText after dismiss, which does not clear it.
                    // Posting to the WebView runs loadUrl on its UI thread.
                    if (isCommentReply) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Builds e.g.
                                // javascript:addCommentToComment(42,'nick','text','icon','name');
                                // cid goes in unquoted as a number, and every string argument is
                                // escaped for single quotes.
                                mWebView.loadUrl("javascript:" + "addCommentToComment("
                                        + cid + ",'" + escapeJs(mUser.getNickName())
                                        + "','"
                                        + escapeJs(textContent.getText().toString())
                                        + "','" + escapeJs(mUser.getHeaderIcon())
                                        + "','" + escapeJs(rname) + "')");
                            }
                        });
                    } else {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Top-level comments pass only the nickname and the text to
                                // addCommentToNew.
                                mWebView.loadUrl("javascript:"
                                        + "addCommentToNew('"
                                        + escapeJs(mUser.getNickName()) + "','"
                                        + escapeJs(textContent.getText().toString())
                                        + "')");
                            }
                        });
                    }

                } else {
                    dismiss();
                    String result=JSONUtils.getString(response, "msg", "");
                    Toast.makeText(mActivity, "请求失败，"+result, 0).show();
                }
            }
        };

        // Any Volley failure, such as no connection, a timeout or an HTTP error, also closes the
        // dialog and shows a network-failure toast.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
                    dismiss();
                    Toast.makeText(mActivity, "请求失败，请检查你的网络", 0).show();
                }
            }
        };

        // Type 2 targets a comment by cid and type 1 targets the article by its news id; both send
        // the raw text, not the escaped form.
        if (isCommentReply) {
            UserApi.UserPublicArtCmt(cid, 2, textContent.getText().toString(), respListener,
                    errorListener);
        } else {
            UserApi.UserPublicArtCmt(mNews.getNewsId(), 1, textContent.getText().toString(), respListener,
                    errorListener);

        }

    }

}
