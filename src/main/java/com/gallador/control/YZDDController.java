/*
 * Routes YZDD messages in the same two phases. Each request id (rule, user info, question, save
 * score, score chart list, question list) puts this controller and its paired reply id into the
 * incoming bundle and starts the matching YZDDThread field. The paired reply id then copies
 * "status" and one payload into a new bundle and passes it to execute with the _BACK id. The
 * context, bundle and data fields are overwritten by every message.
 */
package com.gallador.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gallador.Util.EnumMessageID;
import com.gallador.business.thread.YZDDThread;

import java.io.Serializable;

/**
 * YZDD答题数据控制器
 * @category controller
 */
public class YZDDController extends BaseController implements Serializable{

	/**
	 * Cast from msg.obj on every message; a non-Context obj throws before the switch is reached.
	 */
	Context context;
	Bundle bundle;
	Bundle data;
	@Override
	protected void prcessMessage(Message msg) {
		context = (Context) msg.obj;
		bundle = msg.getData();
		data = new Bundle();
		switch (msg.what) {
		case EnumMessageID.GetYZDDRule:

			// Putting this controller into the bundle relies on the class being Serializable.
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetYZDDRulea);
			YZDDThread ruleThread = new YZDDThread(context, bundle);
			ruleThread.getYZDDRuleData_Thread.start();
			break;
		case EnumMessageID.GetYZDDRulea:
			// Status is read with getInt, so a reply bundle lacking "status", or holding it under
			// another type, forwards 0 instead of failing.
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("rule", bundle.getSerializable("rule"));
			execute(EnumMessageID.GetYZDDRule_BACK, data);
			break;

		case EnumMessageID.GetYZDDUserInfo:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetYZDDUserInfoa);
			YZDDThread userThread = new YZDDThread(context, bundle);
			userThread.getYZDDUserInfoData_Thread.start();
			break;

		case EnumMessageID.GetYZDDUserInfoa:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("user", bundle.getSerializable("user"));
			execute(EnumMessageID.GetYZDDUserInfo_BACK, data);
			break;

		case EnumMessageID.GetYZDDQuestion:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetYZDDQuestiona);
			YZDDThread questionThread = new YZDDThread(context, bundle);
			questionThread.getYZDDQuestionData_Thread.start();
			break;

		case EnumMessageID.GetYZDDQuestiona:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("question", bundle.getSerializable("question"));
			execute(EnumMessageID.GetYZDDQuestion_BACK, data);
			break;

		case EnumMessageID.GetYZDDSaveScore:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetYZDDSaveScorea);
			YZDDThread saveThread = new YZDDThread(context, bundle);
			saveThread.getYZDDSaveScoreData_Thread.start();
			break;

		case EnumMessageID.GetYZDDSaveScorea:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("save", bundle.getSerializable("save"));
			execute(EnumMessageID.GetYZDDSaveScore_BACK, data);
			break;

		case EnumMessageID.GetYZDDScoreChartsList:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetYZDDScoreChartsLista);
			YZDDThread listThread = new YZDDThread(context, bundle);
			listThread.getYZDDScoreChartsListData_Thread.start();
			break;

		case EnumMessageID.GetYZDDScoreChartsLista:
			data.putInt("status", bundle.getInt("status"));
			// Score chart and question list replies both use the "list" key; only the message id
			// distinguishes them.
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetYZDDScoreChartsList_BACK, data);
			break;

		case EnumMessageID.GetYZDDQuestionList:

			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX",
					EnumMessageID.GetYZDDQuestionLista);
			YZDDThread LquestionistThread = new YZDDThread(context, bundle);
			// A new YZDDThread is built per request, so concurrent requests do not share a thread
			// object.
			LquestionistThread.getYZDDQuestionListData_Thread.start();
			break;

		case EnumMessageID.GetYZDDQuestionLista:
			data.putInt("status", bundle.getInt("status"));
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetYZDDQuestionList_BACK, data);
			break;
		}
	}

}
