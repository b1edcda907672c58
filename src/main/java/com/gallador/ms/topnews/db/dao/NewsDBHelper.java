package com.gallador.ms.topnews.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The news module's local tables, as com.gallador.ms.db describes them: thread_collect
 * (ThreadCollectColumn), ThreadVote (DBColumnThreadVote) and CommentVote (DBColumnCommentVote).
 */
class NewsDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "topnews.db";

	NewsDBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE thread_collect (_id integer primary key autoincrement, thread_id integer, thread_content text, timestamp TimeStamp)");
		db.execSQL("CREATE TABLE ThreadVote (threadid integer primary key, votetype integer, createtimestamp integer)");
		db.execSQL("CREATE TABLE CommentVote (commentid integer primary key, votetype integer, createtimestamp integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
