/*
 * Creates a BookSearchList from the key, order and page and fills it while parsing; books at token
 * 41 join its item list. Each text chunk updates the list's own page detail, then the current
 * book, and getBookSearchList returns the result.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookSearchList;
import com.gallador.sax.ItemListSAXHandler;

/**
 * 解析书籍搜索结果列表
 */
public class BookSearchListSAXHandler extends ItemListSAXHandler<BookItemDetail>
{
	private BookSearchList bsList = null;

	public BookSearchListSAXHandler(String key, int order, int thPage)
	{
		this(new BookSearchList(key, order, thPage));
	}

	private BookSearchListSAXHandler(BookSearchList list)
	{
		super(41, list.getItems());
		bsList = list;
	}

	public BookSearchList getBookSearchList()
	{
		return bsList;
	}

	@Override
	protected BookItemDetail newItem()
	{
		return new BookItemDetail();
	}

	@Override
	protected void fill()
	{
		BookEntitySAXUtil.fillBookPageDetail(bsList, tmpToken, contentStr);
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
