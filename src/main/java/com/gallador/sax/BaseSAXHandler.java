package com.gallador.sax;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base: keeps the token of the element being read (from EntityXMLToken, -1 for an
 * unknown or closed element) and the text chunk last delivered.
 */
public abstract class BaseSAXHandler extends DefaultHandler {

	/** token of the open element, -1 when none or unknown */
	protected int tmpToken = -1;
	/** free for handlers, e.g. the list container being read */
	protected int action = -1;
	/** the text chunk from the last characters call */
	protected String contentStr = "";

	private int token(String qName) {
		Integer token = EntityXMLToken.tokens.get(qName);
		return token == null ? -1 : token.intValue();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tmpToken = token(qName);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tmpToken = token(qName);
		doEndElement(uri, localName, qName);
		tmpToken = -1;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		contentStr = new String(ch, start, length);
	}

	public abstract void doEndElement(String uri, String localName, String qName);
}
