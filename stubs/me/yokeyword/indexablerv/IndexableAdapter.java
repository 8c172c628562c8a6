// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, the app's variant), which no registry serves: the members the app calls.
package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The letter-grouped content of an IndexableLayout: title rows and content rows. */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> items = new ArrayList<>();
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public List<T> getItems() {
        return items;
    }

    public void setDatas(List<T> datas) {
        items = datas != null ? datas : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (layout != null) {
            layout.rebuild();
        }
    }

    void attach(IndexableLayout layout) {
        this.layout = layout;
    }
}
