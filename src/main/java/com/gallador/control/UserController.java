package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.business.thread.UserBusinessThread;

import java.io.Serializable;

/**
 * 用户action控制器
 */
public class UserController extends BaseController implements Serializable {

	Context context;
	Bundle bundle;
	Bundle data;

	/**
	 * Requests (xx01) put this controller and the matching reply code into the incoming bundle and
	 * start a worker thread. Replies (xx02) copy the result keys into a new bundle and pass it on
	 * as xx04. Unmatched codes do nothing.
	 */
	@Override
	protected void prcessMessage(Message msg) {

		// msg.obj must be a Context, or this cast throws ClassCastException.
		context = (Context) msg.obj;
		bundle = msg.getData();
		// A new bundle per message, so a payload already passed to execute is never changed by a
		// later message.
		data = new Bundle();

		switch (msg.what) {

		case 400101:
			// reqidZHX is set to the reply code that has its own case below; keep the two in step
			// when adding a request.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400102);
			UserBusinessThread getUserDataThread = new UserBusinessThread(
					context, bundle);
			getUserDataThread.getUserData_Thread.start();
			break;

		case 400102:

			// A key missing from the reply bundle is copied as null rather than skipped.
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400104, data);
			break;

		case 400201:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400202);
			UserBusinessThread getUserRegisterDataThread = new UserBusinessThread(
					context, bundle);
			getUserRegisterDataThread.getUserRegisterData_Thread.start();
			break;

		case 400202:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400204, data);
			break;

		case 400301:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400302);
			UserBusinessThread getUserCenterDataThread = new UserBusinessThread(
					context, bundle);
			getUserCenterDataThread.getUserCenterData_Thread.start();
			break;

		case 400302:
			data.putSerializable("info", bundle.getSerializable("info"));
			execute(400304, data);
			break;

		case 400401:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400402);
			UserBusinessThread getUserPostThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserPostThreadDataThread.getUserPostThreadListData_Thread
					.start();
			break;

		case 400402:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(400404, data);
			break;

		case 400501:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400502);
			UserBusinessThread getUserReplyThreadDataThread = new UserBusinessThread(
					context, bundle);
			getUserReplyThreadDataThread.getUserReplyThreadListData_Thread
					.start();
			break;

		case 400502:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(400504, data);
			break;

		case 400601:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400602);
			UserBusinessThread getUserLogoutDataThread = new UserBusinessThread(
					context, bundle);
			getUserLogoutDataThread.getUserLogoutData_Thread.start();
			break;

		case 400602:
			data.putSerializable("user", bundle.getSerializable("user"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400604, data);
			break;

		case 400701:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400702);
			UserBusinessThread getMoreAppListDataThread = new UserBusinessThread(
					context, bundle);
			getMoreAppListDataThread.getMoreAppListData_Thread.start();
			break;

		case 400702:
			data.putSerializable("list", bundle.getSerializable("list"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400704, data);
			break;

		case 400801:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					400802);
			UserBusinessThread getUserValiCodeDataThread = new UserBusinessThread(
					context, bundle);
			getUserValiCodeDataThread.getUserValiCodeData_Thread.start();
			break;

		case 400802:
			data.putSerializable("code", bundle.getSerializable("code"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(400804, data);
			break;

		}

	}

}
