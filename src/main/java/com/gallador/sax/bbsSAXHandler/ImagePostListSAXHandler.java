/*
 * Parses one page of image posts into an ImagePostList and a ResultWithMessage. A THREAD start
 * opens an ImagePostListItem, text for other tokens fills both the page metadata and the open
 * item, and the THREAD end adds the item to the detail list. RESULT and MESSAGE text goes only to
 * the result.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.ImagePostList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析论坛社区中图片贴的XML文件。<br>
 * 
 */
public class ImagePostListSAXHandler extends BaseSAXHandler{
	
	private ImagePostList postList = null;
	private ResultWithMessage result = null;
	
	private ImagePostListItem currentItem = null;
	
	/***
	 * 初始化ImagePostListSAXHandler
	 * 
	 * @param thePage 当前的帖子列表页码
	 */
	public ImagePostListSAXHandler(int thePage){
		// Both are created once in the constructor, so a reused handler would add to the same list
		// and message.
		postList = new ImagePostList(thePage);
		result = new ResultWithMessage();
	}
	
	public ImagePostList getPostList() {
		return postList;
	}

	public ResultWithMessage getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (tmpToken == EntityXMLToken.THREAD) {
			currentItem = new ImagePostListItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (tmpToken == EntityXMLToken.THREAD && currentItem != null) {
			postList.getDetailList().add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch (tmpToken) {
		case EntityXMLToken.RESULT:
			result.setResult(contentStr);
			break;
		case EntityXMLToken.MESSAGE:
			// The message is appended so text split across characters calls stays whole.
			result.setMessage(result.getMessage() + contentStr);
			break;
		default:
			// The post list is passed where a BasePageDetail is expected, so it receives item
			// count, page size, page count and page index.
			BBSEntitySAXUtil.fillBasePostListDetail(postList, tmpToken,
					contentStr);

			// Outside a thread currentItem is null and the helper ignores the text.
			BBSEntitySAXUtil.fillImagePostListItem(currentItem, tmpToken,
					contentStr);
			break;
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Drops an item left open by an unclosed THREAD; the list itself is kept.
		currentItem = null;
	}
	
}
