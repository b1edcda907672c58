/*
 * SAX handler that writes the Result, Message and Ranking of a save-score response into the
 * YZDDSaveScore passed to the constructor, so the caller keeps its own object. mBuffer gathers an
 * element's text chunks. Each chunk re-writes the field with all of that element's text so far,
 * and endElement then clears the state.
 */
package com.gallador.yzdd.SAXHandler;

import com.gallador.yzdd.Entity.YZDDSaveScore;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 保存分数结果的XML解析：Result、Message及保存后的排名Ranking，写入调用者的对象
 */
public class YZDDSaveScoreSAXHandler extends DefaultHandler2 {
	private final int Result = 701;
	private final int Message = 702;
	private final int Ranking = 703;
	private YZDDSaveScore mSaveScore;
	private int currentstate = 0;
	private StringBuilder mBuffer = new StringBuilder();

	public YZDDSaveScoreSAXHandler(YZDDSaveScore saveScore) {
		mSaveScore = saveScore;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Cleared at every start tag so one element's text never runs into the next.
		mBuffer.setLength(0);
		if (localName.equals("Result")) {
			currentstate = Result;
		} else if (localName.equals("Message")) {
			currentstate = Message;
		} else if (localName.equals("Ranking")) {
			currentstate = Ranking;
		} else {
			currentstate = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentstate = 0;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mBuffer.append(ch, start, length);
		String value = mBuffer.toString();
		switch (currentstate) {
		case Result:
			mSaveScore.setResult(value);
			currentstate = 0;
			break;
		case Message:
			mSaveScore.setMessage(value);
			break;
		case Ranking:
			// Ranking text is parsed as an integer and stored as the user's position.
			mSaveScore.setUserPosition(Integer.valueOf(value));
			break;
		}
	}
}
