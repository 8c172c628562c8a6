package com.dorvinia.cylavik.ui.pickerview.listener;

/**
 * Called whenever a wheel of an options picker comes to rest.
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);
}
