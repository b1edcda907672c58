/*
 * Options menu for a book comment page: it keeps the book title, book ID and chapter ID given to
 * the constructor and uses them to open the comment list, besides offering the local book shelf
 * and exit.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.view.MenuItem;

import com.gallador.ms.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 书籍评论页的Menu按钮响应
 * 
 */
public class BookCommonMenu extends BaseMenu {
	private String mTitle;
	private int mBookID;
	private int mChapterID;
	/**
	 * 构造函数，传入当前绑定的Activity。
	 * 
	 * @param owner
	 *            绑定的Activity句柄。
	 */
	public BookCommonMenu(Activity owner, String title, int bookID, int chapterID) {
		super(owner);
		mTitle = title;
		mBookID = bookID;
		mChapterID = chapterID;
	}

	@Override
	protected int initMenu() {
		// Initialize menu resource
		return R.menu.book_common_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bookCommonMenuShift:
			MobclickAgent.onEvent(mOwner, "dushu7_click");
			ActivityJumpControl.getInstance(mOwner).gotoLocalBookActivity();
			break;
		case R.id.bookCommonMenuCommon:
			// A book ID of 0 or less skips both the analytics event and the jump, so the item does
			// nothing.
			if (mBookID > 0){
				MobclickAgent.onEvent(mOwner, "dushu9_click");
				ActivityJumpControl.getInstance(mOwner).gotoBookCommonList(mTitle, mBookID, mChapterID);
			}
			break;
		case R.id.bookCommonMenuExit:
			exitApp();
			break;
		}
		return true;
	}
}
