// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, the app's variant), which no registry serves: the members the app calls.
package me.yokeyword.indexablerv;

/** An item that is sorted and grouped by the first letter of getFieldIndexBy(). */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);

    /** Called with true on the last item of each letter group, false on the others. */
    void setGroupEnd(Boolean groupEnd);
}
