/*
 * Reads and writes AllCity rows through an ORMLite Dao taken from the shared DataBaseHelper; every
 * SQLException is printed and swallowed rather than passed to the caller.
 */
package com.example.tanxin.aiguiquan.db.dao;

import android.content.Context;

import com.example.tanxin.aiguiquan.db.bean.AllCity;
import com.example.tanxin.aiguiquan.db.utils.DataBaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 地区缓存 (AllCity) 的读写
 */
public class AllCityDao {

    private Dao<AllCity, Integer> allCityDao;

    public AllCityDao(Context context) {
        try {
            allCityDao = DataBaseHelper.getInstance(context).getDao(AllCity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 已有这一行时替换 */
    public void addAllCity(AllCity allCity) {
        try {
            // Inserts when no row has this id and updates otherwise, so saving id 1 twice still
            // leaves one row.
            allCityDao.createOrUpdate(allCity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** 没有这一行时返回 null */
    public AllCity queryAllCity(int id) {
        try {
            return allCityDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
