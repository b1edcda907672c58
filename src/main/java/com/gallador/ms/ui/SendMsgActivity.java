/*
 * Sends a private message to a friend passed in the launching Intent. send checks for non-blank
 * text and encodes it as gb2312. getData then shows progress, builds a GET URL with the encoded
 * token, the content and the friend's author id, and queues it on the application's shared Volley
 * queue. The response's "ret" field is read on a worker thread and turned into a message code for
 * mHandler. mHandler shows a success or failure alert on the main thread, and the success alert
 * finishes the screen when it is cancelled.
 */
package com.gallador.ms.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dialog.DialogAlert;
import com.gallador.ms.topnews.dialog.DialogProgress;
import com.gallador.ms.model.userEntity.Friend;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SendMsgActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Deserialized from the "friend" extra; both initView and getData dereference it.
	 */
	Friend friend=null;
	EditText mMsgContent;
	Button mSend;
	

	String mUserToken;
	User mUser=null;
	String netMSG="";
	
	DialogProgress mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_sendmsg);

		// The cast expects the sender to have put a Friend under "friend".
		friend = (Friend) getIntent().getSerializableExtra("friend");

		mUser = UserManager.getUserManager(this).getUser();
		if(mUser!=null){
			mUserToken=mUser.getUserToken();
		}
		initView();
	}

	private void initView(){
		
		RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		
		TextView mTitle = (TextView) findViewById(R.id.txTitleCaption);
		mTitle.setText("发短信");
		
		TextView mName = (TextView) findViewById(R.id.username);
		
		mName.setText(friend.getUserName());
		
		mMsgContent = (EditText) findViewById(R.id.msg_neirong);
		mSend = (Button) findViewById(R.id.btn_send);
		mSend.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both back ids fall through to the same finish.
		case R.id.details_imageview_gohome:
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.btn_send:
			send();
			break;
		default:
			break;
		}
	}
	
	private void send(){
		// Trimmed length under 1 means blank or whitespace-only input is rejected with an alert
		// before any request.
		if(mMsgContent.getText().toString().trim().length()<1){
			DialogAlert alert=new DialogAlert(this, "发信提示","请输入发送内容！");
			alert.show();
		}else{
			String mContent="";
			try {
				// Encoded as gb2312, unlike the UTF-8 of the post screens. If that charset is
				// unsupported, the method returns before the progress dialog or any request.
				mContent=URLEncoder.encode(mMsgContent.getText().toString().trim(),"gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			// Passes 1 as the code that a successful response posts to mHandler.
			getData(1,mContent);
		}
	}
	
private void getData(final int mLoadStatus,String mContent){
		
		// Shown before the request is queued and dismissed in both the response and the error
		// listener.
		mProgress=DialogProgress.show(this, "发信中...");
		
		String mUserToken_encode="";
		try {
			// If encoding throws, the token part of the URL is empty.
			mUserToken_encode=URLEncoder.encode(mUserToken,"gb2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The content is already encoded by send, the token is encoded just above, and the author
		// id is appended as is.
		String url = "http://android.forum.example/V4/msg/sendmessage.aspx?token="+ mUserToken_encode+"&content="+mContent+"&authorid="+friend.getAuthorID();
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url,
				(JSONObject) null, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						// Volley delivers the response on the main thread; the "ret" read happens
						// on a new thread, and the outcome returns to the main thread through
						// mHandler.
						Thread thread=new Thread(){
							@Override
							public void run() {		
								// A missing "ret" falls back to 1, which counts as failure; only 0
								// counts as success and posts mLoadStatus.
								int status=JSONUtils.getInt(response, "ret", 1);
								if(status==0){
									mHandler.sendEmptyMessage(mLoadStatus);
								}else{
									mHandler.sendEmptyMessage(2);
								}
								
								super.run();
							}
						};
						thread.start();
						mProgress.dismiss();
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mProgress.dismiss();
						// Network or parse errors use code 2, the same path as a non-zero "ret".
						mHandler.sendEmptyMessage(2);
					}
				});
		// The request goes on the queue owned by the application instance rather than a
		// per-activity one.
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

// 1: sent successfully, 2: sending failed
private Handler mHandler = new Handler(){
		
		// mHandler is created during field initialization on the main thread, so its messages are
		// handled there and the alerts can be shown safely.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what){
			case 1:
				DialogAlert alert = new DialogAlert(SendMsgActivity.this,"发信提示","发信成功！");
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// Sets the application-wide refresh flag before finishing.
						GallaDorAndroidApplication.settingWantsRefresh=true;
						finish();
					}
				});
				alert.show();
				break;
			case 2:
				DialogAlert alert1 = new DialogAlert(SendMsgActivity.this,"发信提示","发信失败，请重试!");
				alert1.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						// The failure alert keeps the screen open so the text can be sent again.
						GallaDorAndroidApplication.settingWantsRefresh=true;
					}
				});
				alert1.show();
				break;
			default:
				break;
			}
		}
	};	


	@Override
	protected String getPageTag() {
		// Fixed page tag supplied to the base class.
		return "SendMsgActivity";
	}
}
