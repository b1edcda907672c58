/*
 * Opens gallador.db at version 1. When the file is first created, it runs the CREATE TABLE IF NOT
 * EXISTS statement of each entry in TABLES, in array order.
 */
package com.gallador.ms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database, with one table for each DatabaseColumn class.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "gallador.db";
	private static final int DB_VERSION = 1;

	/**
	 * onCreate runs only when the database file does not yet exist. A table added here reaches
	 * existing installs only if DB_VERSION rises and onUpgrade creates it.
	 */
	private static final DatabaseColumn[] TABLES = { new ThreadHistoryColumn(),
			new ThreadCollectColumn(), new DiscuzCacheColumn(), new DBColumnThreadVote(),
			new DBColumnCommentVote() };

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DatabaseColumn table : TABLES) {
			db.execSQL(table.getCreateSql());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
