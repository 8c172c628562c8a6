package com.dorvinia.cylavik.ui.pickerview.listener;

/**
 * The date picked in a time picker, handed over by returnData().
 */
public interface OnTimeSelectListener {

    void onTimeSelect(java.util.Date date, android.view.View v);
}
