/*
 * Static helpers that copy one chunk of SAX text into a model object, chosen by the numeric token
 * the caller is on. Handlers call them from characters with their inherited tmpToken and
 * contentStr; each helper ignores tokens it has no case for, so a caller can offer every chunk to
 * several helpers. Text fields are appended to their current value so split chunks join, while
 * numeric fields go through Integer.parseInt, which throws NumberFormatException on non-integer
 * text. Every helper except fillBookPageDetail returns at once on a null item.
 */
package com.gallador.sax.bookSAXHandler;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.bookEntity.BookChapter;
import com.gallador.model.bookEntity.BookCommentItem;
import com.gallador.model.bookEntity.BookItemDetail;
import com.gallador.model.bookEntity.BookmarkListItem;

public class BookEntitySAXUtil
{
	/**
	 * 填充包含分页信息的实体类，例如：BookListByClass等
	 */
	public static void fillBookPageDetail(BasePageDetail currentItem,
			int tmpToken, String contentStr)
	{
		// The item must not be null, as this helper has no check; tokens 40, 53 and 79 all set the
		// items count.
		switch (tmpToken)
		{
			case 5:
				currentItem.setPageSize(Integer.parseInt(contentStr));
				break;
			case 6:
				currentItem.setPageCount(Integer.parseInt(contentStr));
				break;
			case 7:
				currentItem.setPageIndex(Integer.parseInt(contentStr));
				break;
			case 40:
			case 53:
			case 79:
				currentItem.setItemsCount(Integer.parseInt(contentStr));
				break;
			default:
				break;
		}
	}

	/**
	 * 填充包含书籍简要信息的实体类，例如：BookItemDetail、BookDetail等
	 */
	public static void fillBookItemDetail(
			BookItemDetail currentItem,
			int tmpToken,
			String contentStr)
	{
		if (currentItem == null)
		{
			return;
		}
		switch (tmpToken)
		{
			case 10:
				currentItem.setAuthorName(currentItem.getAuthorName()
						+ contentStr);
				break;
			case 13:
				currentItem.setViewCount(Integer.parseInt(contentStr));
				break;

			case 42:
				currentItem.setBookID(Integer.parseInt(contentStr));
				break;
			case 43:
				currentItem.setBookName(currentItem.getBookName() + contentStr);
				break;
			case 44:
				currentItem.setUserName(currentItem.getUserName() + contentStr);
				break;
			case 45:
				currentItem.setUserID(Integer.parseInt(contentStr));
				break;
			case 46:
				currentItem.setCommentNum(Integer.parseInt(contentStr));
				break;
			case 47:
				currentItem.setCollectNum(Integer.parseInt(contentStr));
				break;
			case 48:
				currentItem.setScore(Integer.parseInt(contentStr));
				break;
			case 49:
				currentItem.setBookCoverUrl(currentItem.getBookCoverUrl()
						+ contentStr);
				break;
			// Token 50 appends to the create date here, in fillBookChapter and in
			// fillBookCommentItem alike.
			case 50:
				currentItem.setCreateDate(currentItem.getCreateDate()
						+ contentStr);
				break;
			default:
				break;
		}
	}

	/**
	 * 填充BookmarkListItem
	 */
	public static void fillBookmarkListItem(BookmarkListItem currentItem,
			int tmpToken, String contentStr)
	{
		if (currentItem == null)
		{
			return;
		}
		switch (tmpToken)
		{
			case 55:
				currentItem.setMarkID(Integer.parseInt(contentStr));
				break;
			case 56:
				currentItem.setMarkTitle(currentItem.getMarkTitle()
						+ contentStr);
				break;
			case 57:
				currentItem.setMarkUrl(currentItem.getMarkUrl() + contentStr);
				break;
			default:
				break;
		}
	}

	/**
	 * 填充包含章节内容的实体类，例如：BookChapter等
	 */
	public static void fillBookChapter(BookChapter currentItem, int tmpToken,
			String contentStr)
	{
		if (currentItem == null)
		{
			return;
		}
		switch (tmpToken)
		{
			case 50:
				currentItem
						.setCreateDate(currentItem.getCreateDate() + contentStr);
				break;
			case 66:
				// IDs may arrive in several character chunks; append to the digits read so far
				if (currentItem.getChapterID() > 0)
				{
					// With ID 12 stored and the chunk "34", the ID becomes 1234. A chunk that
					// parses to less than zero replaces the ID instead.
					if (Integer.parseInt(contentStr) >= 0)
					{
						// Joining digits can pass Integer.MAX_VALUE, for example 2147483 followed
						// by 648, and parseInt then throws NumberFormatException.
						String id = String.valueOf(currentItem.getChapterID())
								+ contentStr;
						currentItem.setChapterID(Integer.parseInt(id));
					} else
					{
						currentItem.setChapterID(Integer.parseInt(contentStr));
					}
				} else
				{
					currentItem.setChapterID(Integer.parseInt(contentStr));
				}
				break;
			case 67:
				currentItem.setChapterTitle(currentItem.getChapterTitle()
						+ contentStr);
				break;
			case 68:
				currentItem.setVipType(Integer.parseInt(contentStr));
				break;
			case 69:
				currentItem.setChapterContent(currentItem.getChapterContent()
						+ contentStr);
				break;
			case 70:
				// The previous ID joins chunks as the chapter ID does: with 7 stored and the chunk
				// "8" it becomes 78, while a stored value of 0 or less is replaced by the chunk.
				if (currentItem.getPreContentID() > 0)
				{
					currentItem.setPreContentID(Integer
							.parseInt(currentItem.getPreContentID()
									+ contentStr));
				} else
				{
					currentItem.setPreContentID(Integer.parseInt(contentStr));
				}
				break;
			case 71:
				// The next ID uses the same joining rule as the previous ID.
				if (currentItem.getNextContentID() > 0)
				{
					currentItem.setNextContentID(Integer
							.parseInt(currentItem.getNextContentID()
									+ contentStr));
				} else
				{
					currentItem.setNextContentID(Integer.parseInt(contentStr));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 填充包含评论的实体类，例如：BookCommentItem等
	 */
	public static void fillBookCommentItem(BookCommentItem currentItem,
			int tmpToken, String contentStr)
	{
		if (currentItem == null)
		{
			return;
		}
		switch (tmpToken)
		{
			case 42:
				currentItem.setBookID(Integer.parseInt(contentStr));
				break;
			case 44:
				currentItem.setUserName(currentItem.getUserName() + contentStr);
				break;
			case 45:
				currentItem.setUserID(Integer.parseInt(contentStr));
				break;
			case 50:
				currentItem
						.setCreateDate(currentItem.getCreateDate() + contentStr);
				break;
			// Unlike fillBookChapter, the chapter ID here is set from the chunk alone, so each
			// chunk replaces it.
			case 66:
				currentItem.setChapterID(Integer.parseInt(contentStr));
				break;
			case 81:
				currentItem.setCommentID(Integer.parseInt(contentStr));
				break;
			case 82:
				currentItem.setCommentContent(currentItem.getCommentContent()
						+ contentStr);
				break;
			default:
				break;
		}
	}
}
