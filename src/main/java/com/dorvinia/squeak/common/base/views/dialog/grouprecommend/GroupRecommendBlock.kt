/*
 * Builds and shows a bottom sheet of recommended groups for a topic, with showGroupRecommendDialog
 * as the entry point. That method creates the sheet, wires the close button and dismiss handling,
 * and sets up a three-column grid before asking GroupRecommendViewModel for groups. The callback
 * in checkRequestTags fills the adapter and logs an exposure event for each item. Tapping an
 * item's image or join button opens the group page and logs a click event.
 * RecommendGroupDialogShowStateEvent announces show and dismiss, and the IProvider host is told
 * whenever the sheet closes.
 */
package com.dorvinia.squeak.common.base.views.dialog.grouprecommend

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.NotifyShowTagListGuideEvent
import com.dorvinia.squeak.common.base.event.RecommendGroupDialogShowStateEvent
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

import org.greenrobot.eventbus.EventBus

/**
 * activity supplies the context for the sheet and the scope for the view-model, and provider is
 * notified on every dismissal.
 */
class GroupRecommendBlock(val activity: BaseActivity, val provider: IProvider) : BaseBlock(activity) {

    private var mGroupRecommendViewModel: GroupRecommendViewModel? = null

    private var mAdapter: LzQuickAdapter<GroupRecommendItemBean>? = null
    private var rvList: RecyclerView? = null
    private var loadingProgress: View? = null
    private var mDialog: BottomSheetDialog? = null
    private var iftClose: IconFontTextView? = null
    /**
     * Topic of the latest request, sent as the content field of both the click and the exposure
     * events.
     */
    private var mTopic: String = ""

    init {
        mGroupRecommendViewModel = ViewModelProvider(activity).get(GroupRecommendViewModel::class.java)
    }

    /**
     * Implemented by the host; dismiss() runs from the sheet's dismiss listener, whatever closed
     * the sheet.
     */
    interface IProvider {
        fun dismiss()
    }

    private fun checkRequestTags(topic: String) {
        mTopic = topic
        mGroupRecommendViewModel?.apply {
            // The result is used only when it holds at least one group and the sheet is still
            // showing, so a response that arrives after dismissal is dropped. The loading view is
            // hidden in every case, including a null or empty result.
            sendRequestGetGroupRecommend(topic, onResult = {
                var list: MutableList<GroupRecommendItemBean> = mutableListOf()
                if (it != null && it.groupsOrBuilderList != null && !it.groupsOrBuilderList.isNullOrEmpty()) {
                    if (mDialog != null && mDialog?.isShowing == true) {
                        it.groupsOrBuilderList.forEachIndexed { index, builder ->
                            val bean = GroupRecommendItemBean(builder)
                            list.add(bean)
                            // The index is the item's position in the response, so the third group
                            // is reported with position 2.
                            reportExposure(bean, index)
                        }
                        mAdapter?.setNewData(list)
                        rvList?.visibility = View.VISIBLE
                    }
                }
                loadingProgress?.visibility = View.GONE
            })
        }
    }

    /**
     * Called after navigation starts. reportJson may be passed as null here, whereas the exposure
     * event substitutes an empty string.
     */
    private fun reportClick(bean: GroupRecommendItemBean, index: Int) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_REALTIMEVOICE_ROOM_GROUP_RECOMMEND_CLICK",
            "content", mTopic,
            "communityName", bean.data?.groupName,
            "communityId", bean.data?.groupId,
            "position", index,
            "reportJson", bean.data?.reportJson,
            true
        )
    }

    private fun reportExposure(bean: GroupRecommendItemBean, index: Int) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_REALTIMEVOICE_GROUP_RECOMMEND_EXPOSURE",
            "content", mTopic,
            "communityName", bean.data?.groupName,
            "communityId", bean.data?.groupId,
            "position", index,
            "reportJson", bean.data?.reportJson ?: "",
            true
        )
    }


    fun showGroupRecommendDialog(topic: String) {
        // Each call builds a new sheet and replaces mDialog, the views and the adapter, so the
        // callbacks refer to the latest sheet.
        mDialog = BottomSheetDialog(activity)
        val view = View.inflate(
            activity,
            R.layout.dialog_group_recommend_list,
            null
        )
        mDialog?.setContentView(view)
        mDialog?.setOnDismissListener {
            // The tag-list guide event is posted only when neither AFAdManager flag is set. When
            // either flag is set, both are left unchanged.
            if (!AFAdManager.isExitMinMeetRoom && !AFAdManager.isNextMeetRoom){
                AFAdManager.isExitMinMeetRoom = false
                AFAdManager.isNextMeetRoom = false
                EventBus.getDefault().post(NotifyShowTagListGuideEvent())
            }
            provider.dismiss()
            RecommendGroupDialogShowStateEvent(false).post()
        }
        iftClose = view?.findViewById(R.id.iftClose)
        iftClose?.setOnClickListener {
            mDialog?.dismiss()
        }

        loadingProgress = view?.findViewById(R.id.loadingProgress)
        loadingProgress?.visibility = View.VISIBLE
        rvList = view?.findViewById(R.id.rvList)
        // Stays INVISIBLE until data arrives, when the request callback makes it visible.
        rvList?.visibility = View.INVISIBLE
        rvList?.layoutManager = GridLayoutManager(activity, 3)

        val itemDelegate = object : LzItemDelegate<GroupRecommendItemBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<GroupRecommendItemBean> {
                return GroupRecommendItem(parent, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == R.id.ivImg || view?.id == R.id.btnJoin) {
                    // position indexes the adapter's current list, which is the list built in
                    // checkRequestTags.
                    val data = adapter?.data as MutableList<GroupRecommendItemBean>

                    // An offline tap shows a toast and neither navigates nor logs a click.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        return
                    }
                    NavActivityUtils.startGroupInfoActivity(activity, data[position].data?.groupId,
                        "groupRecommend", data[position].data?.reportJson ?: "")
                    reportClick(data[position], position)
                }
            }

            // Returning false turns off pull-to-refresh for this list.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return false
            }
        }
        mAdapter = LzQuickAdapter(itemDelegate)
        mAdapter?.setEnableLoadMore(false)
        mAdapter?.setOnItemChildClickListener(itemDelegate)
        // The request starts after mAdapter exists, because the result callback writes into it.
        checkRequestTags(topic)
        rvList?.adapter = mAdapter

        // 622 dp is converted to pixels and used as the peek height, so the sheet first opens at
        // that height.
        val height = ViewUtils.dipToPx(622f)
        // design_bottom_sheet is the Material container that holds the content view. Its
        // background is replaced with the panel drawable, using the deprecated
        // Resources.getDrawable below API 21.
        mDialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                it.background = activity.getDrawable(R.drawable.bg_group_recommend_list_panel)
            }else{
                it.background = activity.resources.getDrawable(R.drawable.bg_group_recommend_list_panel)
            }
            val behavior = BottomSheetBehavior.from(it)
            behavior.peekHeight = height
        }
        // Paired with the false event posted in the dismiss listener.
        RecommendGroupDialogShowStateEvent(true).post()
        mDialog?.show()
    }
}
