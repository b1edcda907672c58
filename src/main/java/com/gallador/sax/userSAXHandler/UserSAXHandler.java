/*
 * Parses an account response into a User holding the user token and a ResultWithMessage, both
 * created once per handler and exposed through getUser and getResult; element ends add nothing.
 */
package com.gallador.sax.userSAXHandler;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.User;
import com.gallador.sax.BaseSAXHandler;
import com.gallador.sax.EntityXMLToken;

import org.xml.sax.SAXException;

public class UserSAXHandler extends BaseSAXHandler {

	private User mUser = null;
	private ResultWithMessage mResult = null;

	public UserSAXHandler() {
		mUser = new User();
		mResult = new ResultWithMessage();
	}

	public User getUser() {
		return mUser;
	}

	public ResultWithMessage getResult() {
		return mResult;
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch (tmpToken) {
		// Four tokens share one result field, so whichever arrives last sets the flag; the message
		// is appended instead, keeping text split across characters calls.
		case EntityXMLToken.RESULT:
		case EntityXMLToken.ISLOGIN:
		case EntityXMLToken.CANREG:
		case EntityXMLToken.LOGOUTRESULT:
			mResult.setResult(contentStr);
			break;
		case EntityXMLToken.MESSAGE:
			mResult.setMessage(mResult.getMessage() + contentStr);
			break;
		case EntityXMLToken.USERTOKEN:
			mUser.setUserToken(contentStr);
			break;
		default:
			break;
		}
	}

}
