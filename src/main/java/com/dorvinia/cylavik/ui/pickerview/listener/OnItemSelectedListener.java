package com.dorvinia.cylavik.ui.pickerview.listener;

/**
 * Called when the wheel comes to rest on an item.
 */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
