/*
 * Caches user profiles in a local table through the ORMLite Dao from SqliteHelper, looked up by
 * chat user name or by Id. Each createOrUpdate method looks the record up first and then either
 * inserts or updates it. Success is reported only when the Dao says at least one row changed.
 * Every method prints SQLException and falls back to null or false.
 */
package com.example.tanxin.aiguiquan.ui.message.utils;

import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 用户信息缓存Service
 * 
 */
public class UserInfoCacheSvc {

	public static UserApiModel getByChatUserName(String chatUserName) {

		UserApiModel result = null;

		Dao<UserApiModel, Integer> userCacheDao = null;
		userCacheDao = SqliteHelper.getInstance().getUserDao();

		try {
			// queryForFirst yields the first row whose EaseMobUserName column equals the argument,
			// or null when none matches.
			result = userCacheDao.queryBuilder().where()
					.eq("EaseMobUserName", chatUserName).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static UserApiModel getById(String id) {
		UserApiModel result = null;

		Dao<UserApiModel, Integer> userCacheDao = null;
		userCacheDao = SqliteHelper.getInstance().getUserDao();

		try {
			result = userCacheDao.queryBuilder().where().eq("Id", id)
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean createOrUpdate(String chatUserName, String userNickName, String avatarUrl) {
		try {
			Dao<UserApiModel, Integer> userCacheDao = null;
			userCacheDao = SqliteHelper.getInstance().getUserDao();

			// Lookup and write are separate calls, so a lookup that fails, and therefore returns
			// null, leads to the create branch.
			UserApiModel userInfo = getByChatUserName(chatUserName);

			int statusCode = 0;
			if (userInfo == null) {
				userInfo = new UserApiModel();

				userInfo.setUsername(userNickName);
				userInfo.setHeadImg(avatarUrl);
				userInfo.setEaseMobUserName(chatUserName);

				statusCode = userCacheDao.create(userInfo);
			} else {
				userInfo.setUsername(userNickName);
				userInfo.setHeadImg(avatarUrl);
				userInfo.setEaseMobUserName(chatUserName);

				statusCode = userCacheDao.update(userInfo);
			}

			if (statusCode > 0) {
				Log.i("UserInfoCacheSvc", "操作成功~");
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();

			Log.e("UserInfoCacheSvc", "操作异常~");
		}

		return false;
	}

	public static boolean createOrUpdate(UserApiModel userInfo) {
		boolean result = false;

		if (userInfo != null) {
			try {
				Dao<UserApiModel, Integer> userCacheDao = null;
				userCacheDao = SqliteHelper.getInstance().getUserDao();

				int statusCode = 0;
				// Existence is decided by the model's Id field; a null userInfo skips everything
				// and returns false.
				if (getById(userInfo.Id) == null) {
					statusCode = userCacheDao.create(userInfo);
				} else {
					statusCode = userCacheDao.update(userInfo);
				}

				if (statusCode > 0) {
					Log.i("UserInfoCacheSvc", "操作成功~");
					result = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();

				Log.e("UserInfoCacheSvc", "操作异常~");
			}
		}

		return result;
	}
}
