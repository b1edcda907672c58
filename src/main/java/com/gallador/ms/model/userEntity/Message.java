/*
 * Parses one short message. MessageList calls the package-private parse for each element of its
 * array. The date is kept as the raw string from "date" and is not parsed into a time. threadID
 * and isRead are plain ints, read with 0 passed to JSONUtils as the fallback.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A short message: sender and other party, date ("yyyy-MM-dd HH:mm:ss"), the thread it is about
 * (0 none), its text and read flag (1 read).
 */
public class Message implements Serializable {
	private String userName = "";
	private String otherName = "";
	private String date = "";
	private int threadID;
	private String message = "";
	private int isRead;

	public String getUserName() {
		return userName;
	}

	public String getOtherName() {
		return otherName;
	}

	public String getDate() {
		return date;
	}

	public int getThreadID() {
		return threadID;
	}

	public String getMessge() {
		return message;
	}

	public int getIsRead() {
		return isRead;
	}

	/**
	 * It declares no JSONException, so MessageList.parseItem can override PageList's throwing
	 * method without a throws clause.
	 */
	static Message parse(JSONObject obj) {
		Message msg = new Message();
		msg.userName = JSONUtils.getString(obj, "username", "");
		msg.otherName = JSONUtils.getString(obj, "othername", "");
		msg.date = JSONUtils.getString(obj, "date", "");
		msg.threadID = JSONUtils.getInt(obj, "threadid", 0);
		msg.message = JSONUtils.getString(obj, "message", "");
		msg.isRead = JSONUtils.getInt(obj, "isread", 0);
		return msg;
	}
}
