/*
 * ORMLite entity for table tb_allcity: an explicit int primary key and one text column, cityjson,
 * that stores a JSON string.
 */
package com.example.tanxin.aiguiquan.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地区缓存的一行: id 1 = 省市区 (接口原样), cityjson 为 AllCityModel 的json
 */
@DatabaseTable(tableName = "tb_allcity")
public class AllCity {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String cityjson;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public AllCity() {
    }

    public AllCity(int id, String cityjson) {
        this.id = id;
        this.cityjson = cityjson;
    }

    public String getCityjson() {
        return cityjson;
    }
}
