package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.CommentBook;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.SAXException;

/**
 * 解析发表书评的结果
 */
public class CommentBookSAXHandler extends BaseSAXHandler
{
	private ResultWithMessage result = null;

	public CommentBookSAXHandler(CommentBook comment)
	{
		result = new ResultWithMessage();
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
		fillResult(result, tmpToken, contentStr);
	}

	static void fillResult(ResultWithMessage result, int tmpToken,
			String contentStr)
	{
		switch (tmpToken)
		{
			case 1:
			case 78:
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
