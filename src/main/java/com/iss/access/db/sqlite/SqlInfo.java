package com.iss.access.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An SQL statement with the values bound to its "?" parameters.
 */
public class SqlInfo {
    private final String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        Collections.addAll(this.bindArgs, bindArgs);
    }

    public String getSql() {
        return sql;
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    /** The values as strings, for a query (SQLite applies the column's type when comparing). */
    public String[] getBindArgsAsStrings() {
        String[] result = new String[bindArgs.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = bindArgs.get(i);
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }
}
