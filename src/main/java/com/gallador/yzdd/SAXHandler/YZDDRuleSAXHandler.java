/*
 * SAX handler that fills a single YZDDRule from a response. startElement records whether a Result
 * or a Message element is open, characters copies that element's text, and endElement clears the
 * state so text between elements is dropped. Read the rule with getYZDDRule once parsing has
 * finished.
 */
package com.gallador.yzdd.SAXHandler;

import com.gallador.yzdd.Entity.YZDDRule;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 游戏规则的XML解析：Result及规则文字Message
 */
public class YZDDRuleSAXHandler extends DefaultHandler2 {
	private final int Result = 601;
	private final int Message = 602;
	private YZDDRule mRule = new YZDDRule();
	private int currentstate = 0;

	public YZDDRule getYZDDRule() {
		return mRule;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("Result")) {
			currentstate = Result;
		} else if (localName.equals("Message")) {
			currentstate = Message;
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
		String value = new String(ch, start, length);
		// Text seen while the state is 0, outside Result and Message, matches no case and is
		// ignored.
		switch (currentstate) {
		case Result:
			mRule.setResult(value);
			break;
		case Message:
			// 规则文字较长，可能分几段送来
			mRule.setMessage(mRule.getMessage() + value);
			break;
		}
	}
}
