/*
 * ORMLite entity for the phrasebook table. Each row holds one message string under an id the
 * database generates on insert, and ORMLite builds rows through the empty constructor.
 */
package com.example.tanxin.aiguiquan.ui.message.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 聊天常用语
 */
@DatabaseTable(tableName = "phrasebook")
public class PhrasebookBean {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String message;

    public PhrasebookBean() {
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
