/*
 * Reads a reply into a PostPageCount built for the given post id: RESULT sets the result, MESSAGE
 * is appended to the message and PAGECOUNT is parsed as the total page count. No element opens a
 * nested object, so the end-element hook does nothing.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.bbsEntity.PostPageCount;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.SAXException;

/**
 * 解析获取帖子详情总页码XML文件。<br>
 * 
 */
public class PostPageCountSAXHandler extends BaseSAXHandler {
	
	private PostPageCount mCount = null;
	
	/**
	 * <p>初始化PostPageCountSAXHandler
	 * @param postID 帖子id
	 */
	public PostPageCountSAXHandler(int postID){
		mCount = new PostPageCount(postID);
	}

	public PostPageCount getPostPageCount() {
		return mCount;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch(tmpToken){
		case EntityXMLToken.RESULT:
			mCount.setResult(contentStr);
			break;
		case EntityXMLToken.MESSAGE:
			mCount.setMessage(mCount.getMessage() + contentStr);
			break;
		case EntityXMLToken.PAGECOUNT: 
			// parseInt throws NumberFormatException on empty or non-numeric text, and it leaves
			// characters() uncaught.
			mCount.setPageCount(Integer.parseInt(contentStr));
			break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
	}
}
