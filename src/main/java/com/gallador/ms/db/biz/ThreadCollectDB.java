/*
 * Reads the collected thread summaries stored as JSON, parses each into a ThreadDetail_Base, and
 * adds it to a fresh ForumThreadList. Each call opens its own database from the helper. The
 * finally block closes the cursor and the database even if the query throws.
 */
package com.gallador.ms.db.biz;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallador.ms.db.DBHelper;
import com.gallador.ms.db.ThreadCollectColumn;
import com.gallador.ms.model.bbsEntity.ForumThreadList;
import com.gallador.ms.model.bbsEntity.ThreadDetail_Base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collected threads (thread_collect), each kept as its summary JSON.
 */
public class ThreadCollectDB {
	private final DBHelper mHelper;

	public ThreadCollectDB(Context context) {
		mHelper = new DBHelper(context);
	}

	/**
	 * All collected threads, newest first. A row whose JSON does not parse is skipped.
	 */
	public ForumThreadList getCollectList() {
		ForumThreadList list = new ForumThreadList();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor c = null;
		try {
			// Only the content column is read, with no limit, so every collected row is loaded and
			// parsed on each call.
			c = db.query(ThreadCollectColumn.TABLE_NAME, new String[] { ThreadCollectColumn.ThreadContent }, null,
					null, null, null, ThreadCollectColumn.Timestamp + " DESC");
			while (c.moveToNext()) {
				try {
					list.getDataList().add(ThreadDetail_Base.parse(new JSONObject(c.getString(0))));
				} catch (JSONException e) {
					// A bad row is only logged, so the returned list may hold fewer entries than
					// the table has rows.
					e.printStackTrace();
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}
}
