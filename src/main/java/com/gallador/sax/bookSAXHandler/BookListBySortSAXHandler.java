package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookListBySort;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析按排序方式（点击、评论、收藏）获取的书籍列表
 */
public class BookListBySortSAXHandler extends BaseSAXHandler
{
	private BookListBySort blbsList = null;
	private BookItemDetail currentItem = null;

	public BookListBySortSAXHandler(int sort, int thPage)
	{
		blbsList = new BookListBySort(sort, thPage);
	}

	public BookListBySort getBookListBySort()
	{
		return blbsList;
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
			blbsList.getBookItems().add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		BookEntitySAXUtil.fillBookPageDetail(blbsList.getBaseBookPage(),
				tmpToken, contentStr);
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
