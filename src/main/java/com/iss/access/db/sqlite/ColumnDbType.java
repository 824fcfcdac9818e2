package com.iss.access.db.sqlite;

/**
 * SQLite column types; the name is the type written in CREATE TABLE.
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
