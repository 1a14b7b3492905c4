/*
 * Stand-in for me.yokeyword.indexablerv.EntityWrapper (IndexableRecyclerView), which no registry
 * serves: one row of an indexed list, either a group title (isTitle) or an item (getData), with
 * its index letter, the group's title, the item's pinyin and its position in the list handed to
 * IndexableAdapter.setDatas (-1 for titles and header items).
 */
package me.yokeyword.indexablerv;

public class EntityWrapper<T> {
    private final T data;
    private final String index;
    private final String indexTitle;
    private final String pinyin;
    private final int originalIndex;
    /** The adapter whose view holders draw this row. */
    final IndexableAdapter<?> source;

    EntityWrapper(IndexableAdapter<?> source, T data, String index, String indexTitle, String pinyin, int originalIndex) {
        this.source = source;
        this.data = data;
        this.index = index;
        this.indexTitle = indexTitle;
        this.pinyin = pinyin;
        this.originalIndex = originalIndex;
    }

    public T getData() {
        return data;
    }

    public boolean isTitle() {
        return data == null;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }
}
