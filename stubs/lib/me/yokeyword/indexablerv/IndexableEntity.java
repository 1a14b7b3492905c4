/*
 * Stand-in for me.yokeyword.indexablerv.IndexableEntity (IndexableRecyclerView), which no registry
 * serves: an item of an indexed list. getFieldIndexBy gives the text the item is indexed by (e.g.
 * its name); the list hands back that text trimmed (setFieldIndexBy) and its pinyin, lower case
 * without spaces (setFieldPinyinIndexBy), which a search can match against.
 */
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
