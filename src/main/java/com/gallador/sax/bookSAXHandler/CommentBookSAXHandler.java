/*
 * Fills a ResultWithMessage from the SAX events of a posted book review. Each text chunk the
 * parser reports is routed by the token the base handler tracks, either into the result flag or
 * onto the message. The routing sits in the static fillResult so other handlers in the package can
 * call it too, and getResult hands back the object as filled so far.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.CommentBook;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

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
		// The base class handles the text first, and fillResult then reads tmpToken and contentStr
		// as it leaves them.
		super.characters(ch, start, length);
		fillResult(result, tmpToken, contentStr);
	}

	static void fillResult(ResultWithMessage result, int tmpToken,
			String contentStr)
	{
		switch (tmpToken)
		{
			case EntityXMLToken.RESULT:
			// Both tokens carry the same result flag, so either one sets it.
			case EntityXMLToken.COMMENTRESULT:
				result.setResult(contentStr);
				break;
			case EntityXMLToken.MESSAGE:
				// The text is appended rather than set, because SAX may report one element's text
				// across several characters() calls.
				result.setMessage(result.getMessage() + contentStr);
				break;
			default:
				break;
		}
	}
}
