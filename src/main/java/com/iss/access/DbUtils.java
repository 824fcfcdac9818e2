/*
 * Opens one SQLite database per file path and maps entity objects to its tables through
 * EntityTable. Writes build INSERT OR REPLACE, UPDATE and DELETE statements from the entity's
 * column names and values. Reads turn a Selector into a query and turn each cursor row back into
 * an entity. A per-instance set of entity types whose table exists lets writes create a table once
 * and lets reads skip the sqlite_master lookup; reads and deletes on a type without a table return
 * empty results or do nothing. List writes run in one transaction, and errors from statements and
 * queries reach the caller as DbException.
 */
package com.iss.access;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.iss.access.db.sqlite.Selector;
import com.iss.access.db.sqlite.SqlInfo;
import com.iss.access.db.sqlite.WhereBuilder;
import com.iss.access.db.table.DbModel;
import com.iss.access.db.table.EntityTable;
import com.iss.access.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps plain Java objects to SQLite tables (see {@link EntityTable} for the rules). One instance
 * per database file: {@link #create(DaoConfig)} returns the open one when there is one.
 */
public class DbUtils {
    /**
     * Keyed by absolute file path; create and close both lock on DbUtils.class, so this map is
     * only touched under that lock.
     */
    private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final String path;
    private final SQLiteDatabase database;
    /** Entity types whose table is known to exist; nothing here drops a table. */
    private final Set<Class<?>> knownTables = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

    private DbUtils(String path, SQLiteDatabase database) {
        this.path = path;
        this.database = database;
    }

    /**
     * Opens (creating if needed) the database the config names, in its folder (the app's database
     * folder when none is set). When the stored version is below the configured one, the upgrade
     * listener is called and then the new version is stored.
     */
    public static synchronized DbUtils create(DaoConfig config) {
        // With no folder set, the context resolves the name inside the app's database folder.
        File file = config.getDbDir() == null
                ? config.getContext().getDatabasePath(config.getDbName())
                : new File(config.getDbDir(), config.getDbName());
        String path = file.getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(path);
        // A cached instance whose database was closed is replaced by a fresh one.
        if (dbUtils != null && dbUtils.database.isOpen()) {
            return dbUtils;
        }
        // Creates any missing parent folders so openOrCreateDatabase can create the file.
        file.getParentFile().mkdirs();
        dbUtils = new DbUtils(path, SQLiteDatabase.openOrCreateDatabase(file, null));
        // Cached before the upgrade, so a create call for the same path from inside the listener,
        // on this thread, gets this same instance.
        INSTANCES.put(path, dbUtils);
        int oldVersion = dbUtils.database.getVersion();
        int newVersion = config.getDbVersion();
        // A stored version equal to or above the configured one is left as is, and the listener is
        // not called.
        if (oldVersion < newVersion) {
            if (config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(dbUtils, oldVersion, newVersion);
            }
            // Reached only when the listener returns; if it throws, the old version stays stored
            // and the exception leaves create.
            dbUtils.database.setVersion(newVersion);
        }
        return dbUtils;
    }

    public void close() {
        synchronized (DbUtils.class) {
            // Removes the mapping only if it is this instance, so closing an older instance for
            // the same path does not evict a newer one.
            if (INSTANCES.get(path) == this) {
                INSTANCES.remove(path);
            }
        }
        database.close();
    }

    // ---------------------------------------------------------------- writes

    /** Inserts an entity without a key (setting the new key on it) or replaces the row with its key. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            EntityTable table = createTableIfNotExist(entity.getClass());
            // The key is written only when the entity already has one; otherwise SQLite assigns
            // it.
            boolean withId = table.hasId() && table.getId(entity) != null;
            List<String> names = table.getColumnNames(withId);
            // OR REPLACE makes a row with the same key be replaced instead of raising a conflict.
            StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO \"").append(table.getTableName()).append("\" (");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                // Names are double-quoted; e.g. columns a and b give INSERT OR REPLACE INTO "t"
                // ("a", "b") VALUES (?, ?).
                sql.append(i == 0 ? "" : ", ").append('"').append(names.get(i)).append('"');
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(')');
            // Values line up with the names by position, since both lists come from the same
            // withId flag.
            long rowId = executeInsert(sql.toString(), table.getColumnValues(entity, withId).toArray());
            if (table.hasId() && !withId) {
                // Only a newly assigned key is written back; an entity that already had a key
                // keeps it.
                table.setId(entity, rowId);
            }
        } catch (DbException e) {
            // A DbException passes through as is; any other exception is wrapped.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        inTransaction(entities, false);
    }

    /** Writes every column of the entity to the row with its key. */
    public void update(Object entity) throws DbException {
        try {
            // Creates the table if needed, so updating a type that has no table runs against an
            // empty table instead of failing on a missing one.
            EntityTable table = createTableIfNotExist(entity.getClass());
            Long id = table.hasId() ? table.getId(entity) : null;
            if (id == null) {
                // An entity without a key field, or with a null key, cannot be updated.
                throw new DbException("update needs the key of a stored " + table.getTableName());
            }
            List<String> names = table.getColumnNames(false);
            List<Object> values = table.getColumnValues(entity, false);
            StringBuilder sql = new StringBuilder("UPDATE \"").append(table.getTableName()).append("\" SET ");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append('"').append(names.get(i)).append("\" = ?");
            }
            sql.append(" WHERE \"").append(table.getIdName()).append("\" = ?");
            // The key goes last to match the WHERE placeholder; e.g. a and b with key column k
            // give UPDATE "t" SET "a" = ?, "b" = ? WHERE "k" = ? with values [a, b, key].
            values.add(id);
            execNonQuery(new SqlInfo(sql.toString(), values.toArray()));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) throws DbException {
        try {
            // Looks the table up without creating it; the delete below does nothing when the table
            // is missing.
            EntityTable table = EntityTable.get(entity.getClass());
            Long id = table.hasId() ? table.getId(entity) : null;
            if (id == null) {
                throw new DbException("delete needs the key of a stored " + table.getTableName());
            }
            delete(entity.getClass(), WhereBuilder.b(table.getIdName(), "=", id));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows of the entity's table that match the clause. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        // Deleting from a type that has no table is a no-op.
        if (!tableIsExist(entityType)) {
            return;
        }
        String sql = "DELETE FROM \"" + EntityTable.get(entityType).getTableName() + '"';
        // A null or empty clause deletes every row.
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql += " WHERE " + whereBuilder.toSql();
        }
        // Arguments come from the builder in placeholder order; there are none when it is null.
        execNonQuery(new SqlInfo(sql, whereBuilder == null ? new Object[0] : whereBuilder.getArgs().toArray()));
    }

    public void deleteAll(List<?> entities) throws DbException {
        inTransaction(entities, true);
    }

    private void inTransaction(List<?> entities, boolean delete) throws DbException {
        // A null list does nothing; an empty one opens and commits an empty transaction.
        if (entities == null) {
            return;
        }
        try {
            // A failure to begin is wrapped like other database errors.
            database.beginTransaction();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        boolean done = false;
        try {
            for (Object entity : entities) {
                if (delete) {
                    // Each entity goes through the single-entity method, so a failing one throws
                    // out of the loop and rolls back all the earlier ones.
                    delete(entity);
                } else {
                    saveOrUpdate(entity);
                }
            }
            database.setTransactionSuccessful();
            // Set only after every entity succeeded and the transaction was marked successful.
            done = true;
        } finally {
            if (!done) {
                // A rollback also undoes any CREATE TABLE run inside the transaction, so the
                // known-table cache is cleared and rebuilt from the database on later calls.
                knownTables.clear();
            }
            // Commits if the transaction was marked successful, otherwise rolls back; it runs
            // whether or not the loop threw.
            database.endTransaction();
        }
    }

    // ---------------------------------------------------------------- reads

    /** The first matching entity, or null (also when its table does not exist yet). */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        // Sets the limit on the given selector itself, then returns the first of at most one row.
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public long count(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            // A missing table means zero rows.
            return 0;
        }
        Cursor cursor = execQuery(selector.toSqlInfo("COUNT(*)"));
        try {
            // An empty cursor counts as zero.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the given SQL without any table check; each row becomes a DbModel built from the cursor
     * at that row.
     */
    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        List<DbModel> models = new ArrayList<DbModel>();
        Cursor cursor = execQuery(sqlInfo);
        try {
            while (cursor.moveToNext()) {
                models.add(new DbModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The matching entities; an empty list when there are none or the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        List<T> result = new ArrayList<T>();
        if (!tableIsExist(selector.getEntityType())) {
            return result;
        }
        EntityTable table = EntityTable.get(selector.getEntityType());
        // Selects all columns so newEntity can read each field from the row.
        Cursor cursor = execQuery(selector.toSqlInfo("*"));
        try {
            while (cursor.moveToNext()) {
                // A row that cannot be turned into an entity fails the whole call with
                // DbException; the cursor is still closed.
                result.add((T) table.newEntity(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---------------------------------------------------------------- tables and raw SQL

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        // A cached hit skips the query.
        if (knownTables.contains(entityType)) {
            return true;
        }
        // COLLATE NOCASE matches the name regardless of case, since SQLite table names are
        // case-insensitive.
        Cursor cursor = execQuery(new SqlInfo(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                EntityTable.get(entityType).getTableName()));
        try {
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                // Only a table that was found is cached; a missing one is queried again on the
                // next call.
                knownTables.add(entityType);
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    private EntityTable createTableIfNotExist(Class<?> entityType) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        if (!knownTables.contains(entityType)) {
            // Runs the create statement only the first time this instance sees the type; after
            // that the cache skips it.
            execNonQuery(table.createTableSql());
            knownTables.add(entityType);
        }
        return table;
    }

    public void execNonQuery(String sql) throws DbException {
        execNonQuery(new SqlInfo(sql));
    }

    private void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            // Failures of any kind, errors included, are wrapped as DbException.
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    /** Runs a query; the caller closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    private Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            // Bind arguments are passed as strings, because rawQuery takes only strings.
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    private long executeInsert(String sql, Object[] args) throws DbException {
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(sql);
            // Binds each argument by its type; SQLite parameters count from 1, so argument i goes
            // to position i + 1.
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg == null) {
                    statement.bindNull(i + 1);
                } else if (arg instanceof Float || arg instanceof Double) {
                    // Float and Double bind as REAL; other Numbers, such as Integer or Long, bind
                    // as INTEGER through longValue.
                    statement.bindDouble(i + 1, ((Number) arg).doubleValue());
                } else if (arg instanceof Number) {
                    statement.bindLong(i + 1, ((Number) arg).longValue());
                } else if (arg instanceof byte[]) {
                    statement.bindBlob(i + 1, (byte[]) arg);
                } else {
                    // Anything else binds as its toString text.
                    statement.bindString(i + 1, arg.toString());
                }
            }
            // Returns the rowid of the inserted or replacing row.
            return statement.executeInsert();
        } catch (Throwable e) {
            throw new DbException(e);
        } finally {
            if (statement != null) {
                // Closed whether the insert succeeded or failed.
                statement.close();
            }
        }
    }

    // ---------------------------------------------------------------- configuration

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        /**
         * Defaults to the file name access.db and version 1.
         */
        private String dbName = "access.db";
        private int dbVersion = 1;
        private String dbDir;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            // The application context is kept when there is one.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        /** The folder of the database file; null means the app's database folder. */
        public String getDbDir() {
            return dbDir;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }
}
