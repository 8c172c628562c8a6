/*
 * Multi-type list adapter built from an item delegate; its only change is that child-view lookup
 * takes a data position instead of an adapter position.
 */
package com.dorvinia.squeak.common.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate

class TYBaseMultiAdapter<T : MultiItemEntity>(itemCreator: LzItemDelegate<T>) : LzMultiItemQuickAdapter<T> (itemCreator) {
    /**
     * 此方法是对父类getViewByPosition的修改，增加了headerLayoutCount这个参数，
     * 避免由于添加了头布局以后view定位不准确的问题,注意传入的position是不含头布局的数据位置
     */
    override fun getViewByPosition(recyclerView: RecyclerView?, position: Int, viewId: Int): View? {
        // With two header views, data position 0 becomes adapter position 2, so the parent looks
        // up the item's view rather than a header's.
        return super.getViewByPosition(recyclerView, position + headerLayoutCount, viewId)
    }
}
