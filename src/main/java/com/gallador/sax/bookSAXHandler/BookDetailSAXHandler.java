/*
 * Fills a BookDetail for the given book ID by passing each text chunk to the shared BookItemDetail
 * filler, then handling the intro itself.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookDetail;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.SAXException;

public class BookDetailSAXHandler extends BaseSAXHandler
{
	private BookDetail mDetail = null;

	public BookDetailSAXHandler(int book)
	{
		mDetail = new BookDetail(book);
	}

	public BookDetail getBookDetail()
	{
		return mDetail;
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
		BookEntitySAXUtil.fillBookItemDetail(mDetail, tmpToken, contentStr);
		// The intro is appended rather than set, so text split over several characters calls is
		// joined.
		if (tmpToken == EntityXMLToken.BOOKINTRO)
		{
			mDetail.setBookIntro(mDetail.getBookIntro() + contentStr);
		}
	}

}
