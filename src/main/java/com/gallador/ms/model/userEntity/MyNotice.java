/*
 * Parses one notice. NoticeList calls the package-private parse for each element of its array. The
 * text comes from the JSON key "content" but is stored as noticeContent. threadID and isRead are
 * ints read with 0 as the JSONUtils fallback, and the date is kept as the raw string.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One notice: the thread it is about, its date, text and read flag (1 read).
 */
public class MyNotice implements Serializable {
	private int threadID;
	private String date = "";
	private String noticeContent = "";
	private int isRead;

	public int getThreadID() {
		return threadID;
	}

	public String getDate() {
		return date;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public int getIsRead() {
		return isRead;
	}

	static MyNotice parse(JSONObject obj) {
		MyNotice notice = new MyNotice();
		notice.threadID = JSONUtils.getInt(obj, "threadid", 0);
		notice.date = JSONUtils.getString(obj, "date", "");
		notice.noticeContent = JSONUtils.getString(obj, "content", "");
		notice.isRead = JSONUtils.getInt(obj, "isread", 0);
		return notice;
	}
}
