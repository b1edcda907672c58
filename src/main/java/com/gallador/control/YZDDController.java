package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.business.thread.YZDDThread;

import java.io.Serializable;

/**
 * YZDD答题数据控制器
 * @category controller
 */
public class YZDDController extends BaseController implements Serializable{

	Context context;
	Bundle bundle;
	Bundle data;
	/**
	 * Same request/reply pairing as UserController: xx01 starts a YZDDThread with reply code xx02,
	 * and xx02 forwards the result as xx04.
	 */
	@Override
	protected void prcessMessage(Message msg) {
		// msg.obj must be a Context; the fields hold only the latest message.
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
		case 900101:

			// The controller and reply code must be in the bundle before the thread is built from
			// it.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					900102);
			YZDDThread ruleThread = new YZDDThread(context, bundle);
			ruleThread.getYZDDRuleData_Thread.start();
			break;
		case 900102:
			// Status is read as an int here; a missing status arrives as 0.
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("rule", bundle.getSerializable("rule"));
			execute(900104, data);
			break;

		case 900201:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					900202);
			YZDDThread userThread = new YZDDThread(context, bundle);
			userThread.getYZDDUserInfoData_Thread.start();
			break;

		case 900202:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("user", bundle.getSerializable("user"));
			execute(400204, data);
			break;

		case 900301:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					900302);
			YZDDThread questionThread = new YZDDThread(context, bundle);
			questionThread.getYZDDQuestionData_Thread.start();
			break;

		case 900302:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("question", bundle.getSerializable("question"));
			execute(900304, data);
			break;

		case 900401:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					900402);
			YZDDThread saveThread = new YZDDThread(context, bundle);
			saveThread.getYZDDSaveScoreData_Thread.start();
			break;

		case 900402:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("save", bundle.getSerializable("save"));
			execute(900404, data);
			break;

		case 900501:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					900502);
			YZDDThread listThread = new YZDDThread(context, bundle);
			listThread.getYZDDScoreChartsListData_Thread.start();
			break;

		case 900502:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(900504, data);
			break;

		case 900601:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					900602);
			YZDDThread LquestionistThread = new YZDDThread(context, bundle);
			LquestionistThread.getYZDDQuestionListData_Thread.start();
			break;

		case 900602:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(900604, data);
			break;
		}
	}

}
