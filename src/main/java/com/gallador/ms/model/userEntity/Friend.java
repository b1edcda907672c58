/*
 * Parses one friend entry. FriendList calls the package-private parse once for each element of its
 * "friends" array. Each field is read from its lowercase key, with "" or 0 passed to JSONUtils as
 * the fallback.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A friend: name, user id, score ("salt"), sex (1 male) and avatar URL.
 */
public class Friend implements Serializable {
	private String userName = "";
	private int authorID;
	private int salt;
	private int sex;
	private String userIcon = "";

	public String getUserName() {
		return userName;
	}

	public int getAuthorID() {
		return authorID;
	}

	public int getSalt() {
		return salt;
	}

	public int getSex() {
		return sex;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * parse declares no JSONException, so FriendList.parseItem can override PageList's throwing
	 * method without a throws clause.
	 */
	static Friend parse(JSONObject obj) {
		Friend friend = new Friend();
		friend.userName = JSONUtils.getString(obj, "username", "");
		friend.authorID = JSONUtils.getInt(obj, "authorid", 0);
		friend.salt = JSONUtils.getInt(obj, "salt", 0);
		friend.sex = JSONUtils.getInt(obj, "sex", 0);
		friend.userIcon = JSONUtils.getString(obj, "usericon", "");
		return friend;
	}
}
