/*
 * Shows a dialog that cannot be cancelled, listing up to six recommended groups from a
 * ResponseRecGroupsWithTopic in a three-column grid, and reports analytics events for it. The data
 * constructor stores the activity and the response. onCreate then inflates the layout and wires
 * the views through init and initView, so mData must be set before the dialog is created. The
 * close button dismisses the dialog and calls AFAdManager.reset(). The More button clears
 * mIsJumpDialog, which isJumpDialog exposes to AdBaseDialog, then dismisses and posts
 * ShowMoreGroupEvent. A ViewScreen event is sent on creation and again on each refresh(), both
 * reading AFAdManager.mAction as an AdGroupListAction.
 */
package com.dorvinia.squeak.common.base.manager.ad

import android.os.Bundle
import android.view.ViewGroup
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelper
import com.dorvinia.squeak.common.base.event.ShowMoreGroupEvent
import com.dorvinia.squeak.common.base.manager.ad.bean.AdGroupListAction
import com.dorvinia.squeak.common.base.manager.ad.item.GroupListItem
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group
import com.dorvinia.zhiya.protocol.ZYRecommendBusinessPtlbuf.ResponseRecGroupsWithTopic

import org.greenrobot.eventbus.EventBus

class AdGroupListDialog : AdBaseDialog {

    /**
     * Created in initView, so these stay null until onCreate has run.
     */
    private var groupListAdapter: LzQuickAdapter<Group>? = null
    private var itemDelegate: LzItemDelegate<Group>? = null
    private var mActivity: BaseActivity? = null
    private var mData: ResponseRecGroupsWithTopic? = null
    /**
     * Starts true, and within this file only the More button sets it to false.
     */
    var mIsJumpDialog = true

    /**
     * Delegates to the style constructor with BaseCommonDialog and then stores the inputs. Through
     * the other constructor mData stays null and the grid gets no items.
     */
    constructor(activity: BaseActivity, data: ResponseRecGroupsWithTopic) : this(activity, R.style.BaseCommonDialog) {
        mActivity = activity
        mData = data
    }

    constructor(activity: BaseActivity, styleId: Int) : super(activity, styleId)

    private fun init() {
        setContentView(R.layout.dialog_ad_group_list)

        // Neither back nor an outside touch closes the dialog, so closing goes through the close
        // or More buttons or an external dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    override val isJumpDialog: Boolean get() {
        return mIsJumpDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun initView() {
        findViewById<IconFontTextView>(R.id.iftvClose)!!.setOnClickListener {
            dismiss()
            AFAdManager.reset()
        }

        findViewById<TextView>(R.id.tvMore)!!.setOnClickListener {
            //不跳过弹窗
            mIsJumpDialog = false
            dismiss()
            ZYUmsAgentUtil.onEvent("\$AppClick",
                    "\$title", "群组推荐弹窗",
                    "\$element_name", "More",
                    "page_type", "matchup",
                    "view_source", "home_matchup"
            )
            EventBus.getDefault().post(ShowMoreGroupEvent())
        }

        itemDelegate = object : LzItemDelegate<Group>() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
            }

            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<Group> {
                return GroupListItem(parent, viewType)
            }
        }

        groupListAdapter = LzQuickAdapter(itemDelegate)

        findViewById<RecyclerView>(R.id.rvGroupList)!!.apply {
            layoutManager = GridLayoutManager(this.context, 3)
            adapter = groupListAdapter
        }

        mData?.let {
            val groupsList = it.groupsList
            // For example, 9 groups become subList(0, 6), which shows two full rows of three; 4
            // groups are passed unchanged.
            val groups = if (it.groupsList.size > 6) {
                it.groupsList.subList(0, 6)
            } else {
                groupsList
            }
            groupListAdapter!!.setNewData(groups)
        }

        // The callback gets an adapter position and indexes groupListAdapter.data directly, so the
        // position must fall within the list set above.
        RecyclerViewExposeHelper().registeRecyclerView(findViewById<RecyclerView>(R.id.rvGroupList)) { position ->
            ZYUmsAgentUtil.onEvent("GroupExposure",
                    "\$title", "群组推荐弹窗",
                    "community_id", groupListAdapter!!.data[position].groupId,
                    "community_name", groupListAdapter!!.data[position].groupName
            )
        }

        (AFAdManager.mAction as AdGroupListAction).let {

            // Requires AFAdManager.mAction to be an AdGroupListAction, otherwise the cast throws
            // ClassCastException; its groupRecommend is sent as page_content.
            ZYUmsAgentUtil.onEvent("ViewScreen",
                    "\$title", "群组推荐弹窗",
                    "page_business_type", "matchup",
                    "view_source", "home_matchup",
                    "page_type", "matchup",
                    "page_content", it.groupRecommend
            )

        }

    }

    override fun show() {
        super.show()
    }

    /**
     * Resends the same ViewScreen event as on creation without rebuilding the list, and has the
     * same cast requirement on mAction.
     */
    override fun refresh() {
        (AFAdManager.mAction as AdGroupListAction).let {
            ZYUmsAgentUtil.onEvent("ViewScreen",
                    "\$title", "群组推荐弹窗",
                    "page_business_type", "matchup",
                    "view_source", "home_matchup",
                    "page_type", "matchup",
                    "page_content", it.groupRecommend
            )
        }
    }
}
