/*
 * Options menu for the forum board page: the base class inflates the menu that initMenu returns,
 * and each selection logs an analytics event and opens either the browsing history or the
 * favourites list.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.view.MenuItem;

import com.gallador.ms.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 论坛版块页的Menu按钮响应
 * 
 */
public class BBSNativeMenu extends BaseMenu {

	/**
	 * 构造函数，传入当前绑定的Activity。
	 * 
	 * @param owner
	 *            绑定的Activity句柄。
	 */
	public BBSNativeMenu(Activity owner) {
		super(owner);
	}

	@Override
	protected int initMenu() {
		// Initialize menu resource
		return R.menu.bbs_tree_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bbsTreeMenuHistroy:
			MobclickAgent.onEvent(mOwner, "luntan9_click");
			ActivityJumpControl.getInstance(mOwner).gotoBBSHistory();
			break;
		case R.id.bbsTreeMenuCollect:
			MobclickAgent.onEvent(mOwner, "luntan8_click");
			ActivityJumpControl.getInstance(mOwner).gotoBBSCollect();
			break;
		}
		return true;
	}

}
