/*
 * Shows the logged-in user's best score and ranking fetched from the server, with buttons to start
 * a round, open the rank list, or go back to the main screen. A YZDDController is registered with
 * the base activity, and its reply comes back through execute. Unlike the result screen, the fetch
 * at creation shows a progress dialog. sendControlEnum returns early when nobody is logged in, so
 * no request is sent and the score fields stay as laid out.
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
import com.gallador.control.UserManager;
import com.gallador.control.YZDDController;
import com.gallador.dialog.AlertProgressDialog;
import com.gallador.model.userEntity.User;
import com.gallador.ms.BaseStateActivity;
import com.gallador.ms.R;
import com.gallador.yzdd.Entity.YZDDUserInfo;

public class OneStopInTheEndUserActivity extends BaseStateActivity
{
    private AlertProgressDialog showProgress;
    private YZDDController yzddControl;
    private LinearLayout myzddUserStart;

    private TextView mTitleText = null;
    private Button mTitleLeftButton = null;
    private Button mTitleRightStartButton = null;
    private TextView mUserScore;
    private TextView mUserRank;

    private UserManager um;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.ui_yzdduser_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.tx_title_bar);
        this.setTitle("");
        // Paired with popActivity in onDestroy so the shared activity stack stays balanced.
        ActivityJumpControl.getInstance(this).pushActivity(this);
        ActivityJumpControl.getInstance(this).cancelAllThread();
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
        mUserScore = (TextView) findViewById(R.id.userScore);
        mUserRank = (TextView) findViewById(R.id.userScoreRank);
        // 立即开战按钮
        myzddUserStart = (LinearLayout) findViewById(R.id.yzddUserStart);
        // 名人堂按钮
        LinearLayout myzddUserRankList = (LinearLayout) findViewById(R.id.yzddUserRankList);
        // 更多精彩回顾
        LinearLayout myzddUserBack = (LinearLayout) findViewById(R.id.yzddUserBack);

        yzddControl = new YZDDController();
        this.initContreller(yzddControl);
        this.getController().setCommandListener(this);
        showProgress = new AlertProgressDialog(this);
        um = UserManager.getUserManager(this);
        user = um.getUser();
        if (user != null)
        {

            mTitleRightStartButton.setText("开战");

        } else
        {
            mTitleRightStartButton.setText("登录");

        }
        myzddUserStart.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ActivityJumpControl.getInstance(OneStopInTheEndUserActivity.this).gotoYZDDExamQuestion();

            }
        });
        myzddUserRankList.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ActivityJumpControl.getInstance(OneStopInTheEndUserActivity.this).gotoYZDDUserRankList();

            }
        });
        myzddUserBack.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(OneStopInTheEndUserActivity.this, OneStopInTheEndActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // Called unconditionally. The null-user guard inside sendControlEnum makes this a no-op
        // for logged-out users, and in that case no progress dialog appears.
        sendControlEnum(true);
    }

    /**
     * Sends a GetYZDDUserInfo request with the user's token and optionally shows progress. The
     * reply arrives in execute as GetYZDDUserInfo_BACK.
     */
    private void sendControlEnum(boolean isShowPregress)
    {
        if (user == null)
            return;
        Bundle data = new Bundle();

        data.putString("userToken", user.getUserToken());
        yzddControl.sendRequest(EnumMessageID.GetYZDDUserInfo, data, this);
        if (isShowPregress)
            showProgress.showProgress();
    }

    @Override
    public void execute(int reqId, Bundle data)
    {
        super.execute(reqId, data);
        // setCancel runs on every reply before the reply id is examined.
        showProgress.setCancel();
        switch (reqId)
        {
            case EnumMessageID.GetYZDDUserInfo_BACK:
                // A missing "status" defaults to 0. Only a positive value leads to reading the
                // "user" entry.
                if (data.getInt("status", 0) > 0)
                {

                    YZDDUserInfo yzddUser = (YZDDUserInfo) data.getSerializable("user");
                    if (yzddUser.getResult())
                    {
                        // The score and rank fields are filled only when getResult() is true, so a
                        // failed lookup leaves them unchanged.
                        mUserScore.setText(String.valueOf(yzddUser.getHighScore()));
                        mUserRank.setText(String.valueOf(yzddUser.getRanking()));
                        // The start button is made visible only when getOverAge() is above zero.
                        // Otherwise a dialog says today's two chances are used up.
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
                        // The progress dialog shown by sendControlEnum(true) is dismissed only on
                        // this success path. On a non-positive status or a false result,
                        // dismissProgress is not called.
                        showProgress.dismissProgress();
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removes this activity from the stack it was pushed onto in onCreate, before the base
        // teardown runs.
        ActivityJumpControl.getInstance(this).popActivity(this);
        super.onDestroy();
        System.gc();
    }

}
