package com.gallador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers, in SQLite, when each joke was last voted on, so that a joke gets one vote a day.
 */
public class OperateData extends SQLiteOpenHelper {

	private static final String DB_NAME = "joke.db";

	private static final String TABLE = "joketime";

	public OperateData(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (jokeid INTEGER PRIMARY KEY, datatime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * @return 1 when the joke may be voted on now (the vote is recorded), 0 when it was already
	 *         voted on the same day.
	 */
	public int getmessage(JokeTime jokeTime) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			Cursor c = db.rawQuery("SELECT datatime FROM " + TABLE
					+ " WHERE jokeid = ?",
					new String[] { String.valueOf(jokeTime.getJokeId()) });
			long last = c.moveToFirst() ? c.getLong(0) : 0;
			c.close();
			// yyyyMMddhhmmss / 1000000 = yyyyMMdd
			if (last / 1000000 == jokeTime.getDataTime() / 1000000)
				return 0;
			ContentValues values = new ContentValues();
			values.put("jokeid", jokeTime.getJokeId());
			values.put("datatime", jokeTime.getDataTime());
			db.replace(TABLE, null, values);
			return 1;
		} finally {
			db.close();
		}
	}
}
