package com.gallador.ms.ui;

import com.gallador.ms.R;

/**
 * 系统消息: the system messages, in the same list as the user's own messages.
 */
public class MsgSysListActivity extends MsgMyListActivity {

	public MsgSysListActivity() {
		super(R.layout.ui_systemmsg, R.id.ListView_SystemMsg_List, "系统消息");
	}

	@Override
	protected boolean isSys() {
		return true;
	}
}
