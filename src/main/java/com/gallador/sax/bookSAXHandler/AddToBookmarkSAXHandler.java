/*
 * Collects the text of a bookmark-add response into the AddToBookmark given to the constructor,
 * which getAddToBookmark returns after parsing; the result is set from each chunk while the reason
 * text is appended to the message already stored.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.AddToBookmark;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.SAXException;

public class AddToBookmarkSAXHandler extends BaseSAXHandler
{
	private AddToBookmark mMark = null;

	public AddToBookmarkSAXHandler(AddToBookmark mark)
	{
		mMark = mark;
	}

	public AddToBookmark getAddToBookmark()
	{
		return mMark;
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
		// The switch reads the inherited tmpToken and contentStr only after the superclass call
		// above has run.
		switch (tmpToken)
		{
			case EntityXMLToken.MARKRESULT:
				mMark.setResult(contentStr);
				break;
			case EntityXMLToken.REASON:
				mMark.setMessage(mMark.getMessage() + contentStr);
				break;
			default:
				break;
		}
	}

}
