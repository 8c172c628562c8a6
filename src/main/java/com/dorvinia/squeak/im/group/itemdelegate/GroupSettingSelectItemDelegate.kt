/*
 * Renders a single-choice list of SelectItem rows and keeps at most one selected by clearing the
 * previous selection whenever another is chosen. A choice made by tap, or by select with isDefault
 * false, sets savedSelected. The next bind of that row fires onSelectedListener once and clears
 * the flag, so default selections and later rebinds stay silent. Both paths refresh with
 * notifyDataSetChanged.
 */
package com.dorvinia.squeak.im.group.itemdelegate

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drakeet.multitype.ItemViewDelegate
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder
import com.dorvinia.squeak.im.R

//单选列表：点击未选中项时取消前一个选中项并选中当前项，新选中项在下次绑定时回调 onSelectedListener
open class GroupSettingSelectItemDelegate<T :SelectItem> : ItemViewDelegate<T, BaseViewHolder>() {

    /**
     * Called from onBindViewHolder, not from the click, so it runs after the refresh with the
     * newly bound holder.
     */
    var onSelectedListener:((holder: BaseViewHolder, item: T)->Unit)?=null

    protected fun showSelectIcon(holder: BaseViewHolder, item:T) {
        holder.getView<View>(R.id.iftSelect).visibility =View.VISIBLE
    }

    protected fun hideSelectIcon(holder: BaseViewHolder, item:T) {
        holder.getView<View>(R.id.iftSelect).visibility =View.INVISIBLE
    }

    /**
     * Returns the first selected item in adapter order, or null if none is selected; items that
     * are not SelectItem are skipped.
     */
    fun getSelected(): T? {
        for (it in adapterItems) {
            try {
                return if ((it as? SelectItem)?.selected == true) it as? T else continue
            }catch (t:Throwable) {}
        }
        return null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun select(type: Int, isDefault: Boolean = false) {
        val preSelect = getSelected()
        for (it in adapterItems) {
            if((it as? SelectItem)?.type != type) {
                continue
            }
            (it as? SelectItem)?.let {
                it.selected = true
                preSelect?.selected = false
                it.savedSelected = !isDefault
                adapter.notifyDataSetChanged()
                return
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: BaseViewHolder, item: T) {
        if (item.selected) {
            showSelectIcon(holder, item)
            if (item.savedSelected) {
                onSelectedListener?.invoke(holder, item)
                item.savedSelected =false
            }
        } else {
            hideSelectIcon(holder, item)
            // Clears the flag so an unselected row never carries a pending callback.
            item.savedSelected =false
        }
        holder.getView<TextView>(R.id.tvTitle).text = item.title
        holder.itemView.setOnClickListener {
            // Tapping the current choice does nothing; tapping another row moves the selection and
            // queues the callback for the next bind.
            if (item.selected) {
                //已选中时不做任何操作
            } else {
                val preSelect = getSelected()
                preSelect?.selected = false
                item.selected = true
                item.savedSelected = true
                adapter.notifyDataSetChanged()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BaseViewHolder {
        val layoutId = R.layout.im_item_group_setting
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return BaseViewHolder(itemView)
    }
}
