package com.iss.access.db.table;

import android.database.Cursor;

import com.iss.access.db.converter.ColumnConverter;
import com.iss.access.db.converter.ColumnConverterFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How a plain Java class maps to a table. The table is named after the class's simple name. Its
 * columns are the declared fields (own and inherited) that are neither static, transient nor
 * synthetic and whose type has a converter, each named after its field; other fields (such as a
 * runtime handler) are not stored. An int or long field named "id" or "_id" is the
 * auto-increment primary key.
 */
public class EntityTable {
    private static final ConcurrentHashMap<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

    private final Class<?> type;
    private final String tableName;
    private Field id;
    private final List<Field> columns = new ArrayList<Field>();
    private final List<ColumnConverter> converters = new ArrayList<ColumnConverter>();

    private EntityTable(Class<?> type) {
        this.type = type;
        this.tableName = type.getSimpleName();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                boolean integral = fieldType == int.class || fieldType == long.class
                        || fieldType == Integer.class || fieldType == Long.class;
                if (id == null && integral && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    field.setAccessible(true);
                    id = field;
                } else if (ColumnConverterFactory.isSupportColumnConverter(fieldType)) {
                    field.setAccessible(true);
                    columns.add(field);
                    converters.add(ColumnConverterFactory.getColumnConverter(fieldType));
                }
            }
        }
    }

    public static EntityTable get(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean hasId() {
        return id != null;
    }

    public String getIdName() {
        return id.getName();
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        String separator = "";
        if (id != null) {
            sql.append('"').append(id.getName()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
            separator = ", ";
        }
        for (int i = 0; i < columns.size(); i++) {
            sql.append(separator).append('"').append(columns.get(i).getName()).append("\" ")
                    .append(converters.get(i).getColumnDbType());
            separator = ", ";
        }
        return sql.append(')').toString();
    }

    /** The key of a stored entity, or null when it has none yet (0 counts as none). */
    public Long getId(Object entity) throws IllegalAccessException {
        Object value = id == null ? null : id.get(entity);
        return value == null || ((Number) value).longValue() == 0 ? null : ((Number) value).longValue();
    }

    public void setId(Object entity, long value) throws IllegalAccessException {
        Class<?> idType = id.getType();
        id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) value : (Object) value);
    }

    /** The column names (the key first when withId), in the order of {@link #getColumnValues}. */
    public List<String> getColumnNames(boolean withId) {
        List<String> names = new ArrayList<String>();
        if (withId) {
            names.add(id.getName());
        }
        for (Field field : columns) {
            names.add(field.getName());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    public List<Object> getColumnValues(Object entity, boolean withId) throws IllegalAccessException {
        List<Object> values = new ArrayList<Object>();
        if (withId) {
            values.add(getId(entity));
        }
        for (int i = 0; i < columns.size(); i++) {
            Object value = columns.get(i).get(entity);
            values.add(value == null ? null : converters.get(i).fieldValue2ColumnValue(value));
        }
        return values;
    }

    /** A new entity filled from the cursor's current row; fields without a column keep their default. */
    public Object newEntity(Cursor cursor) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        if (id != null) {
            int index = cursor.getColumnIndex(id.getName());
            if (index >= 0 && !cursor.isNull(index)) {
                setId(entity, cursor.getLong(index));
            }
        }
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            int index = cursor.getColumnIndex(field.getName());
            if (index >= 0 && !cursor.isNull(index)) {
                field.set(entity, converters.get(i).getFieldValue(cursor, index));
            } else if (index >= 0 && !field.getType().isPrimitive()) {
                field.set(entity, null);
            }
        }
        return entity;
    }
}
