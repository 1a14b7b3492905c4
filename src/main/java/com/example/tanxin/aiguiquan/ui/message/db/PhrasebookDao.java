/*
 * Wraps an ORMLite Dao for PhrasebookBean rows keyed by an Integer id, taken from the shared
 * DataBaseHelper, with one method each for update, delete by id, insert and a full query.
 */
package com.example.tanxin.aiguiquan.ui.message.db;

import android.content.Context;

import com.example.tanxin.aiguiquan.db.utils.DataBaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class PhrasebookDao {

	private Context context;
	private DataBaseHelper helper;
	private Dao<PhrasebookBean, Integer> phrasebookDao;

	public PhrasebookDao(Context context) {
		this.context = context;
		helper = DataBaseHelper.getInstance(context);
		try {
			phrasebookDao = helper.getDao(PhrasebookBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updatePhrasebook(PhrasebookBean allPhrasebook) {
		try {
			phrasebookDao.update(allPhrasebook);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deletePhrasebook(int id) {
		try {
			phrasebookDao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void addPhrasebook(PhrasebookBean allPhrasebook) {
		try {
			phrasebookDao.create(allPhrasebook);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On SQLException the trace is printed and null is returned rather than an empty list, so
	 * callers must handle null.
	 */
	public List<PhrasebookBean> queryPhrasebook() {
		List<PhrasebookBean> list = null;
		try {
			list = phrasebookDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
}
