package com.gallador.ms.topnews.db.dao;

import android.content.Context;
import android.database.Cursor;

/**
 * 收藏的新闻 (table thread_collect: news id and the NewsBean json)
 */
public class CollectDao {

	private NewsDBHelper mHelper;

	public CollectDao(Context context) {
		mHelper = new NewsDBHelper(context);
	}

	public boolean isNewsCollected(int newsId) {
		Cursor c = mHelper.getReadableDatabase().rawQuery(
				"SELECT _id FROM thread_collect WHERE thread_id = ?",
				new String[] { String.valueOf(newsId) });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
			mHelper.close();
		}
	}

	public void add(int newsId, String json) {
		mHelper.getWritableDatabase().execSQL(
				"INSERT INTO thread_collect (thread_id, thread_content, timestamp) VALUES (?, ?, ?)",
				new Object[] { newsId, json, System.currentTimeMillis() });
		mHelper.close();
	}

	public void deleteNews(int newsId) {
		mHelper.getWritableDatabase().execSQL(
				"DELETE FROM thread_collect WHERE thread_id = ?",
				new Object[] { newsId });
		mHelper.close();
	}
}
