/*
 * Describes the CommentVote table for the DatabaseColumn base: its name, content URI and column
 * types. Each row holds a comment id with a vote type and a creation timestamp.
 */
package com.gallador.ms.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DBColumnCommentVote extends DatabaseColumn{

	public static final String TABLE_NAME = "CommentVote";
	public static final String CNAME_COMMENTID = "commentid";
	public static final String CNAME_VOTETYPE = "votetype";
	public static final String CNAME_CREATETIMESTAMP = "createtimestamp";


	public static final Uri CONTENT_URI = Uri
			.parse("content://com.gallador.ms.provider/CommentVote");

	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	static {
		// commentid is declared integer primary key, so the table keeps at most one vote row per
		// comment. A HashMap does not iterate in put order.
		mColumnMap.put(CNAME_COMMENTID, "integer primary key");
		mColumnMap.put(CNAME_VOTETYPE, "integer");
		mColumnMap.put(CNAME_CREATETIMESTAMP, "integer");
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
