package com.dorvinia.cylavik.ui.pickerview.listener;

/**
 * The positions picked in an options picker, handed over by returnData().
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, android.view.View v);
}
