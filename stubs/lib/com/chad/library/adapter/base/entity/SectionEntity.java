/*
 * Stand-in for com.chad.library.adapter.base.entity.SectionEntity
 * (BaseRecyclerViewAdapterHelper 2.x), which no registry serves. Written from the app's callers:
 * an item of a BaseSectionQuickAdapter, either a section head (isHeader, header text) or a row
 * carrying t.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
