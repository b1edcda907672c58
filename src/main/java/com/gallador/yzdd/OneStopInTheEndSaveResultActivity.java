/*
 * Shows the score and position from a finished round, which arrive in the launching intent under
 * "result", and offers buttons to play again, open the rank list, go back to the main screen, or
 * share the result as a forum reply. Two controllers are registered with the base activity: a
 * BBSPostController for the share post and a YZDDController for the user-info request. Replies
 * from both come back through execute, which switches on the reply id. When a user is logged in,
 * user info is fetched silently at creation, and the start button is shown only if getOverAge() is
 * above zero. Sharing requires login at click time and keeps a progress dialog up until the post
 * reply arrives.
 */
package com.gallador.yzdd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallador.Util.EnumMessageID;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.BBSPostController;
import com.gallador.control.UserManager;
import com.gallador.control.YZDDController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.model.userEntity.User;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDUserInfo;

public class OneStopInTheEndSaveResultActivity extends BaseStateActivity
{
    private AlertProgressDialog showProgress;
    private BBSPostController bbsListController;
    private YZDDController yzddControl;
    private LinearLayout myzddUserStart;

    private TextView mTitleText = null;
    private Button mTitleLeftButton = null;
    private Button mTitleRightStartButton = null;
    private TextView mUserScore;
    private TextView mUserRank;
    LinearLayout yzddUserResultList;
    private UserManager um;
    private User user;
    YZDDSaveScore mSaveResult;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui_yzdd_saveresult);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
        this.setTitle("");
        // Every push here is paired with popActivity in onDestroy, so the shared activity stack
        // stays balanced.
        ActivityJumpControl.getInstance(this).pushActivity(this);
        ActivityJumpControl.getInstance(this).cancelAllThread();

        bbsListController = new BBSPostController();
        this.initContreller(bbsListController);
        this.getController().setCommandListener(this);

        mTitleText = (TextView) findViewById(R.id.txTitleCaption);
        mTitleLeftButton = (Button) findViewById(R.id.txTitleLeftButton);
        mTitleLeftButton.setVisibility(View.VISIBLE);
        mTitleLeftButton.setText("返回");
        mTitleRightStartButton = (Button) findViewById(R.id.txTitleRefreshButton);
        mTitleRightStartButton.setVisibility(View.GONE);
        mTitleText.setText("一战到底");
        mTitleLeftButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        mUserScore = (TextView) findViewById(R.id.userResultRankScoreTitle);
        mUserRank = (TextView) findViewById(R.id.userResultRankListTitle);
        // 立即开战按钮
        myzddUserStart = (LinearLayout) findViewById(R.id.yzddUserResultStart);
        // 名人堂按钮
        LinearLayout myzddUserRankList = (LinearLayout) findViewById(R.id.yzddUserResultRankList);
        // 精彩回顾
        LinearLayout myzddUserBack = (LinearLayout) findViewById(R.id.yzddUserResultBack);
        // 我要分享
        yzddUserResultList = (LinearLayout) findViewById(R.id.yzddUserResultList);

        yzddControl = new YZDDController();
        this.initContreller(yzddControl);
        this.getController().setCommandListener(this);
        showProgress = new AlertProgressDialog(this);
        mSaveResult = (YZDDSaveScore) getIntent().getSerializableExtra("result");
        mUserScore.setText(String.valueOf(mSaveResult.getMyScore()));
        mUserRank.setText(String.valueOf(mSaveResult.getUserPosition()));
        um = UserManager.getUserManager(this);
        user = um.getUser();
        if (user != null)
        {

            mTitleRightStartButton.setText("开战");

        } else
        {
            mTitleRightStartButton.setText("登录");

        }
        yzddUserResultList.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // For a score of 80 and position 3, this builds "我在一战到底中排行80分3名 ,谁敢与我大战三百回合".
                String str = "我在一战到底中排行" + String.valueOf(mSaveResult.getMyScore()) + "分" + String.valueOf(mSaveResult.getUserPosition()) + "名 ,谁敢与我大战三百回合";
                // The user is looked up again at click time rather than reusing the field, so a
                // login made after onCreate is seen here.
                UserManager um = UserManager.getUserManager(OneStopInTheEndSaveResultActivity.this);
                User user = um.getUser();
                if (user == null)
                {
                    ActivityJumpControl.getInstance(OneStopInTheEndSaveResultActivity.this).gotoUserLogin();
                } else
                {
                    // share the score as a forum reply
                    QuotedReplyPost mReplyPost = new QuotedReplyPost(-1, str, 6880903, user.getUserToken());
                    // The reply is handled in execute under GetBBSReplyThread_BACK, which
                    // dismisses the progress dialog shown by this call.
                    sendControlShortcutEnum(mReplyPost);
                }
            }
        });
        myzddUserStart.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ActivityJumpControl.getInstance(OneStopInTheEndSaveResultActivity.this).gotoYZDDExamQuestion();

            }
        });
        myzddUserRankList.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ActivityJumpControl.getInstance(OneStopInTheEndSaveResultActivity.this).gotoYZDDUserRankList();

            }
        });
        myzddUserBack.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // CLEAR_TOP brings an existing OneStopInTheEndActivity to the front and removes
                // the activities above it. finish() then also closes this screen.
                Intent intent = new Intent(OneStopInTheEndSaveResultActivity.this, OneStopInTheEndActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        // This guard is required because sendControlEnum dereferences user without checking it.
        // Passing false fetches without a progress dialog.
        if (user != null)
            sendControlEnum(false);
    }

    /**
     * Sends a GetYZDDUserInfo request keyed by the user's token. The reply comes back in execute
     * as GetYZDDUserInfo_BACK.
     */
    private void sendControlEnum(boolean isShowPregress)
    {
        Bundle data = new Bundle();

        data.putString("userToken", user.getUserToken());
        yzddControl.sendRequest(EnumMessageID.GetYZDDUserInfo, data, this);
        if (isShowPregress)
            showProgress.showProgress();
    }

    /**
     * Wraps the post under the "post" key and sends it through the forum controller, always
     * showing the progress dialog until execute handles GetBBSReplyThread_BACK.
     */
    private void sendControlShortcutEnum(QuotedReplyPost mPost)
    {
        Bundle data = new Bundle();
        data.putSerializable("post", mPost);
        bbsListController.sendRequest(EnumMessageID.GetBBSReplyThread, data, this);
        showProgress.showProgress();
    }

    @Override
    public void execute(int reqId, Bundle data)
    {
        // setCancel runs on every reply before the switch, whatever its id.
        super.execute(reqId, data);
        showProgress.setCancel();
        switch (reqId)
        {
            case EnumMessageID.GetYZDDUserInfo_BACK:
                // A missing "status" defaults to 0, so only a positive status is treated as
                // success. Anything else falls through silently.
                if (data.getInt("status", 0) > 0)
                {

                    YZDDUserInfo yzddUser = (YZDDUserInfo) data.getSerializable("user");
                    if (yzddUser.getResult())
                    {

                        // If getOverAge() is zero or less, the start button is not made visible
                        // here and a dialog reports that today's chances are used up.
                        if (yzddUser.getOverAge() > 0)
                        {
                            myzddUserStart.setVisibility(View.VISIBLE);

                        } else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("提示信息!");
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.setMessage("今天两次答题机会已用完！");
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // The dismiss is reached only on a successful result. This is harmless
                        // here because this file requests user info without showing progress.
                        showProgress.dismissProgress();
                    }

                }
                break;
            case EnumMessageID.GetBBSReplyThread_BACK:

                // For this reply, "status" holds a ResultWithMessage object rather than the int
                // read in the case above.
                ResultWithMessage mResult = (ResultWithMessage) data.getSerializable("status");
                showProgress.dismissProgress();
                if (mResult.getResult())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提交信息!");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage("数据提交成功！");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提交信息!");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage("数据提交失败！" + mResult.getMessage());
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            // On failure, closing the dialog also finishes the activity. On
                            // success, it only dismisses the dialog.
                            finish();
                        }
                    });
                    builder.create().show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        ActivityJumpControl.getInstance(this).popActivity(this);
        super.onDestroy();
        // Requests a garbage collection after the activity is torn down.
        System.gc();
    }

}
