/*
 * Runs account requests such as login, logout, registration, profile, post and reply lists, the
 * app list and the verification code on background tasks, and returns each outcome to the
 * requesting UserController. The class itself only holds shared state: the Context, the input
 * Bundle and one UserBusiness built in the constructor. Each public BaseBussinessThread field
 * reads its arguments from the input Bundle, calls one UserBusiness method, writes the outcome
 * into a new result Bundle and hands it to sendUserDataThreadResult. That helper routes the result
 * by the "control" and "reqidZHX" entries. Every task finally removes itself from mThreads under
 * its lock.
 */
package com.gallador.business.thread;

import android.content.Context;
import android.os.Bundle;

import com.gallador.business.UserBusiness;
import com.gallador.control.UserController;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserBaseInfo;
import com.gallador.model.userEntity.UserMyPostThreadList;
import com.gallador.model.userEntity.UserMyReplyThreadList;
import com.gallador.model.userEntity.UserValiCode;

/**
 * 我的Thread
 * 
 */
public class UserBusinessThread extends Thread {
	Bundle bundle;
	UserController userController;
	UserBusiness userBusiness;
	/**
	 * Input Bundle from the caller; when it is null, every task skips its work and only removes
	 * itself from mThreads.
	 */
	Bundle data;
	Context context;

	public UserBusinessThread(Context con, Bundle data) {
		context = con;
		this.data = data;
		userBusiness = new UserBusiness(con);
	}

	/** 获取会员信息登录Thread */
	public BaseBussinessThread getUserData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				User user = new User();
				// Credentials go on a fresh User. The catch only logs and carries on, so login
				// still proceeds with whichever fields were set.
				try {
					user.setUserName(data.getString("userName"));
					user.setPassword(data.getString("passWord"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same User passed to getUserLoginData is returned under "user", next to the
				// login status under "status".
				ResultWithMessage m = userBusiness.getUserLoginData(user);
				bundle.putSerializable("user", user);
				bundle.putSerializable("status", m);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 获取会员信息登出Thread */
	public BaseBussinessThread getUserLogoutData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// Logout and register expect a serialized User under "user" rather than separate
				// name and password entries.
				User user = (User) data.getSerializable("user");
				ResultWithMessage m = userBusiness.getUserLoginoutData(user);
				bundle.putSerializable("user", user);
				bundle.putSerializable("status", m);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 注册 */
	public BaseBussinessThread getUserRegisterData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				User user = (User) data.getSerializable("user");
				ResultWithMessage m = userBusiness.getUserRegisterData(user);
				bundle.putSerializable("user", user);
				bundle.putSerializable("status", m);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 个人中心 */
	public BaseBussinessThread getUserCenterData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				User user = (User) data.getSerializable("user");
				// Only the token of the stored User is used. The profile comes back under "info"
				// with no separate status entry.
				UserBaseInfo m = userBusiness.getUserBaseInfo(user
						.getUserToken());
				bundle.putSerializable("info", m);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 我的帖子列表 */
	public BaseBussinessThread getUserPostThreadListData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// A missing page defaults to 1 here, unlike the humor list's 0. The token is
				// passed as given and is null if absent.
				UserMyPostThreadList list = userBusiness
						.getUserMyPostThreadList(data.getString("userToken"),
								data.getInt("page", 1));
				bundle.putSerializable("list", list);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 我的回复帖子列表 */
	public BaseBussinessThread getUserReplyThreadListData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				UserMyReplyThreadList list = userBusiness
						.getUserMyReplyThreadList(
								data.getString("userToken"), data.getInt(
										"page", 1));
				bundle.putSerializable("list", list);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 更多精品应用列表 */
	public BaseBussinessThread getMoreAppListData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// Only the routing entries of the input are read. The fresh MoreAppList given to
				// the business call is returned under "list" beside the status.
				MoreAppList list = new MoreAppList();
				ResultWithMessage m = userBusiness.getMoreAppList(list);
				bundle.putSerializable("list", list);
				bundle.putSerializable("status", m);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 获取验证码 */
	public BaseBussinessThread getUserValiCodeData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// Only the routing entries of the input are read. The new UserValiCode passed to
				// the business call goes back under "code".
				UserValiCode code = new UserValiCode();
				ResultWithMessage m = userBusiness.getUserValiCode(code);
				bundle.putSerializable("code", code);
				bundle.putSerializable("status", m);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/*---------------------------------------Thread---------------------------------------*/
	/**
	 * 发送结果至控制层
	 * 
	 * @param data
	 * @param bundle
	 * @param context
	 */
	private void sendUserDataThreadResult(Bundle data, Bundle bundle,
			Context context) {
		// Sending needs both a controller under "control" and a nonzero reqidZHX. A missing
		// reqidZHX reads as 0 and stops the send.
		if (data != null) {
			userController = (UserController) data.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			if (userController != null && reqinZHX != 0) {
				userController.sendRequest(reqinZHX, bundle, context);
			}
		}
	}
}
