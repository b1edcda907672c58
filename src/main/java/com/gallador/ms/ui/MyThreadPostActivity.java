/*
 * Lists the threads the user posted, page by page, through PagedListActivity's hooks. ThreadDao
 * parses a ForumThreadList and ForumThreadListAdapter shows it. Tapping a thread opens its
 * content.
 */
package com.gallador.ms.ui;

import com.gallador.ms.R;
import com.gallador.ms.adapter.ForumThreadListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.ThreadDao;
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;
import com.gallador.ms.ui.base.PagedListActivity;

import org.json.JSONObject;

/**
 * 我的帖子: the threads the user has posted, paged; a thread opens its content.
 */
public class MyThreadPostActivity extends PagedListActivity<ThreadDetail_Base, ForumThreadList, ForumThreadListAdapter> {

	public MyThreadPostActivity() {
		super(R.layout.ui_mythread_post, R.id.ListView_MyPost_ForumList, "我的帖子", new ForumThreadList());
	}

	@Override
	protected String getUrl(int pageindex) {
		// This is the same endpoint as the replies list. type=1 selects posted threads, while
		// MyThreadReplyActivity sends type=2.
		return ApiConfig.URL_USER_MYTHREAD_REQUEST + "?token=" + mUserToken + "&type=1&pageindex=" + pageindex;
	}

	@Override
	protected ForumThreadList parse(JSONObject tj) {
		return ThreadDao.GetForumThreadList(tj);
	}

	@Override
	protected ForumThreadListAdapter newAdapter() {
		return new ForumThreadListAdapter(this, mListView);
	}

	@Override
	protected void setList(ForumThreadList list) {
		mAdapter.setList(list);
	}

	@Override
	protected void onItemClick(ThreadDetail_Base item) {
		ActivityJumpControl.getInstance(this).gotoThreadDetailActivity(item);
	}
}
