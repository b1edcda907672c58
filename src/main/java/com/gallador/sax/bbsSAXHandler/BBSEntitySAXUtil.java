package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.baseEntity.BasePageDetail;
import com.gallador.model.bbsEntity.BaseBlockDetail;
import com.gallador.model.bbsEntity.BaseForumDetail;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.userEntity.MoreAppListItem;

/**
 * Copies one text chunk into the field chosen by the token. Text fields append because
 * characters() may deliver one element's text in several pieces. Number fields parse each chunk,
 * and Integer.parseInt throws NumberFormatException on empty or non-numeric text.
 */
public class BBSEntitySAXUtil {
	
	/**
	 * A null item makes this a no-op, so callers can pass it while no item is open. Token 8 is the
	 * post ID here.
	 */
	public static void fillPostItemDetail(PostItemDetail currentItem,int token,String content){
		if(null != currentItem) {
			switch(token) {
			case 8:
				currentItem.setPostID(Integer.parseInt(content));
				break;
			case 9:
				currentItem.setTitle(currentItem.getTitle() + content);
				break;
			case 10:
				currentItem.setAuthorName(currentItem.getAuthorName() + content);
				break;
			case 11:
				currentItem.setAuthorID(Integer.parseInt(content));
				break;
			case 12:
				currentItem.setPublishDate(currentItem.getPublishDate() + content);
				break;
			case 13:
				currentItem.setViewCount(Integer.parseInt(content));
				break;
			case 14:
				currentItem.setPostCount(Integer.parseInt(content));
				break;
			case 15:
				currentItem.setAttribute(Integer.parseInt(content));
				break;
			case 16:
				currentItem.setIsLocked(Integer.parseInt(content));
				break;
			case 17:
				currentItem.setIsSticky(Integer.parseInt(content));
				break;
			case 18:
				currentItem.setIsEssence(Integer.parseInt(content));
				break;
			case 19:
				currentItem.setEssenceLevel(Integer.parseInt(content));
				break;
			case 20:
				currentItem.setIsOrigin(Integer.parseInt(content));
				break;
			}
		}
	}
	
	/**
	 * There is no null check, so currentItem must be non-null whenever the token is 23 or 24.
	 */
	public static void fillBaseBlockDetail(BaseBlockDetail currentItem,int token,String content)
	{
		switch(token) {
		case 24:
			currentItem.setBlockID(Integer.parseInt(content));
			break;
		case 23:
			currentItem.setBlockName(currentItem.getBlockName() + content);
			break;
		}
	}
	
	public static void fillBaseForumDetail(BaseForumDetail currentItem,int token,String content)
	{
		switch(token) {
		case 29:
			currentItem.setForumID(Integer.parseInt(content));
			break;
		case 28:
			currentItem.setForumName(currentItem.getForumName() + content);
			break;
		}
	}
	
	/**
	 * The same precondition holds here for tokens 4 to 7, which fill the paging totals.
	 */
	public static void fillBasePostListDetail(BasePageDetail currentItem,int token,String content){
		switch (token) {
		case 4:
			currentItem.setItemsCount(Integer.parseInt(content));
			break;
		case 5:
			currentItem.setPageSize(Integer.parseInt(content));
			break;
		case 6:
			currentItem.setPageCount(Integer.parseInt(content));
			break;
		case 7:
			currentItem.setPageIndex(Integer.parseInt(content));
			break;
		}
	}
	
	public static void fillImagePostListItem(ImagePostListItem currentItem,int token,String content){
		if(null != currentItem) {
			switch(token) {
			case 8:
				currentItem.setPostID(Integer.parseInt(content));
				break;
			case 9:
				currentItem.setTitle(currentItem.getTitle() + content);
				break;
			case 88:
				currentItem.setPicture(currentItem.getPicture() + content);
				break;
			}
		}
	}
	
	public static void fillMoreListItem(MoreAppListItem currentItem,int token,String content) {
		if(null != currentItem) {
			switch(token) {
			case 9:
				currentItem.setTitle(currentItem.getTitle() + content);
				break;
			case 88:
				currentItem.setPicture(currentItem.getPicture() + content);
				break;
			case 89:
				currentItem.setPostID(currentItem.getUrl() + content);
				break;
			}
		}
	}

}
