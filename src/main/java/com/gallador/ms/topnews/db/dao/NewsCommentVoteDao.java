package com.gallador.ms.topnews.db.dao;

import android.content.Context;
import android.database.Cursor;

/**
 * 评论的顶 (table CommentVote): 0 none, else the vote type
 */
public class NewsCommentVoteDao {

	private NewsDBHelper mHelper;

	public NewsCommentVoteDao(Context context) {
		mHelper = new NewsDBHelper(context);
	}

	public int getCommentVote(int commentId) {
		Cursor c = mHelper.getReadableDatabase().rawQuery(
				"SELECT votetype FROM CommentVote WHERE commentid = ?",
				new String[] { String.valueOf(commentId) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
			mHelper.close();
		}
	}

	public void addCommentVote(int commentId, int type) {
		mHelper.getWritableDatabase().execSQL(
				"INSERT OR REPLACE INTO CommentVote (commentid, votetype, createtimestamp) VALUES (?, ?, ?)",
				new Object[] { commentId, type, System.currentTimeMillis() });
		mHelper.close();
	}
}
