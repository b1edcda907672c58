/*
 * Options menu for the reading home page: for each selected item it logs an analytics event and
 * opens the local book shelf or book search, or exits the app.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.view.MenuItem;

import com.gallador.ms.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 读书主页的Menu按钮响应
 * 
 */
public class BookHomeMenu extends BaseMenu {

	/**
	 * 构造函数，传入当前绑定的Activity。
	 * 
	 * @param owner
	 *            绑定的Activity句柄。
	 */
	public BookHomeMenu(Activity owner) {
		super(owner);
	}

	@Override
	protected int initMenu() {
		// Initialize menu resource
		return R.menu.book_home_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bookHomeShift:
			MobclickAgent.onEvent(mOwner, "dushu7_click");
			ActivityJumpControl.getInstance(mOwner).gotoLocalBookActivity();
			break;
		case R.id.bookHomeSearch:
			MobclickAgent.onEvent(mOwner, "dushu8_click");
			ActivityJumpControl.getInstance(mOwner).gotoBookSearch();
			break;
		case R.id.bookHomeMenuExit:
			exitApp();
			break;
		}
		// Unmatched item IDs fall through and still report the event as handled.
		return true;
	}
}
