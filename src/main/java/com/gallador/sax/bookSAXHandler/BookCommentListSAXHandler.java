package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.BookCommentItem;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析书评列表，评论填入调用者给的列表
 */
public class BookCommentListSAXHandler extends BaseSAXHandler
{
	private BookCommentList bcList = null;
	private BookCommentItem currentItem = null;
	private ResultWithMessage result = null;

	public BookCommentListSAXHandler(BookCommentList list)
	{
		bcList = list;
		result = new ResultWithMessage();
	}

	public ResultWithMessage getResultWithMessage()
	{
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 80)
		{
			currentItem = new BookCommentItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName)
	{
		if (tmpToken == 80 && currentItem != null)
		{
			bcList.getCommentItems().add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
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
				BookEntitySAXUtil.fillBookPageDetail(bcList, tmpToken, contentStr);
				BookEntitySAXUtil.fillBookCommentItem(currentItem, tmpToken, contentStr);
				break;
		}
	}
}
