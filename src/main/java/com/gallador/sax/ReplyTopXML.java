/*
 * Parses an XML reply string with an XmlPullParser into a ResultWithMessage, taking the text of
 * the Result and Message elements and ignoring every other element.
 */
package com.gallador.sax;

import com.gallador.model.baseEntity.ResultWithMessage;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 返回结果为ResultWithMessage.<br>
 * 
 */
public class ReplyTopXML {

	/**
	 * Replaced on each START_DOCUMENT event, so every call returns a new object rather than the
	 * one from an earlier call.
	 */
	ResultWithMessage resultEntity;

	public ResultWithMessage jsoncomment(String backString) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		ByteArrayInputStream inStream = new ByteArrayInputStream(backString
				.getBytes());
		parser.setInput(inStream, "UTF-8");
		int event = parser.getEventType(); // 产生第一个事件
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				resultEntity = new ResultWithMessage();
				break;
			case XmlPullParser.START_TAG: // 元素开始事件
				String name = parser.getName(); // 获取解析器当前指向的元素的名称
				if ("Result".equals(name)) {
					// nextText reads the element's text and leaves the parser on its end tag; a
					// second Result element would overwrite the first value.
					resultEntity.setResult(parser.nextText());
				} else if ("Message".equals(name)) {
					resultEntity.setMessage(parser.nextText());
				}
				break;
			}
			event = parser.next(); // 进入下一个元素并触发相应事件
		}
		return resultEntity;
	}
	
}
