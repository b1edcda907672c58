/*
 * Static helpers that SAX handlers call from characters() to route one piece of text into the
 * model field chosen by an EntityXMLToken value. Numeric fields go through Integer.parseInt, so
 * empty or non-numeric text throws NumberFormatException. String fields are appended to their
 * current value, because a parser may split one element's text over several characters calls.
 * Tokens a helper does not list are ignored, which lets a handler pass every text event to several
 * helpers. Only the post item, image item and more-list helpers skip a null item; the block, forum
 * and page helpers need a non-null item.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.bbsEntity.BaseBlockDetail;
import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.userEntity.MoreAppListItem;
import com.gallador.sax.EntityXMLToken;

public class BBSEntitySAXUtil {
	
	/**
	 * Called with null outside a thread element, in which case nothing is written.
	 */
	public static void fillPostItemDetail(PostItemDetail currentItem,int token,String content){
		if(null != currentItem) {
			switch(token) {
			case EntityXMLToken.THREADID:
				currentItem.setPostID(Integer.parseInt(content));
				break;
			case EntityXMLToken.TITLE:
				// Appending keeps split text whole: chunks "Hel" then "lo" leave the prior title
				// followed by "Hello".
				currentItem.setTitle(currentItem.getTitle() + content);
				break;
			case EntityXMLToken.AUTHORNAME:
				currentItem.setAuthorName(currentItem.getAuthorName() + content);
				break;
			case EntityXMLToken.AUTHORID:
				currentItem.setAuthorID(Integer.parseInt(content));
				break;
			case EntityXMLToken.PUBDATE:
				currentItem.setPublishDate(currentItem.getPublishDate() + content);
				break;
			case EntityXMLToken.VIEWCOUNT:
				currentItem.setViewCount(Integer.parseInt(content));
				break;
			case EntityXMLToken.POSTCOUNT:
				currentItem.setPostCount(Integer.parseInt(content));
				break;
			case EntityXMLToken.ISATTACHMENT:
				// The ISATTACHMENT token is stored through setAttribute.
				currentItem.setAttribute(Integer.parseInt(content));
				break;
			case EntityXMLToken.ISLOCKED:
				currentItem.setIsLocked(Integer.parseInt(content));
				break;
			case EntityXMLToken.ISSTICKY:
				currentItem.setIsSticky(Integer.parseInt(content));
				break;
			case EntityXMLToken.ISVALUED:
				// ISVALUED fills the essence flag and VALUABLELEVEL the essence level.
				currentItem.setIsEssence(Integer.parseInt(content));
				break;
			case EntityXMLToken.VALUABLELEVEL:
				currentItem.setEssenceLevel(Integer.parseInt(content));
				break;
			case EntityXMLToken.ISORIGIN:
				currentItem.setIsOrigin(Integer.parseInt(content));
				break;
			}
		}
	}
	
	/**
	 * Fills the group id and name; the item must not be null.
	 */
	public static void fillBaseBlockDetail(BaseBlockDetail currentItem,int token,String content)
	{
		switch(token) {
		case EntityXMLToken.FORUMGROUPID:
			currentItem.setBlockID(Integer.parseInt(content));
			break;
		case EntityXMLToken.FORUMGROUPNAME:
			currentItem.setBlockName(currentItem.getBlockName() + content);
			break;
		}
	}
	
	public static void fillBaseForumDetail(BaseForumDetail currentItem,int token,String content)
	{
		switch(token) {
		case EntityXMLToken.FORUMID:
			currentItem.setForumID(Integer.parseInt(content));
			break;
		case EntityXMLToken.FORUMNAME:
			currentItem.setForumName(currentItem.getForumName() + content);
			break;
		}
	}
	
	/**
	 * THREADCOUNT supplies the total item count; the other three tokens fill page size, page count
	 * and page index.
	 */
	public static void fillBasePostListDetail(BasePageDetail currentItem,int token,String content){
		switch (token) {
		case EntityXMLToken.THREADCOUNT:
			currentItem.setItemsCount(Integer.parseInt(content));
			break;
		case EntityXMLToken.PAGESIZE:
			currentItem.setPageSize(Integer.parseInt(content));
			break;
		case EntityXMLToken.PAGECOUNT:
			currentItem.setPageCount(Integer.parseInt(content));
			break;
		case EntityXMLToken.PAGEINDEX:
			currentItem.setPageIndex(Integer.parseInt(content));
			break;
		}
	}
	
	/**
	 * Fills id, title and picture of one image post; a null item is skipped.
	 */
	public static void fillImagePostListItem(ImagePostListItem currentItem,int token,String content){
		if(null != currentItem) {
			switch(token) {
			case EntityXMLToken.THREADID:
				currentItem.setPostID(Integer.parseInt(content));
				break;
			case EntityXMLToken.TITLE:
				currentItem.setTitle(currentItem.getTitle() + content);
				break;
			case EntityXMLToken.PICS:
				currentItem.setPicture(currentItem.getPicture() + content);
				break;
			}
		}
	}
	
	/**
	 * Title and picture are appended across chunks; a null item is skipped.
	 */
	public static void fillMoreListItem(MoreAppListItem currentItem,int token,String content) {
		if(null != currentItem) {
			switch(token) {
			case EntityXMLToken.TITLE:
				currentItem.setTitle(currentItem.getTitle() + content);
				break;
			case EntityXMLToken.PICS:
				currentItem.setPicture(currentItem.getPicture() + content);
				break;
			case EntityXMLToken.URL:
				currentItem.setPostID(currentItem.getUrl() + content);
				break;
			}
		}
	}

}
