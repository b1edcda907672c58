package com.gallador.share.view;

import static com.gallador.yzdd.QuizScreensTest.dialogSaying;
import static com.gallador.yzdd.QuizScreensTest.next;
import static com.gallador.yzdd.QuizScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gallador.Util.SharedPreferencesUtil;
import com.gallador.assistant.ActivityJumpControl;
import com.gallador.control.UserManager;
import com.gallador.local.TokenStore;
import com.gallador.model.userEntity.User;
import com.gallador.ms.R;
import com.gallador.ms.UserManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a thread, started as the thread screens start it (gotoShareContentActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	@Test
	public void sharingWithNoBoundAccountLeadsToBinding() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		User user = new User();
		user.setUserName("分享者");
		user.setUserToken("token-of-a-logged-in-user");
		UserManager.getUserManager(host).cancelUser();
		TokenStore.storeUser(host, user);
		// the account screen marks every account without a stored token as not bound
		ActivityJumpControl.getInstance(host).gotoUserManager();
		next(host).finish();
		assertFalse(SharedPreferencesUtil.getPref(host).getBoolean("isBoundSina", true));

		BaseOAuthManager.title = "新型战机首飞";
		BaseOAuthManager.forum = "军事新闻";
		BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_1_1.html";
		ActivityJumpControl.getInstance(host).gotoShareContentActivity();
		Activity share = next(host);
		// nothing to share to: the share screen hands over to the account screen and closes
		assertTrue(share.isFinishing());
		Intent intent = shadowOf(share).getNextStartedActivity();
		assertEquals(UserManagerActivity.class.getName(), intent.getComponent().getClassName());

		// binding Tencent Weibo there opens its bind page, which no Tencent host can serve
		Activity manager = Robolectric.buildActivity(UserManagerActivity.class, intent).setup().get();
		manager.findViewById(R.id.loginedBoundToQQ).performClick();
		Intent bind = shadowOf(manager).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), bind.getComponent().getClassName());
		assertFalse(bind.getBooleanExtra("isSina", true));
		Activity page = Robolectric.buildActivity(ShareActivity.class, bind).setup().get();
		waitFor(() -> dialogSaying("绑定界面获取失败！") != null);
		dialogSaying("绑定界面获取失败！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(page::isFinishing);
	}

	@Test
	public void sharingWithNoTokensReportsFailure() throws Exception {
		Activity share = shareAThreadWithNoTokens();
		assertEquals("新型战机首飞 http://bbs.forum.example/post_1_1.html",
				((TextView) share.findViewById(R.id.shareContentBody)).getText().toString());
		// never bound nor unbound on the account screen: every account counts as bound
		assertTrue(((CheckBox) share.findViewById(R.id.shareSinaCheck)).isChecked());
		share.findViewById(R.id.txTitleRightButton).performClick();
		assertEquals("人人分享失败", ShadowToast.getTextOfLatestToast());
		waitFor(share::isFinishing);
		// what the thread screens show on return: Sina and Tencent sharing failed
		assertEquals(2, ShareFacade.getShareStatus(true));
		assertEquals(2, ShareFacade.getShareStatus(false));
	}

	@Test
	public void textPastTheLimitIsCutTo140AndNothingIsLeft() throws Exception {
		Activity share = shareAThreadWithNoTokens();
		StringBuilder text = new StringBuilder();
		while (text.length() < 149)
			text.append("一二三四五六七八九十");
		text.setLength(149);
		text.append("完");
		EditText body = share.findViewById(R.id.shareContentBody);
		body.setText(text);
		assertEquals(text.substring(0, 140), body.getText().toString());
		assertEquals("还可以输入0个字", ((TextView) share.findViewById(R.id.shareContentStatus)).getText().toString());
		share.finish();
	}

	/** The share screen for a thread, started with no share tokens kept from before. */
	private static Activity shareAThreadWithNoTokens() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ShareFacade.clearShare();
		BaseOAuthManager.title = "新型战机首飞";
		BaseOAuthManager.forum = "";
		BaseOAuthManager.urlAddress = "http://bbs.forum.example/post_1_1.html";
		ActivityJumpControl.getInstance(host).gotoShareContentActivity();
		Activity share = next(host);
		return share;
	}
}
