/*
 * Parses a paged book-list response into a BookListByClass built from the type and page arguments,
 * with a separate ResultWithMessage for the status. Each BOOK start opens a BookItemDetail,
 * characters fills it along with the page fields and status, and the matching end adds it to the
 * list. Every chunk is offered to all three fillers, since each ignores tokens it does not handle.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookListByClass;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookListByClassSAXHandler extends BaseSAXHandler
{
	private BookListByClass blbcList = null;
	private BookItemDetail currentItem = null;
	private ResultWithMessage result = null;

	public BookListByClassSAXHandler(int thType, int thPage)
	{
		blbcList = new BookListByClass(thType, thPage);
		result = new ResultWithMessage();
	}

	public BookListByClass getBookListByClass()
	{
		return blbcList;
	}

	public ResultWithMessage getResult()
	{
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == EntityXMLToken.BOOK)
		{
			currentItem = new BookItemDetail();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName)
	{
		if (tmpToken == EntityXMLToken.BOOK)
		{
			// The null check keeps a book end with no open item from adding null to the list.
			if (currentItem != null)
			{
				blbcList.getBookItems().add(currentItem);
				currentItem = null;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		switch (tmpToken)
		{
			case EntityXMLToken.RESULT:
				result.setResult(contentStr);
				break;
			case EntityXMLToken.MESSAGE:
				result.setMessage(result.getMessage() + contentStr);
				break;
			default:
				break;
		}
		BookEntitySAXUtil.fillBookPageDetail(blbcList.getBaseBookPage(),
				tmpToken, contentStr);
		// Outside any book currentItem is null, and the call returns without doing anything.
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
