/*
 * Maps FileState values to and from an INTEGER database column. Reads go through fromCursor or
 * fromString, and writes go through toColumnValue, which stores the state's value(). The interface
 * methods only delegate to these typed helpers.
 */
package com.galveren.flippedjxb.sdk.converter;

import android.database.Cursor;

import com.iss.access.db.converter.ColumnConverter;
import com.iss.access.db.sqlite.ColumnDbType;
import com.galveren.flippedjxb.sdk.data.FileState;

/**
 * 文件状态与数据库列值的转换
 */
public class FileStateConverter implements ColumnConverter {


    @Override
    public Object getFieldValue(Cursor cursor, int index) {
        return fromCursor(cursor, index);
    }

    @Override
    public Object getFieldValue(String fieldStringValue) {
        return fromString(fieldStringValue);
    }

    @Override
    public Object fieldValue2ColumnValue(Object fieldValue) {
        return toColumnValue((FileState) fieldValue);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }


    public FileState fromCursor(Cursor cursor, int index) {
        return FileState.valueOf(cursor.getInt(index));
    }


    public FileState fromString(String fieldStringValue) {
        // A null string gives a null state instead of reaching valueOf.
        return fieldStringValue == null ? null : FileState.valueOf(fieldStringValue);
    }


    public Object toColumnValue(FileState columnValue) {
        // Precondition: columnValue must not be null, because value() is called on it directly.
        return columnValue.value();
    }
}
