package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookSearchList;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析书籍搜索结果列表
 */
public class BookSearchListSAXHandler extends BaseSAXHandler
{
	private BookSearchList bsList = null;
	private BookItemDetail currentItem = null;

	public BookSearchListSAXHandler(String key, int order, int thPage)
	{
		bsList = new BookSearchList(key, order, thPage);
	}

	public BookSearchList getBookSearchList()
	{
		return bsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 41)
		{
			currentItem = new BookItemDetail();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName)
	{
		if (tmpToken == 41 && currentItem != null)
		{
			bsList.getItems().add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		BookEntitySAXUtil.fillBookPageDetail(bsList, tmpToken, contentStr);
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
