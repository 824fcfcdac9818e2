/*
 * Tests DbUtils, a small ORM over SQLite, on databases in a temporary folder. Plain classes map to
 * tables by their fields. The tests cover save, find, count, update and delete; where clauses with
 * bound values; raw SQL on the same tables; and the upgrade listener. `open` sets the directory,
 * file name, version and listener through a DaoConfig. Reopening the same file at a higher version
 * is what fires the listener.
 */
package com.iss.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.iss.access.db.sqlite.Selector;
import com.iss.access.db.sqlite.SqlInfo;
import com.iss.access.db.sqlite.WhereBuilder;
import com.iss.access.db.table.DbModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each field of a supported type becomes a column. `note` is transient and Thread has no
     * converter, so neither is stored. The int `id` holds the key that an insert assigns.
     */
    public static class Record {
        private int id;
        private String name;
        private long studyTime;
        private boolean done;
        private Integer score;
        private Date when;
        private byte[] data;
        private transient String note;
        private Thread handler;
    }

    /**
     * Old.Item and New.Item share the simple name Item, so both map to the table `item`. New.Item
     * adds the `pages` column that the upgrade creates.
     */
    static class Old {
        static class Item {
            long id;
            String title;
        }
    }

    static class New {
        static class Item {
            long id;
            String title;
            int pages;
        }
    }

    /**
     * Each file name is a separate database under the temporary folder. Opening an existing file
     * at a higher version calls the listener's onUpgrade.
     */
    private DbUtils open(String name, int version, DbUtils.DbUpgradeListener listener) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbDir(folder.getRoot().getAbsolutePath());
        config.setDbName(name);
        config.setDbVersion(version);
        config.setDbUpgradeListener(listener);
        return DbUtils.create(config);
    }

    /**
     * Leaves id at 0, so saveOrUpdate inserts the record rather than updating one.
     */
    private static Record record(String name, long studyTime, boolean done) {
        Record r = new Record();
        r.name = name;
        r.studyTime = studyTime;
        r.done = done;
        return r;
    }

    @Test
    public void entitiesRoundTripThroughTheirTable() throws Exception {
        DbUtils db = open("a.db", 1, null);
        // no table yet: finds nothing, counts 0
        assertNull(db.findFirst(Selector.from(Record.class)));
        assertTrue(db.findAll(Selector.from(Record.class)).isEmpty());
        assertEquals(0, db.count(Selector.from(Record.class)));

        Record first = record("u1", 1000, false);
        first.score = 7;
        first.when = new Date(123456789L);
        first.data = new byte[]{1, 2, 3};
        first.note = "not stored";
        first.handler = Thread.currentThread();
        // The first save creates the table, and it writes the new key back into `first.id`.
        db.saveOrUpdate(first);
        Record second = record("u1", 500, true);
        db.saveOrUpdate(second);
        db.saveOrUpdateAll(Arrays.asList(record("u2", 1, true)));
        assertTrue(first.id > 0);
        // Keys are assigned in insert order, one apart.
        assertEquals(first.id + 1, second.id);

        // A boolean field is matched with a Java false; this finds `first` (done=false) and not
        // `second`.
        Record found = db.findFirst(Selector.from(Record.class).where("name", "=", "u1").and("done", "=", false));
        assertEquals(first.id, found.id);
        assertEquals(1000, found.studyTime);
        assertEquals(Integer.valueOf(7), found.score);
        assertEquals(123456789L, found.when.getTime());
        assertArrayEquals(new byte[]{1, 2, 3}, found.data);
        assertNull(found.note);
        assertNull(found.handler);
        // column names are case-insensitive; newest first
        Record newest = db.findFirst(Selector.from(Record.class).where("NAME", "=", "u1").orderBy("id", true));
        assertEquals(second.id, newest.id);
        // This matches u2's single row. No row has studyTime above 2000 (1000, 500 and 1), so the
        // count is 1.
        assertEquals(1, db.count(Selector.from(Record.class).where("name", "=", "u2").or("studyTime", ">", 2000)));
        // values are bound, never pasted into the SQL
        assertEquals(0, db.count(Selector.from(Record.class).where("name", "=", "x' OR '1'='1")));

        found.studyTime = 4000;
        db.update(found);
        second.studyTime = 600;
        // `second` already has an id, so this updates its row, and the count below stays at 3.
        db.saveOrUpdate(second);
        assertEquals(3, db.count(Selector.from(Record.class)));
        List<Record> u1 = db.findAll(Selector.from(Record.class).where("name", "=", "u1").orderBy("id", false));
        // orderBy("id", false) sorts ascending, so `first` (updated to 4000) comes before `second`
        // (600).
        assertEquals(4000, u1.get(0).studyTime);
        assertEquals(600, u1.get(1).studyTime);

        db.delete(u1.get(0));
        // Deletes every row matching the where clause without loading the entities first.
        db.delete(Record.class, WhereBuilder.b("name", "=", "u2"));
        List<Record> left = db.findAll(Selector.from(Record.class));
        assertEquals(1, left.size());
        assertEquals(second.id, left.get(0).id);
        db.deleteAll(left);
        assertEquals(0, db.count(Selector.from(Record.class)));
    }

    @Test
    public void rawSqlSeesTheMappedColumns() throws Exception {
        DbUtils db = open("b.db", 1, null);
        db.saveOrUpdate(record("u1", 10, true));
        assertTrue(db.tableIsExist(Record.class));
        // lower-case table name in raw SQL, as the SDK writes it
        db.execNonQuery("update record set studyTime = 99 where done = 1");
        // `done` is stored as 1, so the raw where clause matches the saved true value.
        assertEquals(99, ((Record) db.findFirst(Selector.from(Record.class))).studyTime);

        Cursor cursor = db.execQuery("select * from record");
        Set<String> columns = new HashSet<String>(Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        // transient fields and fields of types without a converter get no column
        assertEquals(new HashSet<String>(Arrays.asList("id", "name", "studyTime", "done", "score", "when", "data")), columns);

        List<DbModel> models = db.findDbModelAll(new SqlInfo("SELECT * FROM record WHERE done = '1'"));
        assertEquals(1, models.size());
        // DbModel looks up columns without regard to case, and returns numbers through getString
        // as text.
        assertEquals("u1", models.get(0).getString("NAME"));
        assertEquals("99", models.get(0).getString("studyTime"));
    }

    @Test
    public void upgradeListenerRunsWhenTheVersionRises() throws Exception {
        final List<int[]> calls = new ArrayList<int[]>();
        // Records each version pair, and adds the `pages` column when `item` exists, so New.Item
        // can be stored after the upgrade.
        DbUtils.DbUpgradeListener listener = new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                calls.add(new int[]{oldVersion, newVersion});
                try {
                    if (db.tableIsExist(New.Item.class)) {
                        db.execNonQuery("alter table item add pages INTEGER");
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        DbUtils v1 = open("c.db", 1, listener);
        Old.Item old = new Old.Item();
        old.title = "kept";
        v1.saveOrUpdate(old);
        v1.close();
        // Drops any call made while version 1 was created, so the next count covers only the
        // upgrade.
        calls.clear();

        DbUtils v2 = open("c.db", 2, listener);
        assertEquals(1, calls.size());
        // The listener gets the stored version (1) and the requested version (2).
        assertArrayEquals(new int[]{1, 2}, calls.get(0));
        New.Item added = new New.Item();
        added.title = "new";
        added.pages = 12;
        v2.saveOrUpdate(added);
        List<New.Item> items = v2.findAll(Selector.from(New.Item.class).orderBy("id", false));
        assertEquals("kept", items.get(0).title);
        // The row saved before the upgrade has no value in `pages`, which reads back as 0.
        assertEquals(0, items.get(0).pages);
        assertEquals(12, items.get(1).pages);
        v2.close();

        // Reopening at the version already stored does not call the listener again.
        open("c.db", 2, listener).close();
        assertEquals(1, calls.size());
    }
}
