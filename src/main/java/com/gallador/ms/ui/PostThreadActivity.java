/*
 * Lets a signed-in user open a new thread in a forum, with a title, content, an "original" flag
 * and the three toolbar bitmaps. The forum id and name come from the launching Intent, and the
 * token comes from UserManager. onClick URL-encodes the trimmed title and content on every click.
 * The back icon either closes at once or asks for confirmation, and the submit button validates
 * the fields, builds a PostPost and runs PostTask. PostTask shows progress, calls BBSBusiness in
 * the background and reports the result in an alert; success closes the screen when that alert's
 * OK is pressed.
 */
package com.gallador.ms.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.gallador.ms.model.bbsEntity.PostPost;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.ui.base.InputToolBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**发帖
 */
public class PostThreadActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Forum to post into, from the "forumid" extra; it is 0 when the extra is missing.
     */
    int mForumID;//板块 id
    /**
     * From the "forumname" extra and shown as the screen caption; it is null if the extra is
     * absent.
     */
    String forumName;
    private EditText mContentEditText;
    private EditText mTitileEditText;
    PostPost mPostPost;
    private InputToolBar mToolBar=null;
    private View mInputToolBar=null;
    CheckBox mIsOriginal;
    /**
     * Recomputed on every submit from the checkbox: 1 when ticked, 0 when not.
     */
    int mOriginal = 0;


    private String mToken = null;//用户标示
    User mUser = null;

    DialogProgress mProgress=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_post);

        mUser = UserManager.getUserManager(this).getUser();
        if(mUser!=null){
            mToken = mUser.getUserToken();
        }

        Intent intent = getIntent();
        mForumID = intent.getIntExtra("forumid",0);//获取板块ID
        forumName = intent.getStringExtra("forumname");//贴吧名称

        mInputToolBar = findViewById(R.id.input_tool_bar_post);
        // Built before initView so onActivityResult and the submit branch can both rely on it.
        mToolBar = new InputToolBar(this, mInputToolBar,3);

        initView();
    }

    private void initView(){

        ImageView mBack = (ImageView) findViewById(R.id.details_imageview_gohome);
        mBack.setOnClickListener(this);

        TextView mTitle = (TextView) findViewById(R.id.txTitleCaption);
        mTitle.setText(forumName);//设置贴吧名称

        Button mAction = (Button) findViewById(R.id.txTitleRightButton);
        mAction.setOnClickListener(this);

        mTitileEditText = (EditText) findViewById(R.id.fatie_title);
        mContentEditText = (EditText) findViewById(R.id.fatie_neirong);

        mIsOriginal = (CheckBox) findViewById(R.id.post_original_check);
    }

    @Override
    public void onClick(View v) {
        String postTitle = "";
        String postContent = "";
        try {
            // Both fields are encoded before the branch so the empty checks compare encoded text.
            // Whitespace-only input trims to "" and counts as empty, and "a b" becomes "a+b". A
            // failed encode leaves the affected value as "".
            postTitle = URLEncoder.encode(mTitileEditText.getText().toString().trim(),"utf-8");
            postContent = URLEncoder.encode(mContentEditText.getText().toString().trim(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        switch (v.getId()) {
            case R.id.details_imageview_gohome:
                // "".endsWith(postTitle) is true only when postTitle is itself "", so the screen
                // closes at once only if title and content are both empty; text in either one
                // brings up the confirm dialog.
                if("".endsWith(postTitle)&&"".equals(postContent)){
                    finish();
                }else{
                    DialogConfirm confirm = new DialogConfirm(this, "发帖提醒", "您的帖子尚未发布，是否取消？");
                    confirm.setClickListener(new DialogConfirm.ClickHandler() {
                        @Override
                        public void onOkClick() {
                            mTitileEditText.setText("");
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
                // The title is checked before the content, so with both empty only the title alert
                // appears, and nothing is sent.
                if("".equals(postTitle)){
                    DialogAlert alert = new DialogAlert(this, "发帖提醒", "帖子标题不能为空!");
                    alert.show();
                }else if("".equals(postContent)){
                    DialogAlert alert = new DialogAlert(this, "发帖提醒", "帖子内容不能为空!");
                    alert.show();
                }else{
                    // The flag is read at submit time, so ticking or unticking the box right
                    // before submitting is what counts.
                    if(mIsOriginal.isChecked()){
                        mOriginal = 1;
                    }else{
                        mOriginal = 0;
                    }

                    // PostPost receives the encoded title and content, the forum id, the
                    // possibly-null token and the 0/1 original flag.
                    mPostPost = new PostPost(postTitle, postContent, mForumID, mToken, mOriginal);
                    mPostPost.setImage(mToolBar.getPhotoBitmap());
                    mPostPost.setImage1(mToolBar.getPhoto1Bitmap());
                    mPostPost.setImage2(mToolBar.getPhoto2Bitmap());
                    // Each valid submit click starts its own PostTask; mPostPost keeps only the
                    // latest post.
                    new PostTask().execute(mPostPost);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the toolbar first, and the bitmaps that the submit branch reads come from
        // it.
        mToolBar.getBitmapFile(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and share mProgress, while
     * doInBackground makes the network call.
     */
    public class PostTask extends AsyncTask<PostPost, String, ResultWithMessage>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = DialogProgress.show(PostThreadActivity.this, "发帖中...");
        }

        @Override
        protected ResultWithMessage doInBackground(PostPost... params) {
            PostPost postThread = params[0];
            BBSBusiness post = new BBSBusiness(PostThreadActivity.this);
            // Logs the target forum id at error level before each request.
            Log.e("--------post thread------", postThread.getForumID()+"");
            // Argument order is title, content, forum id, original flag, token, then the three
            // images.
            ResultWithMessage result = post.getPostThreadResult(postThread.getTitle(),postThread.getContent(),
                    postThread.getForumID(),postThread.getOriginal(),postThread.getUserToken(),postThread.getImage(),
                    postThread.getImage1(),postThread.getImage2());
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

            // A true result finishes the activity through the alert's OK listener, a false one
            // shows the server message, and a null one shows a fixed failure text.
            if(result!=null){
                if(result.getResult()){
                    DialogAlert show = new DialogAlert(PostThreadActivity.this, "发帖提示", "发帖成功");
                    show.setOnClickListener(new DialogAlert.OnOKClickListener() {
                        @Override
                        public void onOKClick() {
                            finish();
                        }
                    });
                    show.show();
                }else{
                    DialogAlert show = new DialogAlert(PostThreadActivity.this, "发帖提示", "发帖失败！失败原因:"+result.getMessage());
                    show.show();
                }
            }else{
                DialogAlert show = new DialogAlert(PostThreadActivity.this, "发帖提示", "发帖失败");
                show.show();
            }
        }
    }

    @Override
    protected String getPageTag() {
        // Fixed page tag supplied to the base class.
        return "PostThreadActivity";
    }
}
