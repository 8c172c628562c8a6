/*
 * Provides a vertical list of icon-and-title rows for a popup. The layout is inflated before
 * initView runs because initView looks up the RecyclerView inside it. The adapter wraps itemList
 * directly, so setListData replaces that list's contents in place and refreshes the whole list.
 */
package com.dorvinia.squeak.common.base.views.dialog.popwindow

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.squeak.common.R

class BaseContentPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var onItemClickListener: CommonPopupItemDelegate.OnItemClickListener? = null,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val itemList = mutableListOf<TYPopWindowItemBean>()
    private lateinit var mAdapter: MultiTypeAdapter

    init {
        inflate(context, R.layout.common_content_popup_view, this)
        initView()
    }

    private fun initView() {
        mAdapter = MultiTypeAdapter(itemList).apply {
            this.register(
                TYPopWindowItemBean::class.java,
                CommonPopupItemDelegate(onItemClickListener)
            )
        }
        // If the inflated layout lacks this id, the adapter is never attached and setListData
        // changes nothing visible.
        findViewById<RecyclerView>(R.id.popupRvList)?.let {
            val linearLayoutManager = LinearLayoutManager(it.context)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            it.layoutManager = linearLayoutManager
            it.adapter = mAdapter
        }
    }

    fun setListData(itemBeans: ArrayList<TYPopWindowItemBean>) {
        itemList.clear()
        itemList.addAll(itemBeans)
        mAdapter.notifyDataSetChanged()
    }

}
