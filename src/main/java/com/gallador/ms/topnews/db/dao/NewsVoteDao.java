package com.gallador.ms.topnews.db.dao;

import android.content.Context;
import android.database.Cursor;

/**
 * 文章的顶/踩 (table ThreadVote): 0 none, 1 ding, 2 cai
 */
public class NewsVoteDao {

	private NewsDBHelper mHelper;

	public NewsVoteDao(Context context) {
		mHelper = new NewsDBHelper(context);
	}

	public int getNewsVote(int newsId) {
		Cursor c = mHelper.getReadableDatabase().rawQuery(
				"SELECT votetype FROM ThreadVote WHERE threadid = ?",
				new String[] { String.valueOf(newsId) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
			mHelper.close();
		}
	}

	public void addCommentVote(int newsId, int type) {
		mHelper.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO ThreadVote (threadid, votetype, createtimestamp) VALUES (?, ?, ?)",
				new Object[] { newsId, type, System.currentTimeMillis() });
		mHelper.close();
	}
}
