/*
 * Fills a caller-supplied MoreAppList from a SAX response. A THREAD start opens a new
 * MoreAppListItem, and text events route contentStr by the inherited tmpToken to the
 * ResultWithMessage, to the list's shared fields and to the open item. A THREAD end appends that
 * item to the list's detail list. The list is filled in place, so getPostList returns the caller's
 * own object.
 */
package com.gallador.sax.userSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.MoreAppListItem;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;
import com.gallador.sax.bbsSAXHandler.BBSEntitySAXUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*
 * 更多应用列表解析
 */
public class MoreAppListSaxHandler extends BaseSAXHandler {
	private MoreAppList postList = null;
	private MoreAppListItem currentItem = null;
	private ResultWithMessage result = null;

	public MoreAppListSaxHandler(MoreAppList list) {
		this.postList = list;
		this.result = new ResultWithMessage();
	}

	public MoreAppList getPostList() {
		return postList;
	}

	public ResultWithMessage getResult() {
		return result;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == EntityXMLToken.THREAD) {
			currentItem = new MoreAppListItem();
		}
	}

	public void doEndElement(String uri, String localName, String qName) {
		// 添加到链表中
		if (tmpToken == EntityXMLToken.THREAD
				&& currentItem != null) {
			this.postList.getDetailList().add(currentItem);
			// Clearing the item means a repeated THREAD end cannot append the same object twice.
			currentItem = null;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch (tmpToken) {
		case EntityXMLToken.RESULT:
			result.setResult(contentStr);
			break;
		case EntityXMLToken.MESSAGE:
			result.setMessage(result.getMessage() + contentStr);
			break;
		default:
			// 填充通用帖子列表xml Item 实体
			BBSEntitySAXUtil.fillBasePostListDetail(postList, tmpToken,
					contentStr);
			// 填充更多应用Item 实体
			BBSEntitySAXUtil.fillMoreListItem(currentItem, tmpToken, contentStr);
			break;
		}
	}

}
