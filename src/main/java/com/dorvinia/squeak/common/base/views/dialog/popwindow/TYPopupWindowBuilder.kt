/*
 * Collects item data and optional click and dismiss listeners through chained setters, then builds
 * and shows a drop-down popup in one call. showAsDropDown reads the stored values when it runs, so
 * the setters must be called before it. Each showAsDropDown call creates a new content view and a
 * new window.
 */
package com.dorvinia.squeak.common.base.views.dialog.popwindow

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.dorvinia.squeak.common.base.views.CustomPopWindow
import java.util.ArrayList

class TYPopupWindowBuilder {
    /**
     * Starts empty, so showing without setItemData hands an empty list to the content view.
     */
    private var popItemBeanList: ArrayList<TYPopWindowItemBean> = ArrayList()
    private var onItemClickListener: CommonPopupItemDelegate.OnItemClickListener? = null
    private var onDissmissListener: PopupWindow.OnDismissListener? = null

    fun setItemData(popItemBeanList: ArrayList<TYPopWindowItemBean>): TYPopupWindowBuilder {
        this.popItemBeanList = popItemBeanList
        return this
    }

    fun setOnItemClickListener(onItemClickListener: CommonPopupItemDelegate.OnItemClickListener): TYPopupWindowBuilder {
        this.onItemClickListener = onItemClickListener
        return this
    }

    fun setOnDissmissListener(onDissmissListener: PopupWindow.OnDismissListener): TYPopupWindowBuilder {
        this.onDissmissListener = onDissmissListener
        return this
    }

    fun showAsDropDown(context: Context, anchor: View, xOff: Int, yOff: Int) {
        val popupView = BaseContentPopupView(context, onItemClickListener = this.onItemClickListener)
        popupView.setListData(popItemBeanList)
        CustomPopWindow.PopupWindowBuilder().setView(popupView)
            .setFocusable(false)
            .setOutsideTouchable(true)
            .setOnDissmissListener { onDissmissListener?.onDismiss() }
            .create(context)
            .showAsDropDown(anchor, xOff, yOff)
    }
}
