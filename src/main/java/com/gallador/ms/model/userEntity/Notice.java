/*
 * Holds five unread counters read from flat keys of a single JSON object. Unlike the notice items,
 * it is parsed on its own through the public parse, not through PageList. Each counter uses 0 as
 * the fallback passed to JSONUtils.
 */
package com.gallador.ms.model.userEntity;

import com.gallador.ms.utils.JSONUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unread counts (getmessagenum.aspx): replies, mentions, new threads, my and system messages.
 */
public class Notice implements Serializable {
	private int noticeReplyCount;
	private int noticeAboutMeCount;
	private int noticeNewThreadCount;
	private int msgMyCount;
	private int msgSysCount;

	public int getNoticeReplyCount() {
		return noticeReplyCount;
	}

	public int getNoticeAboutMeCount() {
		return noticeAboutMeCount;
	}

	public int getNoticeNewThreadCount() {
		return noticeNewThreadCount;
	}

	public int getMsgMyCount() {
		return msgMyCount;
	}

	public int getMsgSysCount() {
		return msgSysCount;
	}

	/**
	 * The keys are lowercase and differ from the field names; for example "msgmy" fills msgMyCount
	 * and "msgsys" fills msgSysCount.
	 */
	public static Notice parse(JSONObject obj) throws JSONException {
		Notice notice = new Notice();
		notice.noticeReplyCount = JSONUtils.getInt(obj, "noticereply", 0);
		notice.noticeAboutMeCount = JSONUtils.getInt(obj, "noticeaboutme", 0);
		notice.noticeNewThreadCount = JSONUtils.getInt(obj, "noticenewthread", 0);
		notice.msgMyCount = JSONUtils.getInt(obj, "msgmy", 0);
		notice.msgSysCount = JSONUtils.getInt(obj, "msgsys", 0);
		return notice;
	}
}
