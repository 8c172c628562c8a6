/*
 * Lets a group owner or staff member pick a speak-limit option and save it. Options come from
 * SpeakSettingViewModel.mSpeakSettingLiveData into a list adapter. A tap on a different option
 * posts it to mCurrentSelect, whose observer copies its interval and frequency into this block's
 * fields and re-marks the list. The header's done action sends requestSetSpeak, and
 * mRequestSetSpeakResult either re-enables saving or refreshes group info and finishes. init must
 * run initView, then initViewModel, then initData: the observers fill mAdapter, and initData needs
 * the lateinit view model.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean
import com.dorvinia.squeak.im.im.view.adapter.GroupSpeakSettingItem
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.SpeakSettingViewModel
import com.dorvinia.squeak.im.R

import kotlinx.android.extensions.LayoutContainer

/**
 * 禁言设置 Block
 */
class SpeakSettingBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var provider: IProvider
) : BaseBlock(activity), LayoutContainer {

    /**
     * Null until initView builds it; its items carry the isSelect flag that handleSelectItem
     * rewrites.
     */
    private var mAdapter: LzQuickAdapter<GroupSpeakSettingBean>? = null
    /**
     * Both are set in initViewModel; touching them earlier throws, which is why initData runs
     * after it.
     */
    private lateinit var mSpeakSettingViewModel: SpeakSettingViewModel
    private lateinit var mGroupInfoViewModel: GroupInfoViewModel

    // 当前选中的间隔 -100表无效数据
    private var mCurrentSelectInterval: Int = -100

    // 当前选中的频率 -100表无效数据
    private var mCurrentSelectFrequency: Int = -100

    init {
        initView()
        initViewModel()
        initData()
    }

    private fun clickReport() {
        // Joins interval and frequency with a semicolon, e.g. interval 60 and frequency 3 give
        // "60;3". With no stored selection this gives "-100;-100".
        val reportStr = "$mCurrentSelectInterval;$mCurrentSelectFrequency"
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_LIMITSPEAK_CLICK",
            "communityId", provider.getGroupId(),
            "userType", getRoleReportStr(),
            "limitType", reportStr
        )
    }

    private fun compareData(data: GroupSpeakSettingBean?): Boolean {
        // True only when both values match the current selection; a null item never matches.
        return data != null && data.data.interval == mCurrentSelectInterval && data.data.frequency == mCurrentSelectFrequency
    }

    private fun getRoleReportStr(): String {
        // Role 1 reports "owner" and role 2 reports "staff". Any other role reports an empty
        // string.
        if (provider.getRole() == 1) {
            return "owner"
        } else if (provider.getRole() == 2) {
            return "staff"
        }
        return ""
    }

    private fun handleSelectItem() {
        // Clears every item first, then marks each one whose values equal the current fields.
        // Several items with the same pair would all be marked.
        mAdapter?.data?.forEach {
            it?.isSelect = false
            if (compareData(it)) {
                it?.isSelect = true
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun initData() {
        val groupInfo = GroupInfoUtils.getGroupInfo(provider.getGroupId())
        // Starts from the cached group info. When none is cached, both fields stay at the -100
        // marker until the user picks an option.
        mCurrentSelectInterval = groupInfo?.interval ?: -100
        mCurrentSelectFrequency = groupInfo?.frequency ?: -100

        Logz.d("SpeakSettingBlock initData mCurrentSelectInterval = $mCurrentSelectInterval , mCurrentSelectFrequency = $mCurrentSelectFrequency")

        // The dialog closes in the mSpeakSettingLiveData observer once the list arrives.
        activity.showProgressDialog()
        mSpeakSettingViewModel.requestSpeakSettingList(provider.getGroupId())
    }

    private fun initView() {
        containerView!!.findViewById<CommonHeaderView>(R.id.commonHeader).backAction = {
            activity.finish()
        }
        containerView!!.findViewById<CommonHeaderView>(R.id.commonHeader).doneAction = setDoneAction@{
            // With no network the request is never sent, and the action stays enabled.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                return@setDoneAction
            }

            // Disabled before sending so repeated taps cannot send the request twice. The failure
            // branch of the result observer enables it again.
            containerView!!.findViewById<CommonHeaderView>(R.id.commonHeader).setActionEnable(false)
            activity.showProgressDialog(false)
            mSpeakSettingViewModel.requestSetSpeak(provider.getGroupId())
        }
        // Saving starts disabled. Only a tap on an option that differs from the current one
        // enables it.
        containerView!!.findViewById<CommonHeaderView>(R.id.commonHeader).setActionEnable(false)
        containerView!!.findViewById<RecyclerView>(R.id.rvList)?.layoutManager = LinearLayoutManager(activity)

        val delegate = object : LzItemDelegate<GroupSpeakSettingBean>() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                val dataSize = mAdapter?.data?.size ?: 0
                // Guards against a click position that lies outside the adapter's current data.
                if (position >= dataSize) {
                    return
                }
                val data = mAdapter?.data?.get(position)
                data?.let {
                    if (view?.id == R.id.clContent) {
                        if (compareData(it)) {
                            // 如果选择的跟之前的相同不处理
                            return
                        } else {
                            // postValue delivers the item to the mCurrentSelect observer later, on
                            // the main thread. That observer updates the fields, so compareData
                            // still sees the old selection here.
                            mSpeakSettingViewModel.mCurrentSelect.postValue(it)
                            containerView!!.findViewById<CommonHeaderView>(R.id.commonHeader).setActionEnable(true)
                        }
                    }
                }
            }

            override fun onCreateItemModel(
                parent: ViewGroup,
                viewType: Int
            ): GroupSpeakSettingItem {
                return GroupSpeakSettingItem(parent, viewType)
            }
        }
        mAdapter = LzQuickAdapter(delegate)
        mAdapter?.setEnableLoadMore(false)
        mAdapter?.setEnableLoadMore(false)
        // The delegate both builds item views and receives child clicks; only clicks on clContent
        // change the selection.
        mAdapter?.setOnItemChildClickListener(delegate)
        mAdapter?.setUpFetchEnable(false)
        containerView!!.findViewById<RecyclerView>(R.id.rvList)?.adapter = mAdapter
    }

    private fun initViewModel() {
        mGroupInfoViewModel = ViewModelProvider(activity).get(GroupInfoViewModel::class.java)
        mSpeakSettingViewModel = ViewModelProvider(activity).get(SpeakSettingViewModel::class.java)
        // A new list replaces the adapter data wholesale. Items are not re-marked here, so
        // isSelect comes from the beans as delivered.
        mSpeakSettingViewModel.mSpeakSettingLiveData.observe(activity, Observer<List<GroupSpeakSettingBean>> {
            activity.dismissProgressDialog()
            mAdapter?.setNewData(it)
        })
        mSpeakSettingViewModel.mCurrentSelect.observe(activity, Observer {
            // The fields are updated before handleSelectItem and clickReport, which both read
            // them.
            updateCurrentGroupInfo(it)
            handleSelectItem()
            // 用户点击某个选中的项目
            clickReport()
        })
        mSpeakSettingViewModel.mRequestSetSpeakResult.observe(activity, Observer {
            activity.dismissProgressDialog()
            // Only a result of 0 counts as success; null or any other code is treated as failure.
            if (it == null || it != 0) {
                resultReport(false)
                containerView!!.findViewById<CommonHeaderView>(R.id.commonHeader).setActionEnable(true)
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.user_my_info_activity_save_failed))
                return@Observer
            }

            resultReport(true)
            ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.user_my_info_activity_successful_preservation))
            // Refreshes group info through the shared GroupInfoViewModel before closing, so other
            // observers of it see the new setting.
            mGroupInfoViewModel.updateGroupInfo(provider.getGroupId())
            activity.finish()
        })
    }

    private fun resultReport(isSuccess: Boolean) {
        val reportStr = "$mCurrentSelectInterval;$mCurrentSelectFrequency"
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_LIMITSPEAK_CLICK_RESULT",
            "communityId", provider.getGroupId(),
            "result", if (isSuccess) "successful" else "failed",
            "userType", getRoleReportStr(),
            "limitType", reportStr
        )
    }

    private fun updateCurrentGroupInfo(data: GroupSpeakSettingBean?) {
        // A null selection leaves both fields unchanged.
        data?.let {
            mCurrentSelectInterval = it.data.interval
            mCurrentSelectFrequency = it.data.frequency
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)

        // Sent on every resume, not only on the first showing.
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_LIMITSPEAK_PAGE_EXPOSURE",
            "communityId", provider.getGroupId(),
            "userType", getRoleReportStr()
        )
    }

    /**
     * Supplies the group id for requests and reports, and the role code that getRoleReportStr
     * maps.
     */
    interface IProvider {
        fun getGroupId(): Long

        fun getRole(): Int
    }
}
