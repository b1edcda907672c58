/*
 * Reads the reply to posting a quoted reply. Result and message go into a new ResultWithMessage,
 * and the POSTID and THREADID values are parsed and written into the QuotedReplyPost the caller
 * supplied, so the caller finds both ids on its own object once parsing ends. No nested objects
 * are built, so the end-element hook is empty.
 */
package com.gallador.sax.bbsSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.bbsEntity.QuotedReplyPost;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.SAXException;

/**
 * 解析回复帖子XML文件。<br>
 * 
 *
 */
public class QuotedReplyPostSAXHandler extends BaseSAXHandler {
	
	/**
	 * 待发表文章数据。<br>
	 */
	private QuotedReplyPost post = null;
	
	/**
	 * 发表后返回结果，即发表成功或失败。<br>
	 */
	private ResultWithMessage result = null;
	
	/**
	 * 初始化QuotedReplyPostSAXHandler.<br>
	 * @param replyPost 回复帖子数据，解析后写入threadID和postID
	 */
	public QuotedReplyPostSAXHandler(QuotedReplyPost replyPost){
		// Keeps the caller's object, which getQuotedReplyPost returns.
		post = replyPost;
		result = new ResultWithMessage();
	}

	public QuotedReplyPost getQuotedReplyPost(){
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
		case EntityXMLToken.POSTID:
			// Both ids use parseInt, so non-numeric text throws NumberFormatException out of
			// characters().
			post.setPostID(Integer.parseInt(contentStr));
			break;
		case EntityXMLToken.THREADID:
			post.setThreadID(Integer.parseInt(contentStr));
			break;
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
	}
}
