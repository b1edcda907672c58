/*
 * Fills a caller-given BookmarkList while parsing; bookmarks open and close at token 54 and join
 * its item list. Each text chunk updates the list's page detail, then the current bookmark, and
 * getbList returns that same list.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.bookEntity.BookmarkList;
import com.gallador.model.bookEntity.BookmarkListItem;
import com.gallador.sax.ItemListSAXHandler;

/**
 * 解析书签列表，书签填入调用者给的列表
 */
public class BookmarkListSAXHandler extends ItemListSAXHandler<BookmarkListItem>
{
	private BookmarkList bList = null;

	public BookmarkListSAXHandler(BookmarkList list)
	{
		super(54, list.getBookmarkListItems());
		bList = list;
	}

	public BookmarkList getbList()
	{
		return bList;
	}

	@Override
	protected BookmarkListItem newItem()
	{
		return new BookmarkListItem();
	}

	@Override
	protected void fill()
	{
		BookEntitySAXUtil.fillBookPageDetail(bList.getBookmarkPageDetail(),
				tmpToken, contentStr);
		BookEntitySAXUtil.fillBookmarkListItem(currentItem, tmpToken, contentStr);
	}
}
