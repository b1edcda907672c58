/*
 * Describes the discuz_user_cache table for the DatabaseColumn base: its name, content URI and a
 * column-to-type map. The columns are forum name, forum id, a count and a timestamp, keyed by an
 * autoincrement _ID.
 */
package com.gallador.ms.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Map;

public class DiscuzCacheColumn extends DatabaseColumn {

	public static final String TABLE_NAME = "discuz_user_cache";
	public static final String Discuz_Forum_Name = "forum_name";
	public static final String Discuz_Forum_ID = "forum_id";
	public static final String Discuz_Forum_Count = "forum_count";
	public static final String Timestamp = "timestamp";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.gallador.ms.provider/discuz_user_cache");

	// 数据库映射声明
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	static {
		// BaseColumns._ID names the key column "_id". The forum id column below is declared text,
		// not integer, while the count is integer.
		mColumnMap.put(BaseColumns._ID, "integer primary key autoincrement");
		mColumnMap.put(Discuz_Forum_Name, "text");
		mColumnMap.put(Discuz_Forum_ID, "text");
		mColumnMap.put(Discuz_Forum_Count, "integer");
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
