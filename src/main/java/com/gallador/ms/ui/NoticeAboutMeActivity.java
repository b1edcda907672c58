package com.gallador.ms.ui;

/**
 * 提到我的: one kind of the user's notices.
 */
public class NoticeAboutMeActivity extends MyNoticeActivity {

	@Override
	protected int getNoticeType() {
		return 2;
	}

	@Override
	protected String getListTitle() {
		return "提到我的";
	}
}
