package com.iss.access.db.sqlite;

/**
 * An SQL statement with the values bound to its "?" parameters.
 */
public class SqlInfo {
    private final String sql;
    private final Object[] bindArgs;

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs;
    }

    /** The values as strings, for a query (SQLite applies the column's type when comparing). */
    public String[] getBindArgsAsStrings() {
        String[] result = new String[bindArgs.length];
        for (int i = 0; i < result.length; i++) {
            Object arg = bindArgs[i];
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }
}
