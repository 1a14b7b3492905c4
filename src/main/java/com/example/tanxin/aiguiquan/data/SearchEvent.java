/*
 * Immutable search request holding a city id string, content text and an int position, all as
 * public final fields.
 */
package com.example.tanxin.aiguiquan.data;

public class SearchEvent {

    public final String cityid;
    public final String content;
    public final int position;

    public SearchEvent(String cityid, String content, int position) {
        this.cityid = cityid;
        this.content = content;
        this.position = position;
    }
}
