/*
 * Reads a chapter-subscription response: tokens 1 and 2 fill the ResultWithMessage that getResult
 * returns, and the message is appended across chunks. The SubscribeBookChapter given to the
 * constructor is kept in a protected field, where subclasses can reach it.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.SubscribeBookChapter;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.SAXException;

public class SubscribeBookChapterSAXHandler extends BaseSAXHandler
{
	private ResultWithMessage result = null;
	protected SubscribeBookChapter mSubscribe = null;

	public SubscribeBookChapterSAXHandler(
			SubscribeBookChapter subscribe)
	{
		result = new ResultWithMessage();
		mSubscribe = subscribe;
	}

	public ResultWithMessage getResult()
	{
		return result;
	}

	@Override
	public void doEndElement(String uri, String localName, String qName)
	{

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		switch (tmpToken)
		{
			case 1:
				result.setResult(contentStr);
				break;
			case 2:
				result.setMessage(result.getMessage() + contentStr);
				break;
			default:
				break;
		}
	}

}
