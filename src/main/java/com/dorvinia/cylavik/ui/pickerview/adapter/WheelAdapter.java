package com.dorvinia.cylavik.ui.pickerview.adapter;

/**
 * The items of a {@link com.dorvinia.cylavik.ui.pickerview.view.WheelView}.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /**
     * The index of the item, or -1 when the wheel does not hold it.
     */
    int indexOf(T o);
}
