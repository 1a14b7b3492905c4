/*
 * Keeps one lazily opened ORMLite helper for user_cache.db, whose single table maps UserApiModel.
 * init must run first to store the application context. getInstance builds the helper on demand,
 * and closeDB closes and drops it. The next getInstance then opens a new helper, which starts with
 * an empty DAO cache.
 */
package com.example.tanxin.aiguiquan.ui.message.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 用户信息缓存数据库 (ORMLite); 在 Application 中 init
 */
public class SqliteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "user_cache.db";
    private static final int DB_VERSION = 1;
    private static Context appContext;
    private static SqliteHelper instance;
    private Dao<UserApiModel, Integer> userDao;

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        // Dropping the instance makes the next getInstance build a helper on the newly stored
        // context; without a prior init, appContext is null when the helper is constructed.
        instance = null;
    }

    public static synchronized SqliteHelper getInstance() {
        if (instance == null) {
            instance = new SqliteHelper(appContext);
        }
        return instance;
    }

    /** 关闭数据库, 下次 getInstance 时重新打开 */
    public static synchronized void closeDB() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, UserApiModel.class);
        } catch (SQLException e) {
            // The overridden onCreate cannot throw the checked SQLException, so it is wrapped in
            // an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // createTableIfNotExists leaves an existing table and its rows untouched, so raising
        // DB_VERSION only adds the table when it is missing and alters no columns.
        onCreate(database, connectionSource);
    }

    /**
     * The DAO is cached on this helper instance, so it lives only until closeDB discards the
     * helper.
     */
    public synchronized Dao<UserApiModel, Integer> getUserDao() {
        if (userDao == null) {
            try {
                userDao = getDao(UserApiModel.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return userDao;
    }
}
