/*
 * Runs the quiz game's requests on background tasks and returns each result to the YZDDController
 * that asked for it; the requests cover rules, user info, a question, saving a score, the score
 * charts and the question bank. The constructor keeps the Context and the input Bundle and builds
 * one YZDDBusiness. Each task reads its arguments from the input Bundle, calls YZDDBusiness,
 * stores the returned object in a new result Bundle with an int "status", and passes that Bundle
 * to sendUserDataThreadResult. Most tasks set status to 1 for a non-null object and 0 otherwise.
 * The question-bank task first opens question.xml from the app assets through readQuestionXML.
 */
package com.gallador.business.thread;

import android.content.Context;
import android.os.Bundle;

import com.gallador.business.YZDDBusiness;
import com.gallador.control.YZDDController;
import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDQuestionList;
import com.gallador.yzdd.Entity.YZDDRule;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;
import com.gallador.yzdd.Entity.YZDDUserInfo;

import java.io.InputStream;

/**
 * 英战到底Thread
 * 
 */
public class YZDDThread extends Thread {
	/**
	 * Result Bundle of the latest task; each run replaces it before filling it.
	 */
	Bundle                  bundle;
	YZDDController         yzddController;
	YZDDBusiness            yzddBusiness;
	/**
	 * Input Bundle from the caller; when it is null, the tasks send nothing.
	 */
	Bundle                  data;
	Context                 context;

	public YZDDThread(Context con, Bundle data) {
		context = con;
		this.data = data;
		yzddBusiness = new YZDDBusiness(con);
	}

	/** 获取规则 */
	public BaseBussinessThread getYZDDRuleData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				YZDDRule rule = new YZDDRule();
				// If getYZDDRuleData throws, rule is still the new empty instance, its result is
				// set to "false" and status is still 1. Status 0 only occurs when the call returns
				// null.
				try {
					rule = yzddBusiness.getYZDDRuleData();
				} catch (Exception e) {
					rule.setResult("false");
					e.printStackTrace();
				}
				if (rule != null) {
					bundle.putInt("status", 1);
				} else {
					bundle.putInt("status", 0);
				}
				bundle.putSerializable("rule", rule);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 获取用户信息 */
	public BaseBussinessThread getYZDDUserInfoData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				YZDDUserInfo user = new YZDDUserInfo();
				// The token is set before the call, and the returned object replaces user; on an
				// exception the local instance is kept and marked "false".
				user.setUserToken(data.getString("userToken"));
				try {
					user = yzddBusiness.getYZDDUserInfoData(user);
				} catch (Exception e) {
					user.setResult("false");
					e.printStackTrace();
				}
				if (user != null) {
					bundle.putInt("status", 1);
				} else {
					bundle.putInt("status", 0);
				}
				bundle.putSerializable("user", user);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 获取题目 */
	public BaseBussinessThread getYZDDQuestionData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				YZDDQuestion question = new YZDDQuestion();
				try {
					question = yzddBusiness.getYZDDQuestionData(data.getString("userToken"));
				} catch (Exception e) {
					question.setResult("false");
					e.printStackTrace();
				}
				if (question != null) {
					bundle.putInt("status", 1);
				} else {
					bundle.putInt("status", 0);
				}
				bundle.putSerializable("question", question);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 保存分数 */
	public BaseBussinessThread getYZDDSaveScoreData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				YZDDSaveScore saveScore = new YZDDSaveScore();
				// A missing myScore reads as 0, so 0 is saved unless the caller supplied a score.
				saveScore.setMyScore(data.getInt("myScore"));
				saveScore.setUserToken(data.getString("userToken"));
				try {
					saveScore = yzddBusiness.getYZDDSaveScoreData(saveScore);
				} catch (Exception e) {
					saveScore.setResult("false");
					e.printStackTrace();
				}
				if (saveScore != null) {
					bundle.putInt("status", 1);
				} else {
					bundle.putInt("status", 0);
				}
				bundle.putSerializable("save", saveScore);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/** 获取排行榜 */
	public BaseBussinessThread getYZDDScoreChartsListData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// Page index defaults to 1 and page size to 15. Both are set on the list's
				// BasePostList before the query.
				YZDDScoreChartsList list = new YZDDScoreChartsList(data.getInt(
						"pageIndex", 1));
				list.getBasePostList().setPageSize(data.getInt("pageSize", 15));
				try {
					list = yzddBusiness.getYZDDScoreChartsListData(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (list != null) {
					bundle.putInt("status", 1);
				} else {
					bundle.putInt("status", 0);
				}
				bundle.putSerializable("list", list);
				sendUserDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/** 获取题库文档列表 */
	public BaseBussinessThread getYZDDQuestionListData_Thread = new BaseBussinessThread() {
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				// The defaults are page 1 with 50 entries per page.
				YZDDQuestionList questionList = new YZDDQuestionList(
						data.getInt("pageIndex", 1));
				questionList.getBasePostList().setPageSize(
						data.getInt("pageSize", 50));
				try {
					// The asset stream is opened here and handed to the business call for parsing.
					// If opening fails, readQuestionXML returns null and that null is passed on.
					InputStream in = readQuestionXML();
					questionList = yzddBusiness.getYZDDQuestionListData(questionList, in);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a non-null list is sent; when the business call returns null, the caller
				// gets no reply to this request.
				if (questionList != null) {
					bundle.putInt("status", 1);
					bundle.putSerializable("list", questionList);
					sendUserDataThreadResult(data, bundle, context);
				}
				synchronized (mThreads) {
					mThreads.remove(this);
				}
			}
		}
	};

	/** 读问题XML */
	private InputStream readQuestionXML() {
		// The asset is opened by a fixed name. Any failure is logged and null is returned instead
		// of throwing.
		String fileName = "question.xml";
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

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
		// Routing matches the other task classes: a controller under "control" and a nonzero
		// reqidZHX are both required, otherwise nothing is sent.
		if (data != null) {
			yzddController = (YZDDController) data.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			if (yzddController != null && reqinZHX != 0) {
				yzddController.sendRequest(reqinZHX, bundle, context);
			}
		}
	}

}
