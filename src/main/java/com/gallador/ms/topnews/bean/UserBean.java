package com.gallador.ms.topnews.bean;

import com.gallador.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 登录用户 ("loginUserInfo": id and token besides the base info)</p>
 */
public class UserBean extends UserBaseBean {

	private static final long serialVersionUID = 2202957106183870275L;

	private int id;

	private String token = "";

	public static UserBean parse(JSONObject obj) throws JSONException {
		UserBean user = new UserBean();
		fill(user, obj);
		user.id = JSONUtils.getInt(obj, "Id", 0);
		user.token = JSONUtils.getString(obj, "Token", "");
		return user;
	}

	public int getId() {
		return id;
	}

	public String getToken() {
		return token;
	}
}
