/*
 * Routes user-related messages in two phases. A request id (login, register, user center, post
 * list, reply list, logout, more-app list, validation code) adds this controller and its paired
 * reply id to the incoming bundle and starts one thread of a new UserBusinessThread. When the
 * paired reply id arrives, its results are copied into a fresh bundle and passed to execute with
 * the matching _BACK id. The context, bundle and data fields are replaced on every message, so
 * they only reflect the latest call.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.Util.EnumMessageID;
import com.gallador.business.thread.UserBusinessThread;

import java.io.Serializable;

/**
 * 用户action控制器
 */
public class UserController extends BaseController implements Serializable {

	/**
	 * Set from msg.obj on each message; if obj is not a Context, the cast throws a
	 * ClassCastException before any case runs.
	 */
	Context context;
	Bundle bundle;
	/**
	 * Outgoing result bundle, recreated per message so values from an earlier reply never leak
	 * into a later _BACK call.
	 */
	Bundle data;

	@Override
	protected void prcessMessage(Message msg) {

		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();

		switch (msg.what) {

		case EnumMessageID.GetUserLogin:
			// The controller travels inside the bundle handed to the thread, which is why the
			// class implements Serializable: putSerializable accepts only Serializable values. The
			// bundle is msg.getData() itself, so the message's own data is changed in place.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserLogina);
			UserBusinessThread getUserDataThread = new UserBusinessThread(
					context, bundle);
			// Each request case builds its own UserBusinessThread and starts a different thread
			// field on it, so no two requests share one object.
			getUserDataThread.getUserData_Thread.start();
			break;

		case EnumMessageID.GetUserLogina:

			// Reply case: only the listed keys are forwarded, and a key the thread did not set is
			// copied as null rather than skipped, since getSerializable returns null for absent
			// keys.
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserLogin_BACK, data);
			break;

		case EnumMessageID.GetUserRegister:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserRegistera);
			UserBusinessThread getUserRegisterDataThread = new UserBusinessThread(
					context, bundle);
			getUserRegisterDataThread.getUserRegisterData_Thread.start();
			break;

		case EnumMessageID.GetUserRegistera:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserRegister_BACK, data);
			break;

		case EnumMessageID.GetUserCenter:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserCentera);
			UserBusinessThread getUserCenterDataThread = new UserBusinessThread(
					context, bundle);
			getUserCenterDataThread.getUserCenterData_Thread.start();
			break;

		case EnumMessageID.GetUserCentera:
			// The user center reply forwards just "info", with no "status" key, unlike login,
			// register and logout.
			data.putSerializable("info", bundle.getSerializable("info"));
			execute(EnumMessageID.GetUserCenter_BACK, data);
			break;

		case EnumMessageID.GetUserPostList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserPostLista);
			UserBusinessThread getUserPostThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserPostThreadDataThread.getUserPostThreadListData_Thread
					.start();
			break;

		// Post and reply list results share the "list" key; only the message id tells them apart.
		case EnumMessageID.GetUserPostLista:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetUserPostList_BACK, data);
			break;

		case EnumMessageID.GetUserReplyList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserReplyLista);
			UserBusinessThread getUserReplyThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserReplyThreadDataThread.getUserReplyThreadListData_Thread
					.start();
			break;

		case EnumMessageID.GetUserReplyLista:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetUserReplyList_BACK, data);
			break;

		case EnumMessageID.GetUserLogout:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserLogouta);
			UserBusinessThread getUserLogoutDataThread = new UserBusinessThread(
					context, bundle);
			getUserLogoutDataThread.getUserLogoutData_Thread.start();
			break;

		case EnumMessageID.GetUserLogouta:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserLogout_BACK, data);
			break;

		case EnumMessageID.GetMoreAppList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetMoreAppLista);
			UserBusinessThread getMoreAppListDataThread = new UserBusinessThread(
					context, bundle);
			getMoreAppListDataThread.getMoreAppListData_Thread.start();
			break;

		case EnumMessageID.GetMoreAppLista:
			// The more-app list and validation code replies forward "status" as well as their
			// payload.
			data.putSerializable("list", bundle.getSerializable("list"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetMoreAppList_BACK, data);
			break;

		case EnumMessageID.GetUserValiCode:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetUserValiCodea);
			UserBusinessThread getUserValiCodeDataThread = new UserBusinessThread(
					context, bundle);
			getUserValiCodeDataThread.getUserValiCodeData_Thread.start();
			break;

		case EnumMessageID.GetUserValiCodea:
			data.putSerializable("code", bundle.getSerializable("code"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetUserValiCode_BACK, data);
			break;

		}

	}

}
