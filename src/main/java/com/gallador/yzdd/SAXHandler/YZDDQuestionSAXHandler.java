/*
 * Fills a single YZDDQuestion from a question-detail XML stream, including result, message,
 * options A to F and the question ID. startElement clears the text buffer and maps the element
 * name to a state. characters writes the text gathered so far into the field that state names, and
 * endElement clears the state. The handler keeps one YZDDQuestion made in the constructor, so a
 * second parse with the same handler writes over the first parse's fields.
 */
package com.gallador.yzdd.SAXHandler;

import com.gallador.yzdd.Entity.YZDDQuestion;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 单个问题详情的XML数据解析
 */
public class YZDDQuestionSAXHandler extends DefaultHandler2 {
	private final int Result =21;
	private final int Message=22;
	private final int ExamQuestion=24;
	private final int ExamOptionA=25;
	private final int ExamOptionB=26;
	private final int ExamOptionC=27;
	private final int ExamOptionD=28;	
	private final int ExamOptionE=29;	
	private final int ExamOptionF=30;	
	private final int CorrectAnswer=31;
	private final int QuestionID=32;
	private YZDDQuestion mYZDDQuestion;
	/**
	 * Holds the element whose text the next characters call fills, with 0 meaning ignore. BaseInfo
	 * and unknown elements map to 0.
	 */
	private int currentstate = 0;
	/**
	 * Collects all text since the last start tag, so text split over several characters calls is
	 * stored whole.
	 */
	private final StringBuilder text = new StringBuilder();
	public YZDDQuestionSAXHandler(){
		mYZDDQuestion = new YZDDQuestion();
	}
	public YZDDQuestion getYZDDQuestion(){
		return mYZDDQuestion;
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
		text.setLength(0);
		if (localName.equals("xml")) {
			currentstate = 0;
		} else if (localName.equals("Result")){
			currentstate = Result;
		} else if (localName.equals("Message")){
			currentstate = Message;
		} else if (localName.equals("BaseInfo")){
			currentstate = 0;
		} else if (localName.equals("ExamQuestion")){
			currentstate = ExamQuestion;
		} else if (localName.equals("ExamOptionA")){
			currentstate = ExamOptionA;
		} else if (localName.equals("ExamOptionB")){
			currentstate = ExamOptionB;
		} else if (localName.equals("ExamOptionC")){
			currentstate = ExamOptionC;
		} else if (localName.equals("ExamOptionD")){
			currentstate = ExamOptionD;
		} else if (localName.equals("ExamOptionE")){
			currentstate = ExamOptionE;
		} else if (localName.equals("ExamOptionF")){
			currentstate = ExamOptionF;
		} else if (localName.equals("CorrectAnswer")){
			currentstate = CorrectAnswer;
		} else if (localName.equals("QuestionID")){
			currentstate = QuestionID;
		} else {
			currentstate = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Without this reset, whitespace after a closing tag would be appended to the buffer and
		// written into the field that just ended.
		currentstate = 0;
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
		// Each call rereads the whole buffer, so the last call for an element leaves its full
		// text. An ID of "12" split as "1" and "2" is set to 1, then to 12.
		String value = text.append(ch, start, length).toString();
		switch (currentstate) {
		case Result:
			mYZDDQuestion.setResult(value);
			break;
		case Message:
			mYZDDQuestion.setMessage(value);
			break;
		case ExamQuestion:
			mYZDDQuestion.setExamQuestion(value);
			break;
		case ExamOptionA:
			mYZDDQuestion.setExamOptionsA(value);
			break;
		case ExamOptionB:
			mYZDDQuestion.setExamOptionsB(value);
			break;
		case ExamOptionC:
			mYZDDQuestion.setExamOptionsC(value);
			break;
		case ExamOptionD:
			mYZDDQuestion.setExamOptionsD(value);
			break;
		case ExamOptionE:
			mYZDDQuestion.setExamOptionsE(value);
			break;
		case ExamOptionF:
			mYZDDQuestion.setExamOptionsF(value);
			break;
		case CorrectAnswer:
			mYZDDQuestion.setCorrecrAnswer(value);
			break;
		case QuestionID:
			// Non-numeric text makes Integer.valueOf throw NumberFormatException,
			// which stops the parse.
			String id = value.trim();
			// Text that trims to empty leaves the ID at its previous value instead of being
			// parsed.
			if (id.length() > 0) {
				mYZDDQuestion.setExamQuestionID(Integer.valueOf(id));
			}
			break;
		}
	}
	
}
