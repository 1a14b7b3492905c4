/*
 * Opens the SQLite file aiguiquan.db through ORMLite, keeps one helper per Application context,
 * and creates the table for each class in TABLES when the database is first made or upgraded.
 */
package com.example.tanxin.aiguiquan.db.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库 (ormlite): 分类/城市等缓存, 常用语. 每个表的类都在 TABLES 里.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "aiguiquan.db";
    private static final int DB_VERSION = 1;
    /**
     * onCreate builds a table for every class listed here, so a new entity class needs an entry or
     * its table never exists.
     */
    private static final Class<?>[] TABLES = {AllType.class, AllCity.class, PhrasebookBean.class};

    private static DataBaseHelper instance;
    private final Context appContext;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    /** 单例; 应用 (Application) 换了就重新打开 */
    public static synchronized DataBaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilds the helper when called with a different Application object than the one it was
        // opened with.
        if (instance == null || instance.appContext != app) {
            instance = new DataBaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists lets this run again from onUpgrade without failing on
                // tables already present.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only adds missing tables; existing tables keep their columns and rows.
        onCreate(database, connectionSource);
    }
}
