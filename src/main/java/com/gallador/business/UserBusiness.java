/*
 * Runs account operations against the remote API: login, logout, registration, profile, post and
 * reply history, a list of apps and a validation code. Login, logout and registration read the
 * target address from the User object through getUrl(). They first call getLUrl/getLParams,
 * getOUrlGet or getRUrl/getRParams, whose return values are not used. Most replies are XML parsed
 * by UserSaxXml. The validation code is fetched as a string and parsed as JSON by UserJsonParser.
 * Failures are caught, and callers get a default object or a result of "false".
 */
package com.gallador.business;

import android.content.Context;

import com.gallador.control.UserController;
import com.gallador.data.json.UserJsonParser;
import com.gallador.model.baseEntity.ResultWithMessage;
import com.gallador.model.userEntity.MoreAppList;
import com.gallador.model.userEntity.User;
import com.gallador.model.userEntity.UserBaseInfo;
import com.gallador.model.userEntity.UserMyPostThreadList;
import com.gallador.model.userEntity.UserMyReplyThreadList;
import com.gallador.model.userEntity.UserValiCode;
import com.gallador.net.MyHttpTool;
import com.gallador.saxXml.UserSaxXml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class UserBusiness {
	Context context;
	UserController con;
	MyHttpTool netTool;

	public UserBusiness(Context con, UserController controller) {
		this.context = con;
		this.con=controller;
		netTool = new MyHttpTool();
	}

	public UserBusiness(Context con) {
		this.context = con;
		netTool = new MyHttpTool();
	}

	/**
	 * A null or empty reply sets "false" with a no-response message. Exceptions set "false" with a
	 * server error message.
	 */
	public ResultWithMessage getUserLoginData(User mUser)
	{
		ResultWithMessage mssage=new ResultWithMessage();
		try {
			// prepares the login url and parameters on the user object
			mUser.getLUrl();
			mUser.getLParams();
			String con=netTool
				.postGB2312(mUser.getUrl(), mUser);
			if(con!=null&&!con.equals(""))
			{
				// Encoded back to GB2312 bytes because UserSaxXml reads from a stream.
				InputStream in = new ByteArrayInputStream(con.getBytes("GB2312"));
				UserSaxXml sax=new UserSaxXml();
				mssage = sax.getUser(mUser, in);
			}
			else
			{
				mssage.setMessage("服务器无响应！");
				mssage.setResult("false");
			}
		} catch (Exception e) {
			mssage.setResult("false");
			mssage.setMessage("服务器错误");
			e.printStackTrace();
		}
		return mssage;
	}
	public ResultWithMessage getUserLoginoutData(User mUser)
	{
		ResultWithMessage mssage=new ResultWithMessage();
		try {
			// Called before getUrl() is read on the next line.
			mUser.getOUrlGet();
			InputStream in = netTool.getGB2312(mUser.getUrl());
			UserSaxXml sax=new UserSaxXml();
			mssage = sax.getUser(mUser, in);
		} catch (Exception e) {
			mssage.setResult("false");
			mssage.setMessage("服务器错误");
			e.printStackTrace();
		}
		return mssage;
	}
	/**
	 * Same flow as login, but getRUrl and getRParams are called before the post.
	 */
	public ResultWithMessage getUserRegisterData(User mUser)
	{
		ResultWithMessage mssage=new ResultWithMessage();
		try {
			mUser.getRUrl();
	
			mUser.getRParams();
			String con=netTool
				.postGB2312(mUser.getUrl(), mUser);
			if(con!=null&&!con.equals(""))
			{
				InputStream in = new ByteArrayInputStream(con.getBytes("GB2312"));
				UserSaxXml sax=new UserSaxXml();
				mssage = sax.getUser(mUser, in);
			}
			else
			{
				mssage.setMessage("服务器无响应！");
				mssage.setResult("false");
			}
		} catch (Exception e) {
			mssage.setResult("false");
			mssage.setMessage("服务器错误");
			e.printStackTrace();
		}
		return mssage;
	}
	/**
	 * Returns an empty UserBaseInfo, not null, when the request or parsing fails.
	 */
	public UserBaseInfo getUserBaseInfo(String userToken)
	{
		UserBaseInfo baseInfo=new UserBaseInfo();
		try {
			InputStream in = netTool.getGB2312("http://api.app.example/user/getuserinfo.aspx?UserToken="+userToken);
			UserSaxXml sax=new UserSaxXml();
			baseInfo = sax.getUserBaseInfo(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfo;
	}
	public UserMyPostThreadList getUserMyPostThreadList(String userToken,int thPage){
		UserMyPostThreadList myThread=new UserMyPostThreadList(userToken,thPage);
		try {
			// sourceType=0 asks for the user's own threads. getUserMyReplyThreadList sends 1 for
			// replies to the same endpoint.
			InputStream in = netTool.getGB2312("http://api.app.example/user/usercenter.aspx?sourceType=0&UserToken="+userToken+"&pageindex="+thPage);
			UserSaxXml sax=new UserSaxXml();
			myThread = sax.getUserMyPostThreadList(userToken,thPage,in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myThread;
	}
	public UserMyReplyThreadList getUserMyReplyThreadList(String userToken,int thPage)
	{
		UserMyReplyThreadList myReply=new UserMyReplyThreadList(userToken,thPage);
		try {
			InputStream in = netTool.getGB2312("http://api.app.example/user/usercenter.aspx?sourceType=1&UserToken="+userToken+"&pageindex="+thPage);
			UserSaxXml sax=new UserSaxXml();
			myReply = sax.getUserMyReplyThreadList(userToken,thPage,in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myReply;
	}
	/**
	 * The parser fills the caller's list, and the returned message reports success or failure.
	 */
	public ResultWithMessage getMoreAppList(MoreAppList list) {
		ResultWithMessage message=new ResultWithMessage();
		try {
			InputStream in=netTool.getGB2312("http://api.app.example/user/getmoreapp.aspx");
			UserSaxXml sax=new UserSaxXml();
			message = sax.getMoreAppList(list, in);
		} catch (Exception e) {
			message.setResult("false");
			message.setMessage("服务器错误");
			e.printStackTrace();
		}
		return message;
	}
	public ResultWithMessage getUserValiCode(UserValiCode code)
	{
		ResultWithMessage message=new ResultWithMessage();
		try {
			// Read as a whole string, not a stream, because the JSON parser takes text.
			String jsonString=netTool.getString("http://api.app.example/bbs/imagecode.aspx", "GB2312");
			UserJsonParser user=new UserJsonParser();
			message = user.parserUserValiCodeJson(code, jsonString);
		} catch (Exception e) {
			message.setResult("false");
			message.setMessage("服务器错误");
			e.printStackTrace();
		}
		return message;
	}
}
