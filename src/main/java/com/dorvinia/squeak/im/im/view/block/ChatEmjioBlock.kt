/*
 * Shows a three-column grid of GIFs from an activity-scoped view model inside the chat face panel,
 * loading the first page when the block is built and later pages on pull-up. Tapping a GIF or the
 * search bar closes the panel through the provider and logs an event; GIF taps first pass a
 * quick-repeat check and a network check. Live data from the view model drives the list and the
 * load-more footer, and also carries GIFs to send and search-dialog dismissals back to the
 * provider. init must set up the views and adapter before observing, because observers fill and
 * finish the refresh layout.
 */
package com.dorvinia.squeak.im.im.view.block

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.bean.GIFObject
import com.dorvinia.squeak.im.im.emoji.utils.SelectFaceHelper
import com.dorvinia.squeak.im.im.view.fragments.SearchGIfFragment
import com.dorvinia.squeak.im.im.view.items.GifsItem
import com.dorvinia.squeak.im.im.view.viewmodel.ChatEmjioViewModel
import kotlinx.android.extensions.LayoutContainer

class ChatEmjioBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var provider: IProvider
) : BaseBlock(activity), LayoutContainer {

    /**
     * Becomes true after the first result that is not a load-more. Before that the observer logs a
     * screen view; after that only onPlaneVisible may log it.
     */
    var isFirstRefresh = false

    private var rvGifsList: RecyclerView? = null
    private var rfGifsList: SmartRefreshLayout? = null
    private var mListAdapter: LzMultiItemQuickAdapter<GIFObject>? = null
    /**
     * Scoped to the activity, so every holder of the same activity gets the same view model
     * instance and shares its data.
     */
    private val mViewModel by lazy {
        ViewModelProvider(activity).get(ChatEmjioViewModel::class.java)
    }
    /**
     * Starts at 0, which equals View.VISIBLE, so the first VISIBLE report to onPlaneVisible logs
     * nothing.
     */
    private var mCurrentVisibility: Int = 0

    init {
        initGifsList()
        initObs()
        initListener()
    }

    private fun initGifsList() {
        rvGifsList = containerView?.findViewById(R.id.rvGifsList)
        rfGifsList = containerView?.findViewById(R.id.rfGifsList)
        val emojiDelegate = object : LzItemDelegate<GIFObject>() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Quick repeat taps are dropped before the network check, so they show no toast.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                val gifsObj = adapter?.getItem(position) as GIFObject
                provider.onFaceOperateListener?.onClickGIFImg(gifsObj)
                // The panel is closed only after the GIF has been handed to the face listener.
                provider.dismissPlane()
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "exclusive_id", "AC2021122404",
                    "\$element_name", "表情",
                    "\$title", "聊天室-表情搜索结果页",
                    "page_type", "chat",
                    "page_business_id", mViewModel.targetId,
                    "view_source", if (mViewModel.iM5ConversationType == IM5ConversationType.GROUP) "groupIm" else "im",
                    "business_num", 0
                )
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
            }

            override fun onCreateItemModel(
                viewGroup: ViewGroup,
                viewType: Int
            ): BaseItemModel<GIFObject> = GifsItem(viewGroup, viewType)
        }
        mListAdapter = LzMultiItemQuickAdapter(emojiDelegate)
        // The grid has three columns, so for example seven GIFs fill three rows.
        rvGifsList?.layoutManager = GridLayoutManager(activity, 3)
        mListAdapter?.setOnItemChildClickListener(emojiDelegate)
        // Only upward paging is turned off; loading more at the bottom stays on.
        mListAdapter?.setUpFetchEnable(false)
        // 2 requests the next page
        rfGifsList?.setOnLoadMoreListener { mViewModel.getGifs(2) }
        // Pull-to-refresh is disabled; the first page comes from the getGifs call made in initObs.
        rfGifsList?.setEnableRefresh(false)
        rfGifsList?.setEnableLoadMore(true)
        rvGifsList?.adapter = mListAdapter
    }

    private fun initListener() {
        containerView?.findViewById<View>(R.id.llSearchGif)?.setOnClickListener { view: View ->
            try {
                SearchGIfFragment.newInstance().showDialog(activity)
                provider.dismissPlane()
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "exclusive_id", "AC2021122403",
                    "\$element_name", "搜索栏",
                    "\$title", "聊天室-表情弹窗",
                    "page_type", "chat",
                    "page_business_id", mViewModel.targetId,
                    "view_source", if (mViewModel.iM5ConversationType == IM5ConversationType.GROUP) "groupIm" else "im"
                )
            } catch (e: Exception) {
            }
            // This runs after the try, so the click is tracked even when opening the dialog
            // throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initObs() {
        // Copied into the view model before the first getGifs call and before any event reads them
        // from the view model.
        mViewModel.iM5ConversationType = provider.iM5ConversationType
        mViewModel.targetId = provider.targetId
        mViewModel.mGetGifsLiveData?.observe(activity, Observer {
            // fresh type 2 is a load-more result
            if (it?.freshType == 2) {
               rfGifsList?.finishLoadMore()
            }else {
                if (!isFirstRefresh) {
                    ZYUmsAgentUtil.onEvent(
                        "ViewScreen",
                        "exclusive_id", "VS2021122401",
                        "\$title", "聊天室-表情搜索结果页",
                        "page_type", "chat",
                        "page_business_id", provider.targetId,
                        "view_source", if (provider.iM5ConversationType == IM5ConversationType.GROUP) "groupIm" else "im",
                        "business_num", 0
                    )
                }
                isFirstRefresh = true
            }

            // Every result, load-more included, replaces the shown items rather than appending, so
            // the delivered list must contain everything to display.
            it?.list?.let { list -> mListAdapter?.setNewData(list) }
            // Once the last page arrives, the footer stops offering further loads.
            if (it.isLastPage) {
                rfGifsList?.finishLoadMoreWithNoMoreData()
            }
        })
        // GIFs chosen elsewhere, such as in the search dialog, go to the same face listener as
        // grid taps.
        mViewModel.mSendGifsLiveData?.observe(activity, Observer {
            it?.let { it1 -> provider.onFaceOperateListener?.onClickGIFImg(it1) }
        })
        // Reopens the panel that was closed when the search dialog was opened.
        mViewModel.mDissmissSearchDialogLiveData?.observe(activity, Observer {
            it?.let { provider.showPlane() }
        })
        mViewModel.getGifs()
    }

    /**
     * Logs a screen view only when the panel goes from GONE to VISIBLE after a first load, with
     * the list visible and non-empty. For example, GONE then VISIBLE with 12 items logs once,
     * while INVISIBLE then VISIBLE logs nothing.
     */
    fun onPlaneVisible(visibility: Int) {
        if (isFirstRefresh && visibility == View.VISIBLE && mCurrentVisibility == View.GONE && rfGifsList?.visibility == View.VISIBLE && (mListAdapter?.data?.size
                ?: 0) > 0
        ) {
            ZYUmsAgentUtil.onEvent(
                "ViewScreen",
                "exclusive_id", "VS2021122401",
                "\$title", "聊天室-表情搜索结果页",
                "page_type", "chat",
                "page_business_id", provider.targetId,
                "view_source", if (provider.iM5ConversationType == IM5ConversationType.GROUP) "groupIm" else "im",
                "business_num", 0
            )
        }
        mCurrentVisibility = visibility
    }

    /**
     * Implemented by the host, which supplies the face listener, the chat target and conversation
     * type, and the show and hide actions for the panel.
     */
    interface IProvider {
        val onFaceOperateListener: SelectFaceHelper.OnFaceOprateListener
        fun dismissPlane()
        val targetId: Long
        val iM5ConversationType: IM5ConversationType
        fun showPlane()
    }

}
