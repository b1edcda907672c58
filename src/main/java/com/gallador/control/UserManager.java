/*
 * Keeps one process-wide holder of the logged-in user. The user is loaded lazily from TokenStore
 * through the most recently supplied Activity, and cancelUser clears it both in memory and in
 * TokenStore.
 */
package com.gallador.control;

import android.app.Activity;

import com.gallador.local.TokenStore;
import com.gallador.model.userEntity.User;

/**
 * 用户数据管理器
 * @category UI层封装的控制器 负责获取和清除登录用户数据
 */
public class UserManager {
	/** 实例对象，用户是单例的操作 */
	private static UserManager mInstance = null;
	/** 获取登录用户信息 */
	protected User mUser = null;
	protected Activity mOwner = null;

	private UserManager(Activity owner) {
		this.mOwner = owner;
	}

	// 单例模式
	public static UserManager getUserManager(Activity owner) {
		if (null == mInstance) {
			mInstance = new UserManager(owner);
		} else {
			mInstance.mOwner = owner;
		}
		return mInstance;
	}

	/***
	 * 获取登录用户信息（mUser），令牌为空时返回null
	 */
	public User getUser() {
		if (mUser == null) {
			mUser = TokenStore.fetchUser(mOwner);
		}

		// A user whose token is blank after trimming counts as logged out, so null is returned and
		// the next call reloads from TokenStore.
		if (mUser != null && "".equals(mUser.getUserToken().trim())) {
			mUser = null;
		}

		return mUser;
	}

	public void cancelUser() {
		this.mUser = null;
		TokenStore.clearUser(this.mOwner);
	}
}
