/*
 * Shows whether a user is signed in on the user-centre tab, and sends each entry tap to another
 * screen. onCreateView inflates the layout, makes this fragment the click listener for every id in
 * ENTRIES, and fills the account line. onResume fills it again, so changes made on other screens
 * show up. initUser asks UserManager for the current user each time, so the fragment keeps no copy
 * of the login state. Logging out clears the user and redraws the view at once.
 */
package com.gallador.ms.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallador.ms.R;
import com.gallador.ms.assistant.ActivityJumpControl;
import com.gallador.ms.assistant.UserManager;
import com.gallador.ms.model.userEntity.User;
import com.gallador.ms.ui.base.BaseFragment;

/**
 * 我的: the login state and the entries of the user centre.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

	private TextView mAccount;
	private View mLogoutLayout;

	/**
	 * Every id here must exist in ui_user, or findViewById returns null and the loop in
	 * onCreateView throws. An id added here also needs a case in onClick; without one its tap
	 * falls to default and does nothing.
	 */
	private static final int[] ENTRIES = { R.id.personal_login_account, R.id.mysign, R.id.personal_mycollect_text,
			R.id.personal_mypost_text, R.id.personal_myreply_text, R.id.personal_myfriend_text,
			R.id.personal_msg_my_text, R.id.personal_msg_sys_text, R.id.rl_notice, R.id.personal_notice_reply_text,
			R.id.personal_notice_aboutme_text, R.id.personal_notice_newthread_text, R.id.personal_other_text,
			R.id.menu_text_setting, R.id.personal_logout_button };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before initUser runs, because initUser passes it to UserManager.
		mActivity = getActivity();
		View view = inflater.inflate(R.layout.ui_user, container, false);
		mAccount = (TextView) view.findViewById(R.id.personal_login_account);
		mLogoutLayout = view.findViewById(R.id.personal_logout_layout);
		for (int id : ENTRIES) {
			view.findViewById(id).setOnClickListener(this);
		}
		initUser();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// back from login, register or logout elsewhere
		initUser();
	}

	private void initUser() {
		// A null user means nobody is signed in: the account line then asks for a login and the
		// logout row is hidden.
		User user = UserManager.getUserManager(mActivity).getUser();
		if (user == null) {
			mAccount.setText("点击登录");
			mLogoutLayout.setVisibility(View.GONE);
		} else {
			mAccount.setText(user.getUserName());
			mLogoutLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		ActivityJumpControl jump = ActivityJumpControl.getInstance(mActivity);
		switch (v.getId()) {
		case R.id.personal_login_account:
			// The account line opens login only when nobody is signed in; for a signed-in user the
			// tap does nothing.
			if (UserManager.getUserManager(mActivity).getUser() == null) {
				jump.gotoUserLoginActivity();
			}
			break;
		case R.id.mysign:
			jump.gotoMySignActivity();
			break;
		case R.id.personal_mycollect_text:
			jump.gotoMyCollectActivity();
			break;
		case R.id.personal_mypost_text:
			jump.gotoMyPostActivity();
			break;
		case R.id.personal_myreply_text:
			jump.gotoMyReplyActivity();
			break;
		case R.id.personal_myfriend_text:
			jump.gotoMyFirendActivity();
			break;
		case R.id.personal_msg_my_text:
			jump.gotoMyMsgActivity();
			break;
		case R.id.personal_msg_sys_text:
			jump.gotoSysMsgActivity();
			break;
		case R.id.rl_notice:
			jump.gotoMyNoticeActivity();
			break;
		case R.id.personal_notice_reply_text:
			jump.gotoNoticeReplyActivity();
			break;
		case R.id.personal_notice_aboutme_text:
			jump.gotoNoticeAboutMeActivity();
			break;
		case R.id.personal_notice_newthread_text:
			jump.gotoNoticeNewThreadActivity();
			break;
		case R.id.personal_other_text:
			jump.gotoOtherBingActivity();
			break;
		case R.id.menu_text_setting:
			jump.gotoSettingActivity();
			break;
		case R.id.personal_logout_button:
			// After cancelUser, the same initUser call switches the view to the logged-out state
			// without waiting for onResume.
			UserManager.getUserManager(mActivity).cancelUser();
			initUser();
			break;
		default:
			break;
		}
	}

	@Override
	public String getFragmentTag() {
		return "UserFragment";
	}
}
