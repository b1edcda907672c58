/*
 * Builds a YZDDScoreChartsList from a leaderboard XML stream. startElement clears the text buffer,
 * maps the element name to a state, and starts a new ScoreChartDetail at each User. characters
 * writes the text gathered so far into the list's result and message, its paging detail, or the
 * current row. endElement clears the state and appends the row when a User closes.
 */
package com.gallador.yzdd.SAXHandler;

import com.gallador.yzdd.Entity.ScoreChartDetail;
import com.gallador.yzdd.Entity.YZDDScoreChartsList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * 排行位数据内容的XML解析
 */
public class YZDDScoreChartsListSAXHandler extends DefaultHandler2 {
	private final int Result = 401;
	private final int Message = 402;
	private final int BaseInfo = 403;
	private final int UserCount = 404;
	private final int PageSize = 405;
	private final int PageIndex = 406;
	private final int UserList = 407;
	private final int User = 408;
	private final int UserID = 409;
	private final int UserScore = 410;
	private final int UserName = 411;
	private final int Ranking = 412;
	private ScoreChartDetail mChartDetail;
	/**
	 * This holds which element's text the next characters call belongs to, and 0 means ignore. It
	 * is reset when an element ends, and text split across calls is gathered in mText.
	 */
	private int currentstate = 0;
	private final StringBuilder mText = new StringBuilder();
	private YZDDScoreChartsList mYZDDScoreList;
	
	/**
	 * thePage becomes the page number of the list built here. The count, size and index read from
	 * the XML go into its BasePageDetail.
	 */
	public YZDDScoreChartsListSAXHandler(int thePage) {
		mYZDDScoreList = new YZDDScoreChartsList(thePage);
	}

	public YZDDScoreChartsList getYZDDScoreChartsList() {
		return mYZDDScoreList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		mText.setLength(0);
		if (localName.equals("xml")) {
			currentstate = 0;
		} else if (localName.equals("Result")) {
			currentstate = Result;
		} else if (localName.equals("Message")) {
			currentstate = Message;
		} else if (localName.equals("BaseInfo")) {
			currentstate = BaseInfo;
		} else if (localName.equals("UserCount")) {
			currentstate = UserCount;
		} else if (localName.equals("PageSize")) {
			currentstate = PageSize;
		} else if (localName.equals("PageIndex")) {
			currentstate = PageIndex;
		} else if (localName.equals("UserList")) {
			currentstate = UserList;
		} else if (localName.equals("User")) {
			currentstate = User;
			// Row fields are expected inside a User, since only this creates the object that
			// UserID, UserScore, UserName and Ranking fill.
			mChartDetail = new ScoreChartDetail();
		} else if (localName.equals("UserID")) {
			currentstate = UserID;
		} else if (localName.equals("UserScore")) {
			currentstate = UserScore;
		} else if (localName.equals("UserName")) {
			currentstate = UserName;
		} else if (localName.equals("Ranking")) {
			currentstate = Ranking;
		} else {
			currentstate = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The whitespace after a closing tag is still appended to the buffer; clearing the state
		// keeps it from being written into the field that just ended.
		currentstate = 0;
		if (localName.equals("User")) {
			mYZDDScoreList.getTopScoreChatesList().add(mChartDetail);
		}
	}

	@Override
	public void endCDATA() throws SAXException {
		super.endCDATA();
	}

	@Override
	public void startCDATA() throws SAXException {
		super.startCDATA();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mText.append(ch, start, length);
		// Each call rereads the whole buffer, so "25" split as "2" and "5" first stores 2, then
		// 25.
		String value = mText.toString();
		switch (currentstate) {
		case Result:
			mYZDDScoreList.setResult(value);
			break;
		case Message:
			mYZDDScoreList.setMessage(value);
			break;
		// Container elements read no text of their own. Clearing the state on their first text
		// means any later text inside them is ignored as well.
		case BaseInfo:
			currentstate = 0;
			break;
		case UserCount:
			// Integer.valueOf gets the text untrimmed, so these numbers must be bare digits.
			// Anything else throws NumberFormatException, which stops the parse.
			mYZDDScoreList.getBasePostList().setItemsCount(
					Integer.valueOf(value));
			break;
		case PageSize:
			mYZDDScoreList.getBasePostList().setPageSize(
					Integer.valueOf(value));
			break;
		case PageIndex:
			mYZDDScoreList.getBasePostList().setPageIndex(
					Integer.valueOf(value));
			break;
		case UserList:
			currentstate = 0;
			break;
		case User:
			currentstate = 0;
			break;
		case UserID:
			mChartDetail.setUserID(Integer.valueOf(value));
			break;
		case UserScore:
			mChartDetail.setUserScore(value);
			break;
		case UserName:
			mChartDetail.setUserName(value);
			break;
		case Ranking:
			mChartDetail.setRanking(value);
			break;
		}
	}
	
}
