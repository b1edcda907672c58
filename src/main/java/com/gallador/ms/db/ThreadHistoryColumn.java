/*
 * Describes the thread_history table for the DatabaseColumn base: its name, content URI and a
 * column-to-type map. Rows hold a thread id, its content text and a timestamp under an
 * autoincrement _ID.
 */
package com.gallador.ms.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class ThreadHistoryColumn extends DatabaseColumn {

	public static final String TABLE_NAME = "thread_history";
	public static final String Thread_ID = "thread_id";
	public static final String ThreadContent = "thread_content";
	public static final String Timestamp = "timestamp";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.gallador.ms.provider/thread_history");

	// 数据库映射声明
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	static {
		mColumnMap.put(BaseColumns._ID, "integer primary key autoincrement");
		// The map declares no key or uniqueness on thread_id. Only _ID is the primary key.
		mColumnMap.put(Thread_ID, "integer");
		mColumnMap.put(ThreadContent, "text");
		mColumnMap.put(Timestamp, "TimeStamp");
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	@Override
	protected Map<String, String> getTableMap() {
		return mColumnMap;
	}

}
