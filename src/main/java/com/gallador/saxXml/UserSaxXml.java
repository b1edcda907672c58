/*
 * Turns user-related XML responses into results and models through BBSSaxXml.parse. When parsing
 * fails it falls back to BBSSaxXml.failure() or a freshly built object. The thread lists are
 * created here and filled in place by PostListSAXHandler. The app list belongs to the caller and
 * is filled the same way.
 */
package com.gallador.saxXml;

import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserBaseInfo;
import com.gallador.model.userEntity.UserMyPostThreadList;
import com.gallador.model.userEntity.UserMyReplyThreadList;
import com.gallador.sax.bbsSAXHandler.PostListSAXHandler;
import com.gallador.sax.userSAXHandler.MoreAppListSaxHandler;
import com.gallador.sax.userSAXHandler.UserBaseInfoSaxHandler;
import com.gallador.sax.userSAXHandler.UserSAXHandler;

import java.io.InputStream;

/**
 * 用户数据的XML解析，按GB2312读入
 */
public class UserSaxXml {

	/**
	 * 登录、注册、注销的结果；返回的登录标识写入user
	 */
	public ResultWithMessage getUser(User user, InputStream in) {
		UserSAXHandler handler = new UserSAXHandler();
		if (BBSSaxXml.parse(handler, in)) {
			// The caller's user gets the token the handler read only after a successful parse; on
			// failure user is left as it was.
			user.setUserToken(handler.getUser().getUserToken());
			return handler.getResult();
		}
		return BBSSaxXml.failure();
	}

	public UserBaseInfo getUserBaseInfo(InputStream in) {
		UserBaseInfoSaxHandler handler = new UserBaseInfoSaxHandler();
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getUserBaseInfo();
		}
		return new UserBaseInfo();
	}

	/**
	 * 我发表的主题
	 */
	public UserMyPostThreadList getUserMyPostThreadList(String userToken,
			int thePage, InputStream in) {
		UserMyPostThreadList list = new UserMyPostThreadList(userToken, thePage);
		// A failed parse discards the partly filled list and returns a new empty one for the same
		// user token and page.
		if (BBSSaxXml.parse(new PostListSAXHandler(list, null), in)) {
			return list;
		}
		return new UserMyPostThreadList(userToken, thePage);
	}

	/**
	 * 我回复的主题
	 */
	public UserMyReplyThreadList getUserMyReplyThreadList(String userToken,
			int thePage, InputStream in) {
		UserMyReplyThreadList list = new UserMyReplyThreadList(userToken, thePage);
		if (BBSSaxXml.parse(new PostListSAXHandler(list, null), in)) {
			return list;
		}
		return new UserMyReplyThreadList(userToken, thePage);
	}

	/**
	 * 更多应用，填入list
	 */
	public ResultWithMessage getMoreAppList(MoreAppList list, InputStream in) {
		// The caller's list is filled during the parse and is not reset on failure. It may
		// therefore hold entries added before the error while the returned result says "false".
		MoreAppListSaxHandler handler = new MoreAppListSaxHandler(list);
		if (BBSSaxXml.parse(handler, in)) {
			return handler.getResult();
		}
		return BBSSaxXml.failure();
	}
}
