/*
 * Static helpers that pull a login token, a registration code and the user's friend, message and
 * notice data out of server JSON replies. Each prints and swallows JSONException and returns its
 * starting value instead. For the token that is an empty string, and for the rest it is a freshly
 * constructed object.
 */
package com.gallador.ms.dao;

import com.gallador.ms.model.userEntity.FriendList;
import com.gallador.ms.model.userEntity.MessageList;
import com.gallador.ms.model.userEntity.Notice;
import com.gallador.ms.model.userEntity.NoticeList;
import com.gallador.ms.model.userEntity.UserValiCode;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {

	public static String GetLoginUserToken(JSONObject json) {
		String userToken = "";
		try {
			// Read from the top-level "usertoken" key, not from "parts" like the other getters.
			userToken = json.getString("usertoken");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userToken;
	}


	public static UserValiCode getRegisterCode(JSONObject json) {
		UserValiCode code = new UserValiCode();
		try {
			// Here "parts" is an array and only its first element is parsed. An empty array makes
			// getJSONObject(0) throw JSONException, so the default code object is returned.
			code = UserValiCode.parse(json.getJSONArray("parts").getJSONObject(0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;

	}
	public static FriendList GetMyFriendList(JSONObject json){
		FriendList mList = new FriendList();
		try {
			mList = FriendList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	public static MessageList GetMyMessageList(JSONObject json){
		MessageList mList = new MessageList();
		try {
			mList = MessageList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	public static NoticeList GetMyNoticeList(JSONObject json){
		NoticeList mList = new NoticeList();
		try {
			mList = NoticeList.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static Notice GetNotice(JSONObject json){
		Notice notice = new Notice();
		try {
			notice = Notice.parse(json.getJSONObject("parts"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice;
	}

}
