/*
 * ORMLite entity for the user_cache table, one row per cached chat user holding the stored name,
 * avatar and account strings.
 */
package com.example.tanxin.aiguiquan.ui.message.utils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天对象的昵称与头像缓存
 */
@DatabaseTable(tableName = "user_cache")
public class UserApiModel {

    /**
     * Primary key the database generates on insert; the Id field below is a separate, ordinary
     * string column.
     */
    @DatabaseField(generatedId = true)
    private int key;
    @DatabaseField(columnName = "Id")
    public String Id;
    /**
     * Column names are fixed explicitly, so renaming these Java fields does not change the table
     * layout.
     */
    @DatabaseField(columnName = "Username")
    private String username;
    @DatabaseField(columnName = "HeadImg")
    private String headImg;
    @DatabaseField(columnName = "EaseMobUserName")
    private String easeMobUserName;

    public UserApiModel() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setEaseMobUserName(String easeMobUserName) {
        this.easeMobUserName = easeMobUserName;
    }
}
