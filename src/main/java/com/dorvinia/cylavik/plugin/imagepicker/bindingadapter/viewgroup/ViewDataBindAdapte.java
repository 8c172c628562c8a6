/*
 * Sets a view's visibility from the "mode" and "show_bar" attributes, and mode 1 always hides it.
 */
package com.dorvinia.cylavik.plugin.imagepicker.bindingadapter.viewgroup;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class ViewDataBindAdapte {
    /**
     * 根据mode和show_bar，设置控件的显示与隐藏
     *
     * @param viewGroup
     * @param mode
     * @param b
     */
    @BindingAdapter(value = {"mode", "show_bar"}, requireAll = false)
    public static void setToolBarShow(View viewGroup, int mode, boolean b) {
        if (mode == 1) {
            viewGroup.setVisibility(View.GONE);
        } else {
            viewGroup.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }
}
