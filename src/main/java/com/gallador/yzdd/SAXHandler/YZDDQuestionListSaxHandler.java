/*
 * Builds a YZDDQuestionList from a question-list XML stream. startElement picks a state from the
 * element name and clears the text buffer. characters copies the buffered text into the current
 * YZDDQuestion, in the field that state names. endElement clears the state and, when a Question
 * ends, appends that question to the list. Options E and F, question IDs and paging data are not
 * read.
 */
package com.gallador.yzdd.SAXHandler;

import com.gallador.yzdd.Entity.YZDDQuestion;
import com.gallador.yzdd.Entity.YZDDQuestionList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 问题列表的XML解析
 */
public class YZDDQuestionListSaxHandler extends DefaultHandler2 {
	private final int BaseInfo = 503;
	private final int Question = 504;
	private final int ExamQuestion = 505;
	private final int ExamOptionA = 506;
	private final int ExamOptionB = 507;
	private final int ExamOptionC = 508;
	private final int ExamOptionD = 509;
	private final int CorrectAnswer = 510;
	private YZDDQuestion mQuestion;
	/**
	 * This holds which element's text the next characters call belongs to, and 0 means ignore.
	 * It is reset to 0 at each element end, so all text chunks of an element are stored, even if SAX
	 * splits the text.
	 */
	private int currentstate = 0;
	private StringBuilder mText = new StringBuilder();
	private YZDDQuestionList mYZDDQuestionList;
	/**
	 * thePage is only passed on as the page number of the list built here.
	 */
	public YZDDQuestionListSaxHandler(int thePage) {
		mYZDDQuestionList = new YZDDQuestionList(thePage);
	}
	public YZDDQuestionList getYZDDQuestionList() {
		return mYZDDQuestionList;
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		mText.setLength(0);
		if (localName.equals("xml")) {
			currentstate = 0;
		} else if (localName.equals("BaseInfo")) {
			currentstate = BaseInfo;
		
		} else if (localName.equals("Question")) {
			currentstate = Question;
			// Option elements are expected inside a Question, since this is the only place a
			// question object is made for them to fill.
			mQuestion = new YZDDQuestion();
		} else if (localName.equals("ExamQuestion")) {
			currentstate = ExamQuestion;
		} else if (localName.equals("ExamOptionA")) {
			currentstate = ExamOptionA;
		} else if (localName.equals("ExamOptionB")) {
			currentstate = ExamOptionB;
		} else if (localName.equals("ExamOptionC")) {
			currentstate = ExamOptionC;
		} else if (localName.equals("ExamOptionD")) {
			currentstate = ExamOptionD;
		} else if (localName.equals("CorrectAnswer")) {
			currentstate = CorrectAnswer;
		}  else {
			currentstate = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing the state here makes the whitespace that follows a closing tag fall through the
		// switch unused, even though it is still appended to the buffer.
		currentstate = 0;
		if (localName.equals("Question")){
			 mYZDDQuestionList.getQuestionList().add(mQuestion);
		}
	}

	@Override
	public void endCDATA() throws SAXException {
		super.endCDATA();
	}

	@Override
	public void startCDATA() throws SAXException {
		super.startCDATA();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The buffer holds all text since the last start tag, so each call stores the whole text
		// so far. Text split as "Wh" and "at" is set first to "Wh", then to "What".
		mText.append(ch, start, length);
		String value = mText.toString();
		switch (currentstate) {
		// Text directly inside BaseInfo or Question is dropped, and the state is cleared so that
		// later text there is ignored too.
		case BaseInfo:
			currentstate = 0;
			break;
		case Question:
			currentstate = 0;
			break;
		case ExamQuestion:
			mQuestion.setExamQuestion(value);
			break;
		case ExamOptionA:
			mQuestion.setExamOptionsA(value);
			break;
		case ExamOptionB:
			mQuestion.setExamOptionsB(value);
			break;
		case ExamOptionC:
			mQuestion.setExamOptionsC(value);
			break;
		case ExamOptionD:
			mQuestion.setExamOptionsD(value);
			break;
		case CorrectAnswer:
			mQuestion.setCorrecrAnswer(value);
			break;
		}
	}
	
	
}
