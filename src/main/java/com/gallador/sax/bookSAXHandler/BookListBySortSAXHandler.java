/*
 * Creates a BookListBySort from the sort and page numbers and fills it while parsing; books open
 * and close at token 41 and join its book list. Each text chunk updates the page detail, then the
 * current book, and getBookListBySort returns the result.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookListBySort;
import com.gallador.sax.ItemListSAXHandler;

/**
 * 解析按排序方式（点击、评论、收藏）获取的书籍列表
 */
public class BookListBySortSAXHandler extends ItemListSAXHandler<BookItemDetail>
{
	private BookListBySort blbsList = null;

	public BookListBySortSAXHandler(int sort, int thPage)
	{
		this(new BookListBySort(sort, thPage));
	}

	private BookListBySortSAXHandler(BookListBySort list)
	{
		super(41, list.getBookItems());
		blbsList = list;
	}

	public BookListBySort getBookListBySort()
	{
		return blbsList;
	}

	@Override
	protected BookItemDetail newItem()
	{
		return new BookItemDetail();
	}

	@Override
	protected void fill()
	{
		BookEntitySAXUtil.fillBookPageDetail(blbsList.getBaseBookPage(),
				tmpToken, contentStr);
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
