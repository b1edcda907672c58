/*
 * Bottom tab bar with five image buttons, numbered 1 to 5 for home, forum, book, more and user
 * centre. The constructor finds them in the given view and gives the tab whose number is passed as
 * current its selected image. It wires each button to log an analytics event and jump to its page.
 * The current tab's own button does nothing when pressed.
 */
package com.gallador.assistant;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gallador.ms.R;
import com.umeng.analytics.MobclickAgent;

public class BottomTool{
	
	private Activity mOwner = null;
	private ImageView mHomeButton = null;
	private ImageView mForumButton = null;
	private ImageView mBookButton = null;
	private ImageView mMoreButton = null;
	private ImageView mUserCenterButton = null;
	/**
	 * Tab number of the page that owns this bar; it decides both the highlighted image and which
	 * button ignores clicks.
	 */
	private int mCurrent;

	public BottomTool(Activity owner, View view, int current) {
		mOwner = owner;

		mHomeButton = (ImageView) view.findViewById(R.id.homeButton);
		mForumButton = (ImageView) view.findViewById(R.id.forumButton);
		mBookButton = (ImageView) view.findViewById(R.id.bookButton);
		mMoreButton = (ImageView) view.findViewById(R.id.moreButton);
		mUserCenterButton = (ImageView) view.findViewById(R.id.usercenterButton);
		mCurrent = current;
		initImages();

		mHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Pressing the tab already shown is ignored, so no event is logged and no jump is
				// made.
				if (mCurrent != 1) {
					MobclickAgent.onEvent(mOwner, "luntan14_click");
					ActivityJumpControl.getInstance(mOwner).gotoBBSHome();
				}
			}
		});
		
		mForumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrent != 2) {
					MobclickAgent.onEvent(mOwner, "luntan5_click");
					ActivityJumpControl.getInstance(mOwner).gotoBBSTree();
				}
			}
		});
		
		mBookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrent != 3) {
					MobclickAgent.onEvent(mOwner, "luntan6_click");
					ActivityJumpControl.getInstance(mOwner).gotoBookHome();
				}
			}
		});
		
		mMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrent != 4) {
					MobclickAgent.onEvent(mOwner, "luntan7_click");
					ActivityJumpControl.getInstance(mOwner).gotoBottomMore();
				}
			}
		});
		
		mUserCenterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCurrent != 5) {
					MobclickAgent.onEvent(mOwner, "luntan13_click");
					ActivityJumpControl.getInstance(mOwner).gotoUserCenter();
				}
			}
		});
	}

	/**
	 * Enables or disables all five buttons together; a disabled button receives no clicks, so its
	 * handler does not run.
	 */
	public void setImagesEnable(boolean value) {
		mHomeButton.setEnabled(value);
		mForumButton.setEnabled(value);
		mBookButton.setEnabled(value);
		mMoreButton.setEnabled(value);
		mUserCenterButton.setEnabled(value);
	}

	private void initImages() {
		// Any number outside 1 to 5 leaves every button with its layout image, and then no button
		// ignores clicks.
		switch (mCurrent) {
			case 1:
				mHomeButton.setImageResource(R.drawable.bbs_home_selected);
				break;
			case 2:
				mForumButton.setImageResource(R.drawable.bbs_forum_selected);
				break;
			case 3:
				mBookButton.setImageResource(R.drawable.bbs_book_selected);
				break;
			case 4:
				mMoreButton.setImageResource(R.drawable.bbs_more_selected);
				break;
			case 5:
				mUserCenterButton.setImageResource(R.drawable.bbs_user_selected);
				break;
		}
	}
}
