/*
 * Collects the condition, sort order and row limit of a SELECT on an entity type's table through
 * chained calls. toSqlInfo then assembles them, with the table name from EntityTable, into SQL
 * text plus bind arguments.
 */
package com.iss.access.db.sqlite;

import com.iss.access.db.table.EntityTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT over the table of an entity class: Selector.from(C).where(...).and(...).orderBy(...).
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBy = new ArrayList<String>();
    /**
     * -1 means no LIMIT clause is written.
     */
    private int limit = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        // Replaces any condition set before.
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            // With no condition yet, the first and/or call starts one, and its connector is
            // ignored.
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Names are double-quoted; successive calls add sort keys in priority order.
        orderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The query for the given columns ("*" or "COUNT(*)"). */
    public SqlInfo toSqlInfo(String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"")
                .append(EntityTable.get(entityType).getTableName()).append('"');
        List<Object> args = new ArrayList<Object>();
        if (whereBuilder != null) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
            // Arguments come from the builder in placeholder order.
            args = whereBuilder.getArgs();
        }
        for (int i = 0; i < orderBy.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
        }
        // A limit of 0 is still written, so the query returns no rows; e.g. orderBy("b", true) and
        // limit(1) append ORDER BY "b" DESC LIMIT 1.
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return new SqlInfo(sql.toString(), args.toArray());
    }
}
