/*
 * Fills a BookContentResult, created from the user token and chapter ID, from the text of a
 * chapter-content response. Each numeric token is matched in characters: two pairs of tokens share
 * the result and message fields, the message is appended chunk by chunk, and the neighbour IDs and
 * gold values are parsed as integers.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookContentResult;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.SAXException;

public class BookContentSAXHandler extends BaseSAXHandler
{
	private BookContentResult result = null;

	public BookContentSAXHandler(String userToken, int chapterID)
	{
		result = new BookContentResult(userToken, chapterID);
	}

	public BookContentResult getBookContentResult()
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
			case 72:
				result.setResult(contentStr);
				break;
			case 2:
			case 73:
				result.setMessage(result.getMessage() + contentStr);
				break;
			case 9:
				result.setTitle(contentStr);
				break;
			case 70:
				// Integer.parseInt throws NumberFormatException on text that is not a plain
				// integer, including text with surrounding whitespace.
				result.setPreID(Integer.parseInt(contentStr));
				break;
			case 71:
				result.setNextID(Integer.parseInt(contentStr));
				break;
			case 74:
				result.setUserGold(Integer.parseInt(contentStr));
				break;
			case 75:
				result.setNovelGold(Integer.parseInt(contentStr));
				break;
			case 76:
				result.setContentGold(Integer.parseInt(contentStr));
				break;
			default:
				break;
		}
	}

}
