package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.bbsEntity.HomeImageList;
import com.gallador.model.bbsEntity.ImagePostListItem;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析首页顶部滚动图片帖的XML文件：每个帖子（33）带ThreadID、Title、Pics。<br>
 */
public class HomeImageListSAXHandler extends BaseSAXHandler {

	private HomeImageList mList = new HomeImageList();
	private ImagePostListItem currentItem = null;

	public HomeImageList getHomeImageList() {
		return mList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 33) {
			currentItem = new ImagePostListItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (tmpToken == 33 && currentItem != null) {
			mList.getDetailList().add(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		BBSEntitySAXUtil.fillImagePostListItem(currentItem, tmpToken, contentStr);
	}
}
