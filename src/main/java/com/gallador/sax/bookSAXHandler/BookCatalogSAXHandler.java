/*
 * Builds a BookCatalog for one book ID from a SAX stream of volumes and chapters. startElement
 * opens a fresh BookVolume or BookChapter, characters fills whichever is open, and doEndElement
 * attaches the chapter to the current volume and the volume to the catalog. A chapter's data
 * reaches the catalog only if its volume is still open when the chapter ends.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookCatalog;
import com.gallador.model.bookEntity.BookChapter;
import com.gallador.model.bookEntity.BookVolume;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BookCatalogSAXHandler extends BaseSAXHandler
{
	private BookCatalog catalog = null;
	private BookChapter chapter = null;
	private BookVolume volume = null;

	public BookCatalogSAXHandler(int viewBookID)
	{
		catalog = new BookCatalog(viewBookID);
	}

	public BookCatalog getCatalog()
	{
		return catalog;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		switch (tmpToken)
		{
			case EntityXMLToken.VOLUME:
				volume = new BookVolume();
				break;
			case EntityXMLToken.CHAPTER:
				chapter = new BookChapter();
				break;
			default:
				break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName)
	{
		switch (tmpToken)
		{
			case EntityXMLToken.VOLUME:
				catalog.getVolumes().add(volume);
				volume = null;
				break;
			case EntityXMLToken.CHAPTER:
				// A chapter that closes with no open volume is not added and stays current until
				// the next chapter start replaces it.
				if (volume != null)
				{
					volume.getChapterList().add(chapter);
					chapter = null;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// Text read while no volume is open is dropped, including any chapter fields there.
		if (volume == null)
		{
			return;
		}
		switch (tmpToken)
		{
			case EntityXMLToken.VOLUMEID:
				// The ID is parsed from this chunk alone, so each chunk replaces the previous
				// value.
				volume.setVolumeID(Integer.parseInt(contentStr));
				break;
			case EntityXMLToken.VOLUMENAME:
				volume.setVolumeName(volume.getVolumeName() + contentStr);
				break;
			default:
				// Every other token is offered to the open chapter; fillBookChapter returns at
				// once when no chapter is open.
				BookEntitySAXUtil.fillBookChapter(chapter, tmpToken, contentStr);
				break;
		}
	}

	@Override
	public void endDocument() throws SAXException
	{
		// Clearing both references drops any volume or chapter left unclosed, so nothing carries
		// over after the document ends.
		super.endDocument();
		chapter = null;
		volume = null;
	}

}
