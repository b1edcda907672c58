package com.gallador.ms.ui;

/**
 * 系统消息: the system messages, in the same list as the user's own messages.
 */
public class MsgSysListActivity extends MsgMyListActivity {

	@Override
	protected boolean isSys() {
		return true;
	}
}
