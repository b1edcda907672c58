package com.gallador.ms.db.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallador.ms.db.DBHelper;
import com.gallador.ms.db.ThreadHistoryColumn;

/**
 * The threads the user has opened, so lists can grey them out.
 */
public class ThreadHistoryDB {
	private final DBHelper mHelper;

	public ThreadHistoryDB(Context context) {
		mHelper = new DBHelper(context);
	}

	/**
	 * Records a visit: the thread's summary JSON and the time. A thread is kept once, with its
	 * latest visit.
	 */
	public void add(int threadId, String json) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		try {
			db.delete(ThreadHistoryColumn.TABLE_NAME, ThreadHistoryColumn.Thread_ID + "=?",
					new String[] { String.valueOf(threadId) });
			ContentValues values = new ContentValues();
			values.put(ThreadHistoryColumn.Thread_ID, threadId);
			values.put(ThreadHistoryColumn.ThreadContent, json);
			values.put(ThreadHistoryColumn.Timestamp, System.currentTimeMillis());
			db.insert(ThreadHistoryColumn.TABLE_NAME, null, values);
		} finally {
			db.close();
		}
	}

	public boolean isThreadHistoryed(int threadId) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(ThreadHistoryColumn.TABLE_NAME, new String[] { ThreadHistoryColumn.Thread_ID },
					ThreadHistoryColumn.Thread_ID + "=?", new String[] { String.valueOf(threadId) },
					null, null, null);
			return c.moveToFirst();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}
}
