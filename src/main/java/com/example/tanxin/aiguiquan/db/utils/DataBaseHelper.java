package com.example.tanxin.aiguiquan.db.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.tanxin.aiguiquan.ui.message.db.PhrasebookBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库 (ORMLite): 常用语等
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "aiguiquan.db";
    private static final int DB_VERSION = 1;
    private static DataBaseHelper instance;
    private final Context appContext;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    /** 同一个 Application 共用一个实例 (新的 Application 换新实例) */
    public static synchronized DataBaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DataBaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, PhrasebookBean.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
