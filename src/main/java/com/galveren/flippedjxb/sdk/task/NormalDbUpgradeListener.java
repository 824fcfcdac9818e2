/*
 * Supplies an empty upgrade callback for the self-run product's old database in DataMigrationTask.
 */
package com.galveren.flippedjxb.sdk.task;

import com.iss.access.DbUtils;

/**
 * 自营数据库升级时不做处理
 */
class NormalDbUpgradeListener implements DbUtils.DbUpgradeListener {

    NormalDbUpgradeListener(DataMigrationTask dataMigrationTask) {
    }

    @Override
    public void onUpgrade(DbUtils dbUtils, int i, int i1) {

    }
}
