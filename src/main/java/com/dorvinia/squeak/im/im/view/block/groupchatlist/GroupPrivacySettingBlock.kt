/*
 * Shows a two-row public/private picker for a group, preselects the provider's current status and
 * keeps it as the baseline. Picking a row swaps the description text and enables the header's Done
 * action when the choice differs from that baseline. Done posts ModiyGroupPrivacyEvent on the
 * default EventBus only for a changed choice, logs a click, then finishes the activity.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.ModiyGroupPrivacyEvent
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.im.group.item.SimpleSelectItem
import com.dorvinia.squeak.im.group.itemdelegate.GroupSettingSelectItemDelegate

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

class GroupPrivacySettingBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private val provider: IProvider
) : BaseBlock(activity), LayoutContainer {

    /**
     * Status the screen opened with. The initial 1 is replaced from the provider in initData, and
     * every change check compares against this value.
     */
    private var privacyStatusSrc = 1

    /**
     * Each row's type equals a GROUP_* code, so a selected item's type is the privacy status
     * itself.
     */
    private val list = arrayListOf(
        SimpleSelectItem(GROUP_PUBLIC, ResUtil.getString(R.string.隐私公开)),
        SimpleSelectItem(GROUP_PRIVATE, ResUtil.getString(R.string.Private))
    )

    private val itemViewDelegate = GroupSettingSelectItemDelegate<SimpleSelectItem>()
    private val adapter = MultiTypeAdapter(list)

    companion object {

        const val GROUP_PUBLIC = 1 //公开群

        const val GROUP_PRIVATE = 2//私密群
    }

    interface IProvider {

        val groupId: Long

        val role: Int

        val privacyStatus: Int
    }

    /**
     * Runs after the fields above, so the list, delegate and adapter already exist. The view and
     * selection listener are wired before initData selects a row.
     */
    init {
        initView()
        initViewModel()
        initData()
    }

    /**
     * The selected row's type is null when nothing is selected. In that case no event is posted,
     * and the analytics value becomes private because only GROUP_PUBLIC maps to public.
     */
    private fun done() {
        val privacyStatus = itemViewDelegate.getSelected()?.type

        if (privacyStatus != null) {

            if (privacyStatusSrc != privacyStatus) {
                EventBus.getDefault().post(ModiyGroupPrivacyEvent(privacyStatus))
            }

        }


        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "exclusive_id", "AC2022011701","\$title", "群聊设置-隐私设置",
            "\$element_name", "隐私设置","page_type", "group","page_business_id", provider.groupId.toString(),
            "element_business_type",
            if (privacyStatus == GROUP_PUBLIC) "public" else "private"
        )
    }

    private fun initData() {
        // The baseline is set before select. If the delegate reports that selection, the listener
        // then compares the row to the opening status, and Done stays disabled.
        privacyStatusSrc = provider.privacyStatus

        itemViewDelegate.select(privacyStatusSrc)
    }

    private fun initView() {

        // On each selection, updates the description text. It enables Done only when the picked
        // type differs from the baseline.
        itemViewDelegate.onSelectedListener = { _, item ->

            if (item.type == GROUP_PUBLIC)
                containerView!!.findViewById<TextView>(com.dorvinia.squeak.im.R.id.tvSelectTips).setText(R.string.公开群描述)
            else
                containerView!!.findViewById<TextView>(com.dorvinia.squeak.im.R.id.tvSelectTips).setText(R.string.私密群描述)

            if (item.type != privacyStatusSrc)
                containerView!!.findViewById<CommonHeaderView>(com.dorvinia.squeak.im.R.id.headerView).setActionEnable(true)
        }

        adapter.register(SimpleSelectItem::class.java, itemViewDelegate)

        containerView!!.findViewById<RecyclerView>(com.dorvinia.squeak.im.R.id.rvSelect).layoutManager = LinearLayoutManager(activity)

        containerView!!.findViewById<RecyclerView>(com.dorvinia.squeak.im.R.id.rvSelect).adapter = adapter

        // Done starts disabled until a status different from the baseline is picked.
        containerView!!.findViewById<CommonHeaderView>(com.dorvinia.squeak.im.R.id.headerView).setActionEnable(false)

        containerView!!.findViewById<CommonHeaderView>(com.dorvinia.squeak.im.R.id.headerView).backAction = { activity.finish() }

        containerView!!.findViewById<CommonHeaderView>(com.dorvinia.squeak.im.R.id.headerView).doneAction = {
            done()
            activity.finish()
        }

        ZYUmsAgentUtil.onEvent(
            "\$AppViewScreen", "exclusive_id", "AVS2022011701","\$title", "群聊设置-隐私设置",
            "page_type", "group","page_business_id", provider.groupId.toString()
        )
    }

    private fun initViewModel() {
    }
}
