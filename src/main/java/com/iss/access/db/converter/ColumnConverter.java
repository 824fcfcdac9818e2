package com.iss.access.db.converter;

import android.database.Cursor;

import com.iss.access.db.sqlite.ColumnDbType;

/**
 * Converts one field type to and from its column value.
 */
public interface ColumnConverter<T> {

    /** Reads the field value from a non-null column of the cursor. */
    T getFieldValue(Cursor cursor, int index);

    /** Reads the field value from its string form (null gives null). */
    T getFieldValue(String fieldStringValue);

    /** The value written to the column: a String, a Number, a byte[] or null. */
    Object fieldValue2ColumnValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
