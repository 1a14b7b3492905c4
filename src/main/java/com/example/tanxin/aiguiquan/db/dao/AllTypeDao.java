/*
 * Reads and writes AllType rows through an ORMLite Dao from the shared DataBaseHelper; insert,
 * update and lookup are separate calls, and every SQLException is printed and swallowed.
 */
package com.example.tanxin.aiguiquan.db.dao;

import android.content.Context;

import com.example.tanxin.aiguiquan.db.bean.AllType;
import com.example.tanxin.aiguiquan.db.utils.DataBaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 分类缓存 (AllType) 的读写
 */
public class AllTypeDao {

    private Dao<AllType, Integer> allTypeDao;

    public AllTypeDao(Context context) {
        try {
            allTypeDao = DataBaseHelper.getInstance(context).getDao(AllType.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addAllType(AllType allType) {
        try {
            // Plain insert: a second create with an id already stored fails on the primary key, so
            // existing rows must go through update.
            allTypeDao.create(allType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(AllType allType) {
        try {
            // Matches the row by id; when no row has that id, nothing is written and no error is
            // raised.
            allTypeDao.update(allType);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 没有这一行时返回 null */
    public AllType queryId(int id) {
        try {
            return allTypeDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
