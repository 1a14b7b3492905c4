/*
 * ORMLite entity for table tb_alltype: an int primary key chosen by the caller rather than
 * generated, and one text column, typejson.
 */
package com.example.tanxin.aiguiquan.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 分类缓存的一行: id 1 = 全部分类 (接口原样), 2 = 我的频道, 3 = 不感兴趣; typejson 为 AllClassifyModel 的json
 */
@DatabaseTable(tableName = "tb_alltype")
public class AllType {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String typejson;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public AllType() {
    }

    public AllType(int id, String typejson) {
        this.id = id;
        this.typejson = typejson;
    }

    public String getTypejson() {
        return typejson;
    }
}
