/*
 * Builds the body of a parameterized WHERE clause one condition at a time. The static b starts the
 * clause, and and/or append further conditions to the same instance. Each condition writes a
 * quoted column name and operator into clause and, for a bound value, one ? whose value goes into
 * args in the same order.
 */
package com.iss.access.db.sqlite;

import com.iss.access.db.converter.ColumnConverter;
import com.iss.access.db.converter.ColumnConverterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE clause: conditions "column op ?" joined by AND / OR, with the values kept apart as
 * parameters. A null value with "=" or "!=" becomes IS NULL / IS NOT NULL.
 */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** The clause without the WHERE keyword, empty when there is no condition. */
    public String toSql() {
        return clause.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    /**
     * The join word is skipped for the first condition only, so b can pass null. When a null value
     * becomes IS NULL or IS NOT NULL, no ? and no arg are added, which keeps args in step with the
     * placeholders. Example: b("age", ">", 3).and("name", "=", null) gives "age" > ? AND "name" IS
     * NULL, with a single arg made from 3.
     */
    private WhereBuilder append(String join, String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(' ').append(join).append(' ');
        }
        clause.append('"').append(columnName).append('"');
        String operator = op.trim();
        if (value == null && ("=".equals(operator) || "==".equals(operator))) {
            clause.append(" IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator))) {
            clause.append(" IS NOT NULL");
        } else {
            clause.append(' ').append(operator).append(" ?");
            args.add(toColumnValue(value));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    static Object toColumnValue(Object value) {
        if (value == null) {
            return null;
        }
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(value.getClass());
        return converter == null ? value.toString() : converter.fieldValue2ColumnValue(value);
    }
}
