/*
 * Supplies an empty upgrade callback that DataMigrationTask sets when it opens the agent product's
 * old database.
 */
package com.galveren.flippedjxb.sdk.task;

import com.iss.access.DbUtils;

/**
 * 代理商数据库升级时不做处理
 */
class AgentDbUpgradeListener implements DbUtils.DbUpgradeListener {

    AgentDbUpgradeListener(DataMigrationTask dataMigrationTask) {
    }

    @Override
    public void onUpgrade(DbUtils dbUtils, int i, int i1) {

    }
}
