/*
 * Parses a book comment list into the caller's BookCommentList and a ResultWithMessage the handler
 * creates itself, which getResultWithMessage returns. Comments open and close at token 80. Each
 * text chunk is offered to the result, then the page detail, then the current comment, in that
 * order.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bookEntity.BookCommentItem;
import com.gallador.model.bookEntity.BookCommentList;
import com.gallador.sax.ItemListSAXHandler;

/**
 * 解析书评列表，评论填入调用者给的列表
 */
public class BookCommentListSAXHandler extends ItemListSAXHandler<BookCommentItem>
{
	private BookCommentList bcList = null;
	private ResultWithMessage result = null;

	public BookCommentListSAXHandler(BookCommentList list)
	{
		super(80, list.getCommentItems());
		bcList = list;
		result = new ResultWithMessage();
	}

	public ResultWithMessage getResultWithMessage()
	{
		return result;
	}

	@Override
	protected BookCommentItem newItem()
	{
		return new BookCommentItem();
	}

	@Override
	protected void fill()
	{
		// the result tokens (1, 2, 78) are none of the page's or the comment's
		CommentBookSAXHandler.fillResult(result, tmpToken, contentStr);
		BookEntitySAXUtil.fillBookPageDetail(bcList, tmpToken, contentStr);
		BookEntitySAXUtil.fillBookCommentItem(currentItem, tmpToken, contentStr);
	}
}
