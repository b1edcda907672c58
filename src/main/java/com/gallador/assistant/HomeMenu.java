/*
 * Options menu for the forum home page, whose tabs are hosted as child activities. refresh reloads
 * whichever tab is showing by re-checking its tab button on the owning HomeActivity.
 * onOptionsItemSelected opens favourites, history, feedback or settings, or exits the app.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.MenuItem;

import com.gallador.Util.GlobalConstant;
import com.gallador.ms.HomeActivity;
import com.gallador.ms.HomeHeadLineActivity;
import com.gallador.ms.HomeHistoryActivity;
import com.gallador.ms.HomeHotLineActivity;
import com.gallador.ms.HomeMilPhotoActivity;
import com.gallador.ms.HomePengfuListActivity;
import com.gallador.ms.R;

/**
 * BBS主页的Menu按钮响应
 * 
 */
public class HomeMenu extends BaseMenu {

	/**
	 * 构造函数，传入当前绑定的Activity。
	 * 
	 * @param owner
	 *            绑定的Activity句柄。
	 */
	public HomeMenu(Activity owner) {
		super(owner);
	}

	@Override
	protected int initMenu() {
		// Initialize menu resource
		return R.menu.bbs_home_menu;
	}

	/**
	 * The owner must be both an ActivityGroup and a HomeActivity, since it is cast to each. The
	 * class of the child activity picks the tab: a HomeMilPhotoActivity, for example, gives type
	 * 2, so mPicButton is toggled.
	 */
	public void refresh() {
		mRefreshStatus = 1;

		int type = 0;

		Activity current = ((ActivityGroup) mOwner).getCurrentActivity();

		if (current instanceof HomeHeadLineActivity) {
			type = 1;
		} else if (current instanceof HomeMilPhotoActivity) {
			type = 2;
		} else if (current instanceof HomeHotLineActivity) {
			type = 3;
		} else if (current instanceof HomeHistoryActivity) {
			type = 4;
		} else if (current instanceof HomePengfuListActivity) {
			type = 5;
		}

		// 重新勾选当前标签以触发页面重新加载
		((HomeActivity) mOwner).mOldSelect = 99;
		// Setting false and then true makes the button change state even though it was already
		// checked. An unknown child activity gives type 0 and toggles nothing, though
		// mRefreshStatus and mOldSelect are still changed.
		switch (type) {
		case 1:
			((HomeActivity) mOwner).mHotButton.setChecked(false);
			((HomeActivity) mOwner).mHotButton.setChecked(true);
			break;
		case 2:
			((HomeActivity) mOwner).mPicButton.setChecked(false);
			((HomeActivity) mOwner).mPicButton.setChecked(true);
			break;
		case 3:
			((HomeActivity) mOwner).mEssButton.setChecked(false);
			((HomeActivity) mOwner).mEssButton.setChecked(true);
			break;
		case 4:
			((HomeActivity) mOwner).mHisButton.setChecked(false);
			((HomeActivity) mOwner).mHisButton.setChecked(true);
			break;
		case 5:
			((HomeActivity) mOwner).mFishingButton.setChecked(false);
			((HomeActivity) mOwner).mFishingButton.setChecked(true);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.bbsHomeMenuUser:
			ActivityJumpControl.getInstance(mOwner).gotoBBSCollect();
			break;
		case R.id.bbsHomeMenuRefresh:
			ActivityJumpControl.getInstance(mOwner).gotoBBSHistory();
			break;
		case R.id.bbsHomeMenuFeedback:
			// Feedback opens with a fixed Chinese title and the feedback ID from GlobalConstant.
			ActivityJumpControl.getInstance(mOwner).gotogotoFeedback("意见反馈",
					GlobalConstant.FEEDBACK_ID);
			break;
		case R.id.bbsHomeMenuSetting:
			ActivityJumpControl.getInstance(mOwner).gotoSetting();
			break;
		case R.id.bbsHomeMenuExit:
			exitApp();
			break;
		}
		return true;
	}
}
