/*
 * Turns YZDD XML responses into entity objects through BBSSaxXml.parse. Each getter returns the
 * handler's object on success. On failure it returns a new object whose result is "false", so
 * callers test that field rather than null. Saving a score works differently: it fills and returns
 * the object the caller passed in.
 */
package com.gallador.saxXml;

import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDQuestionList;
import com.gallador.yzdd.Entity.YZDDRule;
import com.gallador.yzdd.Entity.YZDDSaveScore;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;
import com.gallador.yzdd.Entity.YZDDUserInfo;
import com.gallador.yzdd.SAXHandler.YZDDQuestionListSaxHandler;
import com.gallador.yzdd.SAXHandler.YZDDQuestionSAXHandler;
import com.gallador.yzdd.SAXHandler.YZDDRuleSAXHandler;
import com.gallador.yzdd.SAXHandler.YZDDSaveScoreSAXHandler;
import com.gallador.yzdd.SAXHandler.YZDDScoreChartsListSAXHandler;
import com.gallador.yzdd.SAXHandler.YZDDUserInfoSAXHandler;

import java.io.InputStream;

/**
 * 一战到底数据的XML解析，按GB2312读入；解析失败时返回结果为false的对象
 */
public class YZDDSaxXML {

	public YZDDRule getYZDDRule(InputStream in) {
		YZDDRuleSAXHandler handler = new YZDDRuleSAXHandler();
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getYZDDRule();
		}
		// A bare rule with result "false" marks the failure, and its other fields stay as the
		// constructor leaves them.
		YZDDRule rule = new YZDDRule();
		rule.setResult("false");
		return rule;
	}

	public YZDDUserInfo getYZDDUserInfo(InputStream in) {
		YZDDUserInfoSAXHandler handler = new YZDDUserInfoSAXHandler();
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getYZDDUserInfo();
		}
		YZDDUserInfo info = new YZDDUserInfo();
		info.setResult("false");
		return info;
	}

	public YZDDQuestion getYZDDQuestion(InputStream in) {
		YZDDQuestionSAXHandler handler = new YZDDQuestionSAXHandler();
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getYZDDQuestion();
		}
		YZDDQuestion question = new YZDDQuestion();
		question.setResult("false");
		return question;
	}

	/**
	 * 保存分数的结果及排名写入save
	 */
	public YZDDSaveScore getYZDDSaveScore(YZDDSaveScore save, InputStream in) {
		// The handler fills save in place. On failure only its result is set to "false", and any
		// fields the handler set before the error remain.
		if (!BBSSaxXml.parse(new YZDDSaveScoreSAXHandler(save), in)) {
			save.setResult("false");
		}
		return save;
	}

	public YZDDScoreChartsList getYZDDScoreChartsList(int thePage,
			InputStream in) {
		YZDDScoreChartsListSAXHandler handler = new YZDDScoreChartsListSAXHandler(thePage);
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getYZDDScoreChartsList();
		}
		// The failure list is built with the requested page, so the returned object still names
		// the page that failed.
		YZDDScoreChartsList list = new YZDDScoreChartsList(thePage);
		list.setResult("false");
		return list;
	}

	public YZDDQuestionList getYZDDQuestionList(int thePage, InputStream in) {
		YZDDQuestionListSaxHandler handler = new YZDDQuestionListSaxHandler(thePage);
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getYZDDQuestionList();
		}
		YZDDQuestionList list = new YZDDQuestionList(thePage);
		list.setResult("false");
		return list;
	}
}
