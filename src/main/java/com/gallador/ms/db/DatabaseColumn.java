package com.gallador.ms.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Map;

/**
 * One table of the app's database: its name, content URI and column declarations.
 */
public abstract class DatabaseColumn implements BaseColumns {

	public abstract String getTableName();

	public abstract Uri getTableContent();

	/** Column name to SQL type (and constraints). */
	protected abstract Map<String, String> getTableMap();

	/**
	 * The CREATE TABLE statement for this table, built from getTableMap.
	 */
	public String getCreateSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName())
				.append(" (");
		boolean first = true;
		for (Map.Entry<String, String> column : getTableMap().entrySet()) {
			if (!first) {
				sb.append(", ");
			}
			sb.append(column.getKey()).append(' ').append(column.getValue());
			first = false;
		}
		return sb.append(")").toString();
	}
}
