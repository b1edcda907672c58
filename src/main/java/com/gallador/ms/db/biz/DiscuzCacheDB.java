package com.gallador.ms.db.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallador.ms.db.DBHelper;
import com.gallador.ms.db.DiscuzCacheColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The forums the user has opened from the forum tree, newest first, with a visit count.
 */
public class DiscuzCacheDB {
	private final DBHelper mHelper;

	public DiscuzCacheDB(Context context) {
		mHelper = new DBHelper(context);
	}

	/**
	 * Records a visit: a forum is kept once, with its latest time and the number of visits.
	 */
	public void add(int forumId, String forumName) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		Cursor c = null;
		try {
			String[] args = new String[] { String.valueOf(forumId) };
			int count = 0;
			c = db.query(DiscuzCacheColumn.TABLE_NAME, new String[] { DiscuzCacheColumn.Discuz_Forum_Count },
					DiscuzCacheColumn.Discuz_Forum_ID + "=?", args, null, null, null);
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
			db.delete(DiscuzCacheColumn.TABLE_NAME, DiscuzCacheColumn.Discuz_Forum_ID + "=?", args);
			ContentValues values = new ContentValues();
			values.put(DiscuzCacheColumn.Discuz_Forum_ID, String.valueOf(forumId));
			values.put(DiscuzCacheColumn.Discuz_Forum_Name, forumName);
			values.put(DiscuzCacheColumn.Discuz_Forum_Count, count + 1);
			values.put(DiscuzCacheColumn.Timestamp, System.currentTimeMillis());
			db.insert(DiscuzCacheColumn.TABLE_NAME, null, values);
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	/**
	 * The latest visited forums, at most max of them, each as {forum id, forum name}.
	 */
	public List<String[]> getRecentForums(int max) {
		List<String[]> result = new ArrayList<String[]>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(DiscuzCacheColumn.TABLE_NAME, new String[] { DiscuzCacheColumn.Discuz_Forum_ID,
					DiscuzCacheColumn.Discuz_Forum_Name }, null, null, null, null, DiscuzCacheColumn.Timestamp + " DESC",
					String.valueOf(max));
			while (c.moveToNext()) {
				result.add(new String[] { c.getString(0), c.getString(1) });
			}
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return result;
	}
}
