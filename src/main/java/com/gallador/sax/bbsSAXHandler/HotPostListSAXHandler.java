/*
 * Parses the hot post list and the homepage top image posts into a HotPostList plus a
 * ResultWithMessage. The container elements BASEINFO, LISTCONTENT, TOPLISTCONTENT and
 * BOOKLISTCONTENT set the inherited action field, which decides what a THREAD element builds: a
 * PostItemDetail under LISTCONTENT or a TopImagePostOfHomepage under TOPLISTCONTENT. Text events
 * fill the result, the page metadata, the open post item, the title buffer and the open top item.
 * A THREAD end stores the open item in the list that matches action. Action is set only on a
 * container start, so it keeps the last container seen.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.HotPostList;
import com.gallador.model.bbsEntity.PostItemDetail;
import com.gallador.model.bbsEntity.TopImagePostOfHomepage;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析热帖列表及首页顶部图片帖的XML文件。<br>
 * 
 */
public class HotPostListSAXHandler extends BaseSAXHandler {

	private PostItemDetail currentItem = null;
	private TopImagePostOfHomepage currentTopItem = null;//对应首页顶部图片帖
	private HotPostList hpList = null;
	private ResultWithMessage mResult = null;

	/**
	 * Collects a list item's title across chunks and is written to the item at the THREAD end.
	 */
	private String mTitle = "";

	/***
	 * 初始化HotPostListSAXHandler
	 * 
	 * @param thePage
	 *            当前的帖子列表页码
	 */
	public HotPostListSAXHandler(int thePage) {
		// The page number is handed to the HotPostList.
		hpList = new HotPostList(thePage);
	}

	public HotPostList getHotPostList() {
		return hpList;
	}

	public ResultWithMessage getResult() {
		return mResult;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created per document, so getResult returns null until parsing has started.
		mResult = new ResultWithMessage();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		currentItem = null;
		currentTopItem = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch (tmpToken) {
		case EntityXMLToken.THREAD:
			if (null != hpList) {
				// A THREAD under BASEINFO or BOOKLISTCONTENT creates no item, and its text is not
				// stored as a post.
				switch (action) {
				case EntityXMLToken.LISTCONTENT:
					currentItem = new PostItemDetail();
					// Reset so a new item's title does not start with text from the previous one.
					mTitle = "";
					break;
				case EntityXMLToken.TOPLISTCONTENT:
					currentTopItem = new TopImagePostOfHomepage();
				}
			}
			break;
		case EntityXMLToken.BASEINFO:
		case EntityXMLToken.LISTCONTENT:
		case EntityXMLToken.TOPLISTCONTENT:
		case EntityXMLToken.BOOKLISTCONTENT:
			action = tmpToken;
			break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		switch (tmpToken) {
		case EntityXMLToken.THREAD:
			switch (action) {
			case EntityXMLToken.LISTCONTENT:
				if (currentItem != null) {
					// Overwrites the title fillPostItemDetail appended for the same TITLE text, so
					// mTitle is the value kept.
					currentItem.setTitle(mTitle);

					hpList.addPostItem(currentItem);
					mTitle = "";
					currentItem = null;
				}
				break;
			case EntityXMLToken.TOPLISTCONTENT:
				if (currentTopItem != null) {
					hpList.getTopImagePostOfHomepageList().add(currentTopItem);
					currentTopItem = null;
				}
			}
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		switch (tmpToken) {
		case EntityXMLToken.RESULT:
			mResult.setResult(contentStr);
			break;
		case EntityXMLToken.MESSAGE:
			mResult.setMessage(mResult.getMessage() + contentStr);
			break;
		}

		// Page metadata is filled for a matching token anywhere in the document, whatever the
		// current action.
		BBSEntitySAXUtil.fillBasePostListDetail(hpList.getBasePostList(),
				tmpToken, contentStr);
		// Outside a LISTCONTENT thread currentItem is null and the helper writes nothing.
		BBSEntitySAXUtil.fillPostItemDetail(currentItem, tmpToken, contentStr);

		switch (tmpToken) {
		case EntityXMLToken.TITLE:
			switch (action) {
			case EntityXMLToken.LISTCONTENT:
				if (currentItem != null) {
					mTitle += contentStr;
				}
				break;
			case EntityXMLToken.TOPLISTCONTENT:
				if(currentTopItem != null){
					currentTopItem.setTitle(currentTopItem.getTitle()+
							contentStr);
				}
			}
			break;
		// Image text needs only an open top item, not a particular action.
		case EntityXMLToken.IMAGE:
			if(currentTopItem != null){
				currentTopItem.setImageUrl(currentTopItem.getImageUrl()+contentStr);
			}
			break;
		// Link text is stored only for top items under TOPLISTCONTENT.
		case EntityXMLToken.LINKURL:
			switch(action){
			case EntityXMLToken.TOPLISTCONTENT:
			if(currentTopItem != null){
				currentTopItem.setLinkedUrl(currentTopItem.getLinkedUrl()+contentStr);
			}
			}
			break;
		}
	}

}
