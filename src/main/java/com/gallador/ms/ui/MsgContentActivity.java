/*
 * Shows the conversation between the signed-in user and one other user, named by the Message
 * passed as extra msg. onCreate binds the views and an adapter that reads the mList field, then
 * getData requests the messages with the user's token and the other name. A successful response
 * swaps mList and tells the adapter to redraw. A failed or rejected request shows the failure
 * view, and tapping that view shows the loading view and requests again.
 */
package com.gallador.ms.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gallador.ms.R;
import com.gallador.ms.GallaDorAndroidApplication;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.model.userEntity.Message;
import com.gallador.ms.model.userEntity.MessageList;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.base.BaseActivity;
import com.gallador.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 短信内容: the messages exchanged with the sender of the message it is opened with (extra "msg").
 */
public class MsgContentActivity extends BaseActivity implements View.OnClickListener {

	Message mMessage;
	/**
	 * Starts empty so the adapter can report a count before the first response; it is replaced,
	 * not filled, when data arrives.
	 */
	MessageList mList = new MessageList();
	ListView mListView;
	LinearLayout listLoading;
	LinearLayout loadFaillayout;
	LayoutInflater mInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_msgcontent);
		mInflater = LayoutInflater.from(this);
		mMessage = (Message) getIntent().getSerializableExtra("msg");

		((TextView) findViewById(R.id.txTitleCaption)).setText(mMessage.getOtherName());
		findViewById(R.id.title_left_back_layout).setOnClickListener(this);
		listLoading = (LinearLayout) findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) findViewById(R.id.view_load_fail);
		loadFaillayout.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.msgcontent);
		mListView.setAdapter(mAdapter);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_back_layout:
			finish();
			break;
		case R.id.view_load_fail:
			listLoading.setVisibility(View.VISIBLE);
			loadFaillayout.setVisibility(View.GONE);
			getData();
			break;
		default:
			break;
		}
	}

	private void getData() {
		// Stays empty when nobody is signed in, so the request still goes out with an empty token.
		String token = "";
		User mUser = UserManager.getUserManager(this).getUser();
		if (mUser != null) {
			token = mUser.getUserToken();
		}
		String otherName = "";
		try {
			// The name is percent-encoded as GB2312 for the query string; if that charset is not
			// supported, it stays empty.
			otherName = URLEncoder.encode(mMessage.getOtherName(), "gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ApiConfig.URL_MESSAGE_USER_REQUEST + "?token=" + token + "&othername=" + otherName;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject tj) {
						// Every response ends the loading state, whether it succeeds or not.
						listLoading.setVisibility(View.GONE);
						if (JSONUtils.getInt(tj, "ret", 1) == 0) {
							// The adapter reads mList on each call, so assigning the new list and
							// notifying is enough to redraw.
							mList = UserDao.GetMyMessageList(tj);
							mAdapter.notifyDataSetChanged();
							mListView.setVisibility(View.VISIBLE);
						} else {
							loadFaillayout.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listLoading.setVisibility(View.GONE);
						loadFaillayout.setVisibility(View.VISIBLE);
					}
				});
		// No cached answer is reused, so a retry from the failure view always reaches the network.
		request.setShouldCache(false);
		GallaDorAndroidApplication.getInstance().mQueue.add(request);
	}

	/**
	 * Created in a field initializer, before onCreate attaches it to the list view; it reads mList
	 * and mInflater at call time.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		public int getCount() {
			return mList.getCount();
		}

		public Object getItem(int position) {
			return mList.getObject(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is passed in. Recycled rows have
				// every field overwritten below.
				convertView = mInflater.inflate(R.layout.msg_content_item, null);
			}
			Message item = mList.getDataList().get(position);
			((TextView) convertView.findViewById(R.id.message_username)).setText(item.getUserName());
			((TextView) convertView.findViewById(R.id.message_date)).setText(item.getDate());
			((TextView) convertView.findViewById(R.id.message_client)).setText(Html.fromHtml(item.getMessge()));
			return convertView;
		}
	};

	@Override
	protected String getPageTag() {
		return "MsgContentActivity";
	}
}
