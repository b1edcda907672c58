/*
 * Options menu for a forum post page. The caller passes the title, forum name and post ID through
 * init and the loaded post through setDetail. onOptionsItemSelected uses that state to open the
 * reply screen, hand the post to the share screen, save it to local favourites, or quit. Both
 * setters must run before the menu is used, because the handlers read the fields as they stand.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;

import com.gallador.local.BBSLocalCollect;
import com.gallador.local.LocalObjectFactory;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.ms.R;
import com.gallador.share.view.BaseOAuthManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 帖子内容页的Menu按钮响应
 * 
 */
public class BBSContentMenu extends BaseMenu {

	private PostItemDetail mDetail = null;
	private String mTitle = null;
	private String mForumName = null;
	private String mBBSUrl = "";
	private int mPostID;

	/**
	 * 构造函数，传入当前绑定的Activity。
	 * 
	 * @param owner
	 *            绑定的Activity句柄。
	 */
	public BBSContentMenu(Activity owner) {
		super(owner);
	}

	/**
	 * Also builds the share URL from the post ID, so a post with ID 42 points at page
	 * post_42_1.html.
	 */
	public void init(String title, String forumName, int postID) {
		mTitle = title;
		mForumName = forumName;
		mPostID = postID;
		mBBSUrl = "http://bbs.forum.example/post_" + this.mPostID + "_1.html";
	}

	public void setDetail(PostItemDetail detail) {
		mDetail = detail;
	}

	@Override
	protected int initMenu() {
		// Initialize menu resource
		return R.menu.bbs_content_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bbsContentMenuReply:
			MobclickAgent.onEvent(mOwner, "luntan10_click");
			ActivityJumpControl.getInstance(mOwner).gotoBBSReply(mTitle,
					mPostID);
			break;
		case R.id.bbsContentMenuShare:
			// Share data goes through static fields of BaseOAuthManager, so it is set before the
			// share activity starts, and a later share overwrites it.
			BaseOAuthManager.title = mTitle;
			BaseOAuthManager.forum = mForumName;
			BaseOAuthManager.urlAddress = mBBSUrl;
			ActivityJumpControl.getInstance(mOwner).gotoShareContentActivity();
			break;
		case R.id.bbsContentMenuCollect:
			// A fresh collection is loaded from local storage first, so the new item is appended
			// to the saved favourites. The store is written back only when addItem returns true,
			// yet the success dialog is shown either way.
			BBSLocalCollect collect = new BBSLocalCollect();
			LocalObjectFactory factory = LocalObjectFactory.getInstance(
					mOwner, collect);
			factory.instantiateInner();
			if (collect.addItem(mDetail))
				factory.storeObject();

			new AlertDialog.Builder(mOwner)
					.setTitle(R.string.alert_operation)
					.setMessage("加入收藏成功")
					.setPositiveButton(R.string.alert_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.bbsContentMenuExit:
			exitApp();
			break;
		}
		// Returns true for every item, including IDs not handled above.
		return true;
	}
}
