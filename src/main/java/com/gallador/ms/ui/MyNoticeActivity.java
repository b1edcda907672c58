/*
 * Lists the user's notices page by page through PagedListActivity's hooks. The notice kind sent to
 * the server comes from getNoticeType, which subclasses override, so one class serves every notice
 * screen. Tapping a notice opens its thread.
 */
package com.gallador.ms.ui;

import com.gallador.ms.R;
import com.gallador.ms.adapter.NoticeListAdapter;
import com.gallador.ms.api.ApiConfig;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.dao.UserDao;
import com.gallador.ms.model.userEntity.MyNotice;
import com.gallador.ms.model.userEntity.NoticeList;
import com.gallador.ms.ui.base.PagedListActivity;

import org.json.JSONObject;

/**
 * 我的提醒: the user's notices, paged; a notice about a thread opens it.
 */
public class MyNoticeActivity extends PagedListActivity<MyNotice, NoticeList, NoticeListAdapter> {

	public MyNoticeActivity() {
		super(R.layout.ui_notice, R.id.ListView_MyNotice_List, "我的提醒", new NoticeList());
	}

	@Override
	protected String getUrl(int pageindex) {
		// getNoticeType is read for each request, so a subclass's kind applies from the first load
		// on. For example, the first page of mentions ends in type=2&pageindex=1.
		return ApiConfig.URL_MESSAGE_NOTICE_REQUEST + "?token=" + mUserToken + "&type=" + getNoticeType() + "&pageindex=" + pageindex;
	}

	@Override
	protected NoticeList parse(JSONObject tj) {
		return UserDao.GetMyNoticeList(tj);
	}

	@Override
	protected NoticeListAdapter newAdapter() {
		return new NoticeListAdapter(this, mListView);
	}

	@Override
	protected void setList(NoticeList list) {
		mAdapter.setList(list);
	}

	@Override
	protected void onItemClick(MyNotice item) {
		// A notice without a thread id above zero has nothing to open, so the tap is ignored.
		if (item.getThreadID() > 0) {
			ActivityJumpControl.getInstance(this).gotoThreadDetailActivity(item.getThreadID());
		}
	}

	/**
	 * 0 all notices; the subclasses ask for one kind: 1 replies, 2 mentions, 3 new threads.
	 */
	protected int getNoticeType() {
		return 0;
	}
}
