// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, the app's variant), which no registry serves: the members the app calls.
package me.yokeyword.indexablerv;

/** One row of an IndexableLayout: a group title, a header item or a content item. */
public class EntityWrapper<T> {
    public static final int TYPE_TITLE = Integer.MAX_VALUE;
    public static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;

    private final String index;
    private final String indexTitle;
    private final T data;
    private final int itemType;

    EntityWrapper(String index, String indexTitle, T data, int itemType) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.data = data;
        this.itemType = itemType;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }
}
