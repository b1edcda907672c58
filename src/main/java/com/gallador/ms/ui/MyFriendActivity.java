/*
 * Lists the user's friends page by page through PagedListActivity's hooks. The URL carries the
 * token and page index, UserDao parses a FriendList, and FriendListAdapter shows it. Tapping a
 * friend opens the screen for sending that friend a message.
 */
package com.gallador.ms.ui;

import com.gallador.ms.R;
import com.gallador.ms.adapter.FriendListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.model.userEntity.Friend;
import com.gallador.ms.model.userEntity.FriendList;
import com.gallador.ms.ui.base.PagedListActivity;

import org.json.JSONObject;

/**
 * 我的好友: the user's friends, paged; a friend opens the send-message screen.
 */
public class MyFriendActivity extends PagedListActivity<Friend, FriendList, FriendListAdapter> {

	public MyFriendActivity() {
		super(R.layout.ui_myfriends, R.id.ListView_MyFriend_ForumList, "我的好友", new FriendList());
	}

	@Override
	protected String getUrl(int pageindex) {
		// The base class sets mUserToken before the first request; it is empty when no user is
		// signed in.
		return ApiConfig.URL_MESSAGE_MYFRENDS_REQUEST + "?token=" + mUserToken + "&pageindex=" + pageindex;
	}

	@Override
	protected FriendList parse(JSONObject tj) {
		return UserDao.GetMyFriendList(tj);
	}

	@Override
	protected FriendListAdapter newAdapter() {
		return new FriendListAdapter(this, mListView);
	}

	@Override
	protected void setList(FriendList list) {
		mAdapter.setList(list);
	}

	@Override
	protected void onItemClick(Friend item) {
		ActivityJumpControl.getInstance(this).gotoSendMsgActivity(item);
	}
}
