package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 用户基本信息 (nick name and avatar)</p>
 */
public class UserBaseBean implements Serializable {

	private static final long serialVersionUID = -3125671542893470913L;

	private String nickName = "";

	private String headerIcon = "";

	public static UserBaseBean parse(JSONObject obj) throws JSONException {
		UserBaseBean user = new UserBaseBean();
		fill(user, obj);
		return user;
	}

	static void fill(UserBaseBean user, JSONObject obj) {
		user.nickName = JSONUtils.getString(obj, "NickName", "");
		user.headerIcon = JSONUtils.getString(obj, "HeaderIcon", "");
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeaderIcon() {
		return headerIcon;
	}
}
