/*
 * Reads the reply to posting or editing a thread. Result and message go into a new
 * ResultWithMessage, while THREADID is written into the PostPost the caller passed in, so the
 * caller reads the thread id from its own object after parsing.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.PostPost;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.SAXException;

/**
 * 解析发表主题帖子和编辑已发表的主题帖XML文件。<br>
 * 需要用到其中的threadID
 * 
 */
public class PostPostSAXHandler extends BaseSAXHandler {

	private ResultWithMessage result = null;
	private PostPost post = null;
	
	/**
	 * 初始化PostPostSAXHandler.<br>
	 * 
	 * @param post 需要发送的或编辑的帖子的相关数据载体.
	 */
	public PostPostSAXHandler(PostPost post){
		// Holds the caller's reference; getPost returns this same object.
		this.post = post;
		result = new ResultWithMessage();
	}

	public PostPost getPost() {
		return post;
	}
	
	public ResultWithMessage getResult(){
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch(tmpToken){
		case EntityXMLToken.RESULT:
			result.setResult(contentStr);
			break;
		case EntityXMLToken.MESSAGE:
			result.setMessage(result.getMessage() + contentStr);
			break;
		case EntityXMLToken.THREADID:
			// Non-numeric thread id text throws NumberFormatException out of characters().
			post.setThreadID(Integer.parseInt(contentStr));
			break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
	}
}
