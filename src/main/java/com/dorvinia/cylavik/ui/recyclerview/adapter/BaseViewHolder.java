/*
 * Wraps one row's root view, caches child views looked up by id, and keeps sets of child ids and a
 * reference to the owning adapter. getView fills the SparseArray cache lazily on first lookup, and
 * setAdapter goes through it. Attach and detach calls are forwarded to at most one listener. The
 * id sets are handed out as live collections, and nothing in this class adds to them.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private OnViewAttachStateListener onViewAttachStateListener;

    public interface OnViewAttachStateListener {
        void onViewAttachedToWindow();

        void onViewDetachedFromWindow();
    }

    private BaseQuickAdapter adapter;

    private final SparseArray<View> views;
    /**
     * Unordered set of ids, unlike the two LinkedHashSet fields below, which keep insertion order.
     */
    private final HashSet<Integer> nestViews;
    /**
     * Views which registered  click event
     */
    private final LinkedHashSet<Integer> childClickViewIds;
    private final LinkedHashSet<Integer> itemChildLongClickViewIds;

    public BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray<>();
        this.nestViews = new HashSet<>();
        this.childClickViewIds = new LinkedHashSet<>();
        this.itemChildLongClickViewIds = new LinkedHashSet<>();
    }

    /**
     * @param adapter adapter
     * @return this
     */
    protected BaseViewHolder attachAdapter(BaseQuickAdapter adapter) {
        // Returns this so the call can be chained.
        this.adapter = adapter;
        return this;
    }

    public void addOnViewAttachStateListener(OnViewAttachStateListener listener) {
        // Holds a single listener, so a later call replaces the earlier one, and passing null
        // stops forwarding.
        onViewAttachStateListener = listener;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live LinkedHashSet under its HashSet supertype, so changes made by callers alter
     * this holder's set.
     */
    public HashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    public HashSet<Integer> getItemChildLongClickViewIds() {
        return itemChildLongClickViewIds;
    }

    public Set<Integer> getNestViews() {
        return nestViews;
    }

    /**
     * Finds a view by id, caching the result.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        // When findViewById finds nothing, null is cached, and the null check makes every later
        // call search the view tree again.
        View view = getViews().get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            getViews().put(viewId, view);
        }
        // Unchecked cast: a mismatched target type fails with ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public SparseArray<View> getViews() {
        return views;
    }


    public void onViewAttachedToWindow() {
        // Does nothing when no listener has been added.
        if (null != onViewAttachStateListener) {
            onViewAttachStateListener.onViewAttachedToWindow();
        }
    }

    public void onViewDetachedFromWindow() {
        if (null != onViewAttachStateListener) {
            onViewAttachStateListener.onViewDetachedFromWindow();
        }
    }

    /**
     * Will set adapter for a AdapterView.
     */
    public BaseViewHolder setAdapter(@IdRes int viewId, Adapter adapter) {
        // The id must resolve to an AdapterView: another view type fails the cast, and a missing
        // view makes setAdapter throw NullPointerException.
        AdapterView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

}
