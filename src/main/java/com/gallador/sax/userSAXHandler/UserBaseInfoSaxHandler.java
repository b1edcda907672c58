/*
 * Collects a user's profile from a SAX response into one UserBaseInfo and one ResultWithMessage,
 * both created in the constructor and read afterwards through getUserBaseInfo and getResult. Only
 * characters does real work: after the base call, the inherited tmpToken is matched against
 * literal token values, and the matching case hands contentStr to one profile setter; unmatched
 * tokens are ignored. The element and document overrides only call through to the base class or do
 * nothing.
 */
package com.gallador.sax.userSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.UserBaseInfo;
import com.gallador.sax.BaseSAXHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserBaseInfoSaxHandler extends BaseSAXHandler {

	private UserBaseInfo mUser = null;
	private ResultWithMessage mResult = null;

	public UserBaseInfoSaxHandler() {
		mUser = new UserBaseInfo();
		mResult = new ResultWithMessage();
	}

	public UserBaseInfo getUserBaseInfo() {
		return mUser;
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
		super.startElement(uri, localName, qName, attributes);

	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Each profile setter keeps only the latest text chunk, while the case that writes the
		// message appends, so only that case keeps text split across several characters calls.
		switch (tmpToken) {
		case 2:
			mResult.setMessage(mResult.getMessage() + contentStr);
			break;
		case 44:
			mUser.setUserName(contentStr);
			break;
		case 45:
			mUser.setUserID(contentStr);
			break;
		case 93:
			mUser.setUserSex(contentStr);
			break;
		case 94:
			mUser.setUserRank(contentStr);
			break;
		case 95:
			mUser.setUserSalary(contentStr);
			break;
		case 96:
			mUser.setUserGold(contentStr);
			break;
		case 97:
			mUser.setUserFace(contentStr);
			break;
		case 98:
			mUser.setUserWorking(contentStr);
			break;
		case 99:
			mUser.setUserRankName(contentStr);
			break;
		case 91:
			mUser.setGoldRank(contentStr);
			break;
		case 92:
			mUser.setSalaryRank(contentStr);
			break;
		default:
			break;
		}
	}

	public ResultWithMessage getResult() {
		return mResult;
	}
}
