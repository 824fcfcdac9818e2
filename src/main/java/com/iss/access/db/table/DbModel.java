package com.iss.access.db.table;

import android.database.Cursor;

import java.util.Map;
import java.util.TreeMap;

/**
 * One row of a raw query, column name (case-insensitive, as in SQLite) to text value.
 */
public class DbModel {
    private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public DbModel(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i),
                    cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
        }
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }
}
