/*
 * Eagerly created singleton whose closeDB delegates to SqliteHelper.closeDB, so the helper is
 * closed and then rebuilt on its next getInstance call.
 */
package com.example.tanxin.aiguiquan.ui.message.db;

import com.example.tanxin.aiguiquan.ui.message.utils.SqliteHelper;

/**
 * 聊天相关的本地数据库管理: 换账号登录前关闭上一个账号打开的数据库连接, 下次使用时重新打开
 */
public class DemoDBManager {

    private static DemoDBManager dbMgr = new DemoDBManager();

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    public synchronized void closeDB() {
        SqliteHelper.closeDB();
    }
}
