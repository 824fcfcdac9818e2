/*
 * Maps field types to converters in a concurrent map filled when the class loads, with strings,
 * primitives, their boxed types, both Date types and byte arrays built in. Each registration
 * shares one BasicConverter between a primitive and its boxed type. That converter picks its
 * cursor read, string parse and column value by the boxed type. Lookups fold an enum constant's
 * class into its enum, and registerColumnConverter can add or replace any entry.
 */
package com.iss.access.db.converter;

import android.database.Cursor;

import com.iss.access.db.sqlite.ColumnDbType;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The converters by field type. A field whose type has no converter is not a column.
 */
public class ColumnConverterFactory {

    private static final ConcurrentHashMap<Class<?>, ColumnConverter> CONVERTERS = new ConcurrentHashMap<Class<?>, ColumnConverter>();

    static {
        put(ColumnDbType.TEXT, String.class);
        put(ColumnDbType.INTEGER, boolean.class, Boolean.class);
        put(ColumnDbType.INTEGER, byte.class, Byte.class);
        put(ColumnDbType.INTEGER, short.class, Short.class);
        put(ColumnDbType.INTEGER, int.class, Integer.class);
        put(ColumnDbType.INTEGER, long.class, Long.class);
        put(ColumnDbType.REAL, float.class, Float.class);
        put(ColumnDbType.REAL, double.class, Double.class);
        put(ColumnDbType.INTEGER, Date.class);
        put(ColumnDbType.INTEGER, java.sql.Date.class);
        put(ColumnDbType.BLOB, byte[].class);
    }

    private ColumnConverterFactory() {
    }

    private static void put(ColumnDbType dbType, Class<?>... types) {
        // The converter branches on the last type named; e.g. int and Integer both get a converter
        // for Integer, while byte[] alone gets one that falls through to the blob read.
        BasicConverter converter = new BasicConverter(types[types.length - 1], dbType);
        for (Class<?> type : types) {
            CONVERTERS.put(type, converter);
        }
    }

    /** The converter for the type, or null when the type is not supported. */
    public static ColumnConverter getColumnConverter(Class<?> columnType) {
        // A plain enum's superclass is Enum, which is not itself an enum, so only classes of
        // constants with a body are folded.
        Class<?> superclass = columnType.getSuperclass();
        if (superclass != null && superclass.isEnum()) {
            // an enum constant with a body is a subclass of its enum
            columnType = superclass;
        }
        // No enum is built in, so an enum type maps to a converter only after
        // registerColumnConverter has been called for it.
        return CONVERTERS.get(columnType);
    }

    public static boolean isSupportColumnConverter(Class<?> columnType) {
        return getColumnConverter(columnType) != null;
    }

    public static void registerColumnConverter(Class<?> columnType, ColumnConverter columnConverter) {
        // Replaces any existing entry, built-in ones included.
        CONVERTERS.put(columnType, columnConverter);
    }

    /** Strings, numbers, booleans (1/0), dates (milliseconds) and byte arrays. */
    private static class BasicConverter implements ColumnConverter<Object> {
        private final Class<?> type;
        private final ColumnDbType dbType;

        BasicConverter(Class<?> type, ColumnDbType dbType) {
            this.type = type;
            this.dbType = dbType;
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (type == String.class) return cursor.getString(index);
            // Only 1 reads as true; 0 and any other number read as false.
            if (type == Boolean.class) return cursor.getInt(index) == 1;
            // Keeps only the low eight bits of the stored int.
            if (type == Byte.class) return (byte) cursor.getInt(index);
            if (type == Short.class) return cursor.getShort(index);
            if (type == Integer.class) return cursor.getInt(index);
            if (type == Long.class) return cursor.getLong(index);
            if (type == Float.class) return cursor.getFloat(index);
            if (type == Double.class) return cursor.getDouble(index);
            // The column holds milliseconds since the epoch.
            if (type == Date.class) return new Date(cursor.getLong(index));
            if (type == java.sql.Date.class) return new java.sql.Date(cursor.getLong(index));
            // Reached for byte[], the one registered type not matched above.
            return cursor.getBlob(index);
        }

        @Override
        public Object getFieldValue(String value) {
            if (value == null) return null;
            if (type == String.class) return value;
            // "1" or "true" in any case gives true; every other string gives false.
            if (type == Boolean.class) return "1".equals(value) || "true".equalsIgnoreCase(value);
            // Non-numeric text makes the parse throw NumberFormatException.
            if (type == Byte.class) return Byte.valueOf(value);
            if (type == Short.class) return Short.valueOf(value);
            if (type == Integer.class) return Integer.valueOf(value);
            if (type == Long.class) return Long.valueOf(value);
            if (type == Float.class) return Float.valueOf(value);
            if (type == Double.class) return Double.valueOf(value);
            if (type == Date.class) return new Date(Long.parseLong(value));
            if (type == java.sql.Date.class) return new java.sql.Date(Long.parseLong(value));
            // Uses the platform default charset.
            return value.getBytes();
        }

        @Override
        public Object fieldValue2ColumnValue(Object fieldValue) {
            // Booleans are stored as 1 or 0 to fit the INTEGER column.
            if (fieldValue instanceof Boolean) return ((Boolean) fieldValue) ? 1 : 0;
            // Both Date types are stored as milliseconds, since java.sql.Date is a subclass of
            // Date.
            if (fieldValue instanceof Date) return ((Date) fieldValue).getTime();
            // Strings, numbers and byte arrays are written unchanged.
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return dbType;
        }
    }
}
