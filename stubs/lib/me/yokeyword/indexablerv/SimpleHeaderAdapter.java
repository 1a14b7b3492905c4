/*
 * Stand-in for me.yokeyword.indexablerv.SimpleHeaderAdapter (IndexableRecyclerView), which no
 * registry serves. Written from the app's caller (CityCheckActivity): a group of items shown above
 * the indexed groups of an IndexableLayout, under the title indexTitle, drawn and reported (taps,
 * with original position -1) by the given adapter; a non-empty index puts it on the index bar.
 */
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

public class SimpleHeaderAdapter<T extends IndexableEntity> {

    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index == null ? "" : index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }
}
