/*
 * Fills a YZDDUserInfo with result, message, high score, ranking and an over-age value from a
 * user-info XML stream. startDocument makes a new object, so each parse yields a fresh one and the
 * getter returns null before any parse. characters gathers text, and storeText writes it when an
 * element ends, using the state that startElement set.
 */
package com.gallador.yzdd.SAXHandler;

import com.gallador.yzdd.Entity.YZDDUserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 用户信息的XML解析
 */
public class YZDDUserInfoSAXHandler extends DefaultHandler2 {
	private final int Result =11;
	private final int Message=12;
	private final int HighScore=14;
	private final int Ranking=15;
	private final int OverAge=16;
	private YZDDUserInfo mYZDDUser;
	/**
	 * This holds which element's text the next characters call belongs to, and 0 means ignore.
	 * The text of each element is gathered over all characters calls and stored when the element ends.
	 */
	private int currentstate = 0;
	private final StringBuilder text = new StringBuilder();
	public YZDDUserInfo getYZDDUserInfo(){
		return mYZDDUser;
	}
	@Override
	public void startDocument() throws SAXException {
		mYZDDUser = new YZDDUserInfo();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer is cleared here, not at element end, so text after a closing tag keeps
		// gathering until the next start. storeText then sees that text with state 0 and drops it.
		text.setLength(0);
		if (localName.equals("xml")) {
			currentstate = 0;
		} else if (localName.equals("Result")){
			currentstate = Result;
		} else if (localName.equals("Message")){
			currentstate = Message;
		} else if (localName.equals("BaseInfo")){
			currentstate = 0;
		} else if (localName.equals("HighScore")){
			currentstate = HighScore;
		} else if (localName.equals("Ranking")){
			currentstate = Ranking;
		} else if (localName.equals("OverAge")){
			currentstate = OverAge;
		}  else {
			currentstate = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// An empty element skips storeText, leaving its field at the default.
		if (text.length() > 0) {
			storeText();
		}
		super.endElement(uri, localName, qName);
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
		text.append(ch, start, length);
	}

	private void storeText() {
		String value = text.toString();
		// Each case clears the state after storing, so the end of an enclosing element never
		// writes the same text again. "120" read as "1" and "20" is stored here as 120.
		switch (currentstate) {
		case Result:
			mYZDDUser.setResult(value);
			currentstate = 0;
			break;
		case Message:
			mYZDDUser.setMessage(value);
			currentstate = 0;
			break;
		case HighScore:
			// Integer.valueOf gets the text untrimmed, so whitespace around the number throws
			// NumberFormatException.
			mYZDDUser.setHighScore(Integer.valueOf(value));
			currentstate = 0;
			break;
		case Ranking:
			mYZDDUser.setRanking(Integer.valueOf(value));
			currentstate = 0;
			break;
		case OverAge:
			mYZDDUser.setOverAge(Integer.valueOf(value));
			currentstate = 0;
			break;
		}
	}
	
}
