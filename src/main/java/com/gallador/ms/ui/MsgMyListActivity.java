/*
 * Lists the user's messages page by page on top of PagedListActivity, which drives loading, paging
 * and clicks through the hooks here. The flag from isSys selects own or system messages both in
 * the request type and in the adapter. MsgSysListActivity flips that flag and uses its own layout.
 */
package com.gallador.ms.ui;

import com.gallador.ms.R;
import com.gallador.ms.adapter.MessageListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.model.userEntity.Message;
import com.gallador.ms.model.userEntity.MessageList;
import com.gallador.ms.ui.base.PagedListActivity;

import org.json.JSONObject;

/**
 * 我的短信: the user's messages, paged; a message opens the conversation with its sender.
 */
public class MsgMyListActivity extends PagedListActivity<Message, MessageList, MessageListAdapter> {

	public MsgMyListActivity() {
		this(R.layout.ui_mymsg, R.id.ListView_MyMsg_List, "我的短信");
	}

	/**
	 * Lets a subclass pass its own layout, list id and title while sharing the URL, parsing and
	 * click handling.
	 */
	protected MsgMyListActivity(int layoutId, int listViewId, String title) {
		super(layoutId, listViewId, title, new MessageList());
	}

	@Override
	protected String getUrl(int pageindex) {
		// type is 1 for system messages and 0 for the user's own. For example, page 2 of own
		// messages ends in type=0&pageindex=2.
		return ApiConfig.URL_MESSAGE_MYMESSAGES_REQUEST + "?token=" + mUserToken + "&type=" + (isSys() ? 1 : 0) + "&pageindex=" + pageindex;
	}

	@Override
	protected MessageList parse(JSONObject tj) {
		return UserDao.GetMyMessageList(tj);
	}

	@Override
	protected MessageListAdapter newAdapter() {
		return new MessageListAdapter(this, mListView, isSys());
	}

	@Override
	protected void setList(MessageList list) {
		mAdapter.setList(list);
	}

	@Override
	protected void onItemClick(Message item) {
		ActivityJumpControl.getInstance(this).gotoMsgContentActivity(item);
	}

	/**
	 * false: the user's own messages; MsgSysListActivity shows the system messages.
	 */
	protected boolean isSys() {
		return false;
	}
}
