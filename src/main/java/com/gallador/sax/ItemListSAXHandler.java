package com.gallador.sax;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a list: an item opens at its token and joins the list when it closes (an end with no start
 * adds nothing); every text chunk goes to fill(), with currentItem null outside an item.
 */
public abstract class ItemListSAXHandler<T> extends BaseSAXHandler {

	private final int mItemToken;
	private final List<T> mItems;
	protected T currentItem = null;

	protected ItemListSAXHandler(int itemToken, List<T> items) {
		mItemToken = itemToken;
		mItems = items;
	}

	protected abstract T newItem();

	/** fills the list's own fields and currentItem from tmpToken and contentStr */
	protected abstract void fill();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == mItemToken) {
			currentItem = newItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (tmpToken == mItemToken && currentItem != null) {
			mItems.add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		fill();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentItem = null;
	}
}
