/*
 * Lets a signed-in user write a reply to a forum thread and submit it with the three bitmaps held
 * by the input toolbar. onCreate reads the user token and the thread id, quoted floor and title
 * from the launching Intent, then wires the views. onClick serves both the back icon and the
 * submit button, and it URL-encodes the trimmed text first. Submitting packs text, ids, token and
 * bitmaps into a ReplyPost and runs PostTask. PostTask shows a progress dialog, calls BBSBusiness
 * off the main thread and reports the outcome in an alert.
 */
package com.gallador.ms.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.business.BBSBusiness;
import com.gallador.ms.dialog.DialogAlert;
import com.gallador.ms.dialog.DialogConfirm;
import com.gallador.ms.topnews.dialog.DialogProgress;
import com.gallador.ms.model.baseEntity.ResultWithMessage;
import com.gallador.ms.model.bbsEntity.ReplyPost;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.ui.base.InputToolBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostReplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Floor to quote, taken from the "floor" extra; it is 0 when the extra is absent and goes
     * unchanged into ReplyPost.
     */
    int floor;//引用楼层
    String mForumTitle;//贴子title
    private EditText mContentEditText;
    ReplyPost mPostReply;
    private InputToolBar mToolBar=null;
    private View mInputToolBar=null;
    /**
     * Thread being replied to, from the "threadid" extra with a default of 0; initView also uses
     * it to pick the screen caption.
     */
    int mThreadID=0;//贴子id

    /**
     * Null when UserManager has no stored user; mToken then stays null and is passed as is into
     * ReplyPost.
     */
    User mUser = null;
    private String mToken = null;//用户标示

    /**
     * Created in PostTask.onPreExecute and dismissed in onPostExecute, so it is non-null only
     * after a submit has started.
     */
    DialogProgress mProgress=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_reply);
        mUser = UserManager.getUserManager(this).getUser();

        if(mUser!=null){
            mToken = mUser.getUserToken();
        }

        Intent intent = getIntent();
        floor = intent.getIntExtra("floor", 0);//引用楼层
        mThreadID = intent.getIntExtra("threadid", 0);
        mForumTitle = intent.getStringExtra("title");


        mInputToolBar = findViewById(R.id.input_tool_bar_post);
        // The toolbar is built before any activity result can arrive, because onActivityResult and
        // the submit branch both read it.
        mToolBar = new InputToolBar(this, mInputToolBar,3);

        initView();
    }

    private void initView(){

        ImageView mBack = (ImageView) findViewById(R.id.details_imageview_gohome);
        mBack.setOnClickListener(this);

        TextView mTitle = (TextView) findViewById(R.id.txTitleCaption);

        // One fixed thread id gets the caption "意见反馈"; every other id, including the default 0,
        // gets "回帖".
        if(mThreadID==8291109){
            mTitle.setText("意见反馈");
        }else{
            mTitle.setText("回帖");
        }


        Button mAction = (Button) findViewById(R.id.txTitleRightButton);
        mAction.setOnClickListener(this);

        mContentEditText = (EditText) findViewById(R.id.neirong);

    }

    @Override
    public void onClick(View v) {
        // Encoding runs on every click, the back icon included, because both branches decide by
        // whether the encoded text is empty. Whitespace-only input trims to "" and stays "", so it
        // counts as empty, while "a b" becomes "a+b". If encoding throws, the value stays "".
        String postContent = "";
        try {
            postContent = URLEncoder.encode(mContentEditText.getText().toString().trim(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        switch (v.getId()) {
            case R.id.details_imageview_gohome:

                // With nothing typed the screen closes at once; otherwise a confirm dialog guards
                // the unsent text, and only OK clears the field and finishes.
                if("".equals(postContent)){
                    finish();
                }else{
                    DialogConfirm confirm = new DialogConfirm(this, "提醒", "您的内容尚未提交，是否取消？");
                    confirm.setClickListener(new DialogConfirm.ClickHandler() {
                        @Override
                        public void onOkClick() {
                            mContentEditText.setText("");
                            finish();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    confirm.show();
                }
                break;
            case R.id.txTitleRightButton:
                // Empty content shows an alert and sends nothing.
                if("".equals(postContent)){
                    DialogAlert alert = new DialogAlert(this, "提醒", "内容不能为空!");
                    alert.show();
                }else{
                    // The content is already URL-encoded here, so the server call receives the
                    // encoded form rather than the raw text.
                    mPostReply = new ReplyPost(floor, postContent, mThreadID, mToken);
                    mPostReply.setImage(mToolBar.getPhotoBitmap());
                    mPostReply.setImage1(mToolBar.getPhoto1Bitmap());
                    mPostReply.setImage2(mToolBar.getPhoto2Bitmap());
                    // Each submit click starts a new PostTask; mPostReply holds only the most
                    // recent reply.
                    new PostTask().execute(mPostReply);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the toolbar before the base handling, and the bitmaps that the
        // submit branch reads come from that same toolbar.
        mToolBar.getBitmapFile(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the request on a background thread and shows the outcome on the main thread;
     * onPreExecute and onPostExecute pair one progress show with one dismiss.
     */
    public class PostTask extends AsyncTask<ReplyPost, String, ResultWithMessage>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = DialogProgress.show(PostReplyActivity.this, "发表中...");
        }

        @Override
        protected ResultWithMessage doInBackground(ReplyPost... params) {
            ReplyPost replyThread = params[0];
            BBSBusiness post = new BBSBusiness(PostReplyActivity.this);
            // The reply's fields are unpacked into separate arguments, in the order quoted floor,
            // encoded content, thread id, token, then the three images.
            ResultWithMessage result = post.getReplyThreadResult(replyThread.getQuotedFloor(),replyThread.getContent(),
                    replyThread.getThreadID(),replyThread.getUserToken(),replyThread.getImage(),replyThread.getImage1(),
                    replyThread.getImage2());
            // A null result goes on to onPostExecute as null and selects the generic failure alert
            // there.
            if(result==null){
                return null;
            }else{
                return result;
            }
        }

        @Override
        protected void onPostExecute(ResultWithMessage result) {
            super.onPostExecute(result);
            mProgress.dismiss();
            // A true result shows a success alert that finishes the activity when cancelled, a
            // false one shows the server's message, and a null one shows fixed failure text.
            if(result!=null){
                if(result.getResult()){
                    DialogAlert show = new DialogAlert(PostReplyActivity.this, "提示", "提交成功");
                    show.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                    show.show();
                }else{
                    DialogAlert show = new DialogAlert(PostReplyActivity.this, "提示", "提交失败！失败原因:"+result.getMessage());
                    show.show();
                }
            }else{
                DialogAlert show = new DialogAlert(PostReplyActivity.this, "提示", "提示失败");
                show.show();
            }

        }
    }


    @Override
    protected String getPageTag() {
        // Fixed tag that the base class asks for to identify this page.
        return "PostReplyActivity";
    }
}
