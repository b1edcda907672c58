package com.gallador.ms.ui;

/**
 * 新帖提醒: one kind of the user's notices.
 */
public class NoticeNewThreadActivity extends MyNoticeActivity {

	@Override
	protected int getNoticeType() {
		return 3;
	}

	@Override
	protected String getListTitle() {
		return "新帖提醒";
	}
}
