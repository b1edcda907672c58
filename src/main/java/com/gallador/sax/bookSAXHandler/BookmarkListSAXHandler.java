package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.bookEntity.BookmarkListItem;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析书签列表，书签填入调用者给的列表
 */
public class BookmarkListSAXHandler extends BaseSAXHandler
{
	private BookmarkList bList = null;
	private BookmarkListItem currentItem = null;

	public BookmarkListSAXHandler(BookmarkList list)
	{
		bList = list;
	}

	public BookmarkList getbList()
	{
		return bList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 54)
		{
			currentItem = new BookmarkListItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName)
	{
		if (tmpToken == 54 && currentItem != null)
		{
			bList.getBookmarkListItems().add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		BookEntitySAXUtil.fillBookPageDetail(bList.getBookmarkPageDetail(),
				tmpToken, contentStr);
		BookEntitySAXUtil.fillBookmarkListItem(currentItem, tmpToken, contentStr);
	}
}
