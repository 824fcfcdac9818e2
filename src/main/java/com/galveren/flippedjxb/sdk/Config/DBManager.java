/*
 * Builds one shared database configuration under the SDK storage path and, on a version upgrade,
 * adds missing columns to six known tables. getDaoConfig creates the configuration on its first
 * call and attaches an upgrade listener that calls updateDb once for each pair of entity class
 * name and table name. updateDb compares the columns a table has now with the fields the entity
 * class declares, and issues ALTER TABLE for each field that has no column yet.
 */
package com.galveren.flippedjxb.sdk.Config;

import android.content.Context;
import android.database.Cursor;

import com.iss.access.DbUtils;
import com.galveren.flippedjxb.sdk.api.SdkSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：管理本地数据库
 */
public class DBManager {

    /**
     * Created once and reused, so the context and storage path from the first getDaoConfig call
     * stay in effect for every later caller.
     */
    private static DbUtils.DaoConfig daoConfig;

    public static DbUtils.DaoConfig getDaoConfig(Context context) {
        if (daoConfig == null) {
            daoConfig = new DbUtils.DaoConfig(context);
            daoConfig.setDbDir(SdkSettings.getInstance().getStoragePath());
            daoConfig.setDbName("flippedSDk.db");
            daoConfig.setDbVersion(1);
            daoConfig.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    // Columns are only added when the version goes up; a call with equal or lower
                    // versions changes nothing.
                    if (newVersion > oldVersion) {
                        updateDb(db, "com.galveren.flippedjxb.sdk.db.DownloadInfo","downloadInfo");
                        updateDb(db, "com.galveren.flippedjxb.sdk.db.FlippedAuthInfo","FlippedAuthInfo");
                        updateDb(db, "com.galveren.flippedjxb.sdk.db.FileVersionInfo","fileVersionInfo");
                        updateDb(db, "com.galveren.flippedjxb.sdk.db.DownloadInfoByBook","DownloadInfoByBook");
                        updateDb(db, "com.galveren.flippedjxb.sdk.db.FlippedjxbUser","flippedjxbUser");
                        updateDb(db, "com.galveren.flippedjxb.sdk.db.StudyHistory","studyHistory");

                    }

                }
            });
        }

        return daoConfig;
    }

    /**
     * tablename is a fully qualified entity class name and dbname is the SQL table name; each call
     * has its own try block, so a failure on one table does not stop the others.
     */
    static void updateDb(DbUtils db, String tablename, String dbname){
        try {
            Class classobj = Class.forName(tablename);
            if (db.tableIsExist(classobj)) {
                List<String> dbcolumnNames = new ArrayList<>();
                // Only the result's column metadata is read, so the names are available even when
                // the table has no rows.
                String sql = "select * from " + dbname;
                Cursor columns = db.execQuery(sql);
                int count = columns.getColumnCount();
                for (int i =0 ; i< count; i++){
                    dbcolumnNames.add(columns.getColumnName(i));
                }
                columns.close();
                Field[] fields = classobj.getDeclaredFields();
                for (int i =0; i<fields.length;i++) {
                    String columnName = fields[i].getName();
                    // A field named handler never gets a column.
                    if(columnName.equals("handler")) {
                        continue;
                    }
                    // Class.toString gives "class java.lang.String" for String fields and the bare
                    // name, such as "int", for primitives, which is what the checks below compare
                    // against.
                    String dbcolumnName = fields[i].getType().toString();

                    // Example: a String field "cover" missing from downloadInfo produces "alter
                    // table downloadInfo add cover TEXT"; a field of any type other than String,
                    // int, long or boolean gets no column.
                    if (!dbcolumnNames.contains(columnName)) {
                        if (dbcolumnName.equals("class java.lang.String")) {
                            sql = "alter table " + dbname + " add " + columnName + " TEXT ";
                            db.execNonQuery(sql);
                        } else if (dbcolumnName.equals("int") || dbcolumnName.equals("long") || dbcolumnName.equals("boolean")) {
                            sql = "alter table " + dbname + " add " + columnName + " INTEGER ";
                            db.execNonQuery(sql);
                        }
                    }

                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
