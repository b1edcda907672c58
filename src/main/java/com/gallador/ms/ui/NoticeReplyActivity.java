package com.gallador.ms.ui;

/**
 * 回帖提醒: one kind of the user's notices.
 */
public class NoticeReplyActivity extends MyNoticeActivity {

	@Override
	protected int getNoticeType() {
		return 1;
	}

	@Override
	protected String getListTitle() {
		return "回帖提醒";
	}
}
