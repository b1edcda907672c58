/*
 * Builds a HeadBookList from SAX events. A BOOK start element opens a new HeadBookItem, text
 * inside it sets id, title, author name and view count, and the BOOK end element adds the item to
 * the list and clears it. Text for these tokens expects an open item.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.bbsEntity.HeadBookItem;
import com.gallador.model.bbsEntity.HeadBookList;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BBSHeadBookSAXHandler extends BaseSAXHandler {
	
	private HeadBookItem mItem = null;
	/**
	 * Created once per handler, so parsing a second document with the same handler adds to the
	 * same list.
	 */
	private HeadBookList mList = new HeadBookList();
	
	public HeadBookList getBBSHeadBookList() {
		return mList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch(tmpToken) {
		case EntityXMLToken.BOOK:
			mItem = new HeadBookItem();
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch(tmpToken) {
		case EntityXMLToken.BOOKID:
			mItem.setBookID(Integer.valueOf(contentStr));
			break;
		case EntityXMLToken.TITLE:
			// The title is appended so text split over several characters calls stays whole.
			mItem.setTitle(mItem.getTitle() + contentStr);
			break;
		case EntityXMLToken.AUTHORNAME:
			// Author name and view count go to the item's detail object rather than the item
			// itself.
			mItem.getDetail().setAuthorName(contentStr);
			break;
		case EntityXMLToken.VIEWCOUNT:
			mItem.getDetail().setViewCount(Integer.valueOf(contentStr));
			break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		// The null check skips a BOOK end with no item open.
		if (tmpToken == EntityXMLToken.BOOK && mItem != null) {
			mList.getItems().add(mItem);
			mItem = null;
		}
	}

}
