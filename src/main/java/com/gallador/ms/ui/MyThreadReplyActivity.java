/*
 * Lists the threads the user replied to, page by page, through PagedListActivity's hooks.
 * ThreadDao.GetThreadReplyList parses a HomeThreadList and HomeThreadListAdapter shows it. Tapping
 * a thread opens its content.
 */
package com.gallador.ms.ui;

import com.gallador.ms.R;
import com.gallador.ms.adapter.HomeThreadListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.model.bbsEntity.HomeThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.PagedListActivity;

import org.json.JSONObject;

/**
 * 我的回复: the threads the user has replied to, paged; a thread opens its content.
 */
public class MyThreadReplyActivity extends PagedListActivity<ThreadDetail_Base, HomeThreadList, HomeThreadListAdapter> {

	public MyThreadReplyActivity() {
		super(R.layout.ui_mythread_reply, R.id.ListView_MyReply_ForumList, "我的回复", new HomeThreadList());
	}

	@Override
	protected String getUrl(int pageindex) {
		// type=2 on the same endpoint as the posted-threads list asks for replies. Its answer is
		// read with a different parser than the one type=1 uses.
		return ApiConfig.URL_USER_MYTHREAD_REQUEST + "?token=" + mUserToken + "&type=2&pageindex=" + pageindex;
	}

	@Override
	protected HomeThreadList parse(JSONObject tj) {
		return ThreadDao.GetThreadReplyList(tj);
	}

	@Override
	protected HomeThreadListAdapter newAdapter() {
		return new HomeThreadListAdapter(this, mListView);
	}

	@Override
	protected void setList(HomeThreadList list) {
		mAdapter.setList(list);
	}

	@Override
	protected void onItemClick(ThreadDetail_Base item) {
		ActivityJumpControl.getInstance(this).gotoThreadDetailActivity(item);
	}
}
