/*
 * A bottom-sheet dialog fragment that shows typed rows (header, single line, cancel) in a
 * RecyclerView and forwards row taps to one lambda. Callers pass the list through newInstance or
 * setArgs, which store it as JSON in the fragment arguments. initView reads it back, rebuilds each
 * entry as the concrete class for its itemType, and then builds the adapter. Cancel rows dismiss
 * the dialog, and any other tapped row goes to the lambda set by setOnItemClickListener. The list
 * is carried in the arguments bundle, while the click lambda is held only in a field.
 */
package com.dorvinia.squeak.common.base.views.dialog.bottomlist

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.views.dialog.BaseBottomSheetDialogFragment
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.BottomDialogItemType
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomCancelInfo
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomHeadInfo
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomListBaseInfo
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomSingleLineInfo
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.provider.BottomDialogCancelProvider
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.provider.BottomDialogHeadProvider
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.provider.BottomDialogSingleLineProvider

open class TYBottomListDialog : BaseBottomSheetDialogFragment() {

    /**
     * Stays null until initView runs with a non-null arguments bundle.
     */
    private var itemList: ArrayList<TYBottomListBaseInfo>? = null
    private var onItemClick: ((position: Int, item: TYBottomListBaseInfo) -> Unit)? = null

    interface IOnItemClickListener {
        fun onItemClick(position: Int, item: TYBottomListBaseInfo, view: View)
    }

    companion object {
        private const val ITEM_LIST = "ITEM_LIST"

        fun newInstance(itemList: ArrayList<TYBottomListBaseInfo>): TYBottomListDialog {
            val fragment = TYBottomListDialog()
            setArgs(fragment, itemList)
            return fragment
        }

        /**
         * Stores the list as a JSON string under ITEM_LIST and replaces any arguments the fragment
         * already had.
         */
        fun setArgs(fragment: Fragment, itemList: ArrayList<TYBottomListBaseInfo>) {
            val bundle = Bundle()
            bundle.putString(ITEM_LIST, Gson().toJson(itemList))
            fragment.arguments = bundle
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogBg2NavBarColor
    }

    override fun getLayoutResId(): Int {
        return R.layout.common_bottom_list_main_dialog
    }

    /**
     * With a null bundle, itemList stays null, so initRecyclerView returns without setting an
     * adapter.
     */
    private fun initArguments(bundle: Bundle?) {
        bundle?.let {
            val json = bundle.getString(ITEM_LIST)
            val typeToken = object : TypeToken<ArrayList<TYBottomListBaseInfo>>() {}.type
            // Gson fills only the fields declared for TYBottomListBaseInfo, which is why
            // rebuildList converts each entry to its concrete class.
            val resList = Gson().fromJson<ArrayList<TYBottomListBaseInfo>>(json, typeToken)
            rebuildList(resList)
        }
    }

    override fun initView(view: View?) {
        initArguments(arguments)
        initRecyclerView(view)
    }

    override fun initListener(view: View?) {

    }

    private fun initRecyclerView(view: View?) {
        // Both early returns leave the RecyclerView without an adapter.
        itemList ?: return
        view ?: return
        val rvDialogList: RecyclerView? = view.findViewById(R.id.rvDialogList)
        rvDialogList?.run {
            layoutManager = LinearLayoutManager(this@TYBottomListDialog.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // The header provider is given no click listener, while cancel and single-line rows
            // report taps to onItemClickListener.
            val adapter = MultiTypeAdapter(itemList!!).apply {
                register(TYBottomHeadInfo::class.java, BottomDialogHeadProvider())
                register(TYBottomCancelInfo::class.java, BottomDialogCancelProvider(onItemClickListener))
                register(TYBottomSingleLineInfo::class.java, BottomDialogSingleLineProvider(onItemClickListener))
            }
            this.adapter = adapter
        }
    }

    /**
     * This property is initialized when the fragment is constructed, so it already exists when
     * initRecyclerView runs later in initView, even though it is declared below it.
     */
    private val onItemClickListener = object : IOnItemClickListener {
        override fun onItemClick(position: Int, item: TYBottomListBaseInfo, view: View) {
            // Cancel rows only dismiss the dialog and never reach the caller's lambda.
            if(item is TYBottomCancelInfo) {
                dismiss()
            }else {
                onItemClick?.invoke(position, item)
            }
        }
    }

    private fun rebuildList(resList: ArrayList<TYBottomListBaseInfo>?) {
        // Starts a fresh list even when resList is null, so a missing ITEM_LIST string gives an
        // empty list rather than null.
        itemList = ArrayList()
        resList ?: return
        for (res in resList) {
            itemList?:continue
            // Picks the row class from itemType; for example, an entry with cancelItem becomes a
            // TYBottomCancelInfo, so tapping it dismisses the dialog.
            val baseInfo: TYBottomListBaseInfo = when(res.itemType) {
                BottomDialogItemType.headItem -> TYBottomHeadInfo()
                BottomDialogItemType.singleLineItem -> TYBottomSingleLineInfo()
                BottomDialogItemType.cancelItem -> TYBottomCancelInfo()
            }
            baseInfo.title = res.title
            baseInfo.subtitle = res.subtitle
            baseInfo.isRed = res.isRed
            baseInfo.isSelected = res.isSelected
            baseInfo.id = res.id

            itemList?.add(baseInfo)
        }
    }

    /**
     * Replaces only the field; an adapter already built in initRecyclerView keeps the list it was
     * given.
     */
    protected fun setItemList(itemList: ArrayList<TYBottomListBaseInfo>?) {
        this.itemList = itemList
    }

    protected fun getItemList() = itemList

    override fun preCancel() {

    }

    override fun setDialogStyle(dialog: Dialog) {
        dialog.window?.let {
            StatusBarUtil.setNavigationBarLightMode(it, StatusBarUtil.StatusBarState.Light)
        }
    }

    /**
     * This is open so subclasses can override it; ReportDialog overrides it with an empty body and
     * installs its own handler through super.
     */
    open fun setOnItemClickListener(onItemClick: (position: Int, item: TYBottomListBaseInfo) -> Unit) {
        this.onItemClick = onItemClick
    }
}
