/*
 * Runs the party list's menu dialog and the youth-mode tip dialog from the state emitted by
 * PartyListMenuDialogViewModel.onShowYoungModeDialog. On construction it gets the fragment-scoped
 * ViewModel, asks it to render, then observes the result. Each emission sets the menu's youth code
 * (1 open, 2 closed). When the mode is off and the fragment is resumed, the tip is offered once
 * per calendar day, with the last time stored in SharedPreferences. A flag carries that offer over
 * to the next onResume. Menu clicks start a party, or open the youth-mode page that opens or
 * closes the mode in WebViewActivity.
 */
package com.dorvinia.squeak.live.partylist.view

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.dialog.DialogCreatePartyTip
import com.dorvinia.squeak.live.party.dialog.DialogPartyListMenu
import com.dorvinia.squeak.live.party.dialog.DialogYouthModeTip
import com.dorvinia.squeak.live.party.models.bean.YouthModeUrl
import com.dorvinia.squeak.live.partylist.viewmodel.PartyListMenuDialogViewModel

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.extensions.LayoutContainer

class PartyListMenuDialogBlock(var fragment: Fragment, override val containerView: View?) : BaseBlock(
    fragment
),
    LayoutContainer {

    companion object {
        /**
         * Delay in milliseconds before the menu is dismissed after the create-party tip appears.
         */
        private const val DELAY_HIDE_TIME = 100
    }

    private var mDialogCreatePartyTip: DialogCreatePartyTip? = null
    private var partyListMenuDialogViewModel: PartyListMenuDialogViewModel
    private var mDialogPartyListMenu: DialogPartyListMenu? = null
    private var mDialogYouthModeTip: DialogYouthModeTip? = null
    /**
     * Set by the observer when the tip condition holds, then read and cleared in onResume.
     */
    private var isNeedShowYouthModeDialog = false

    private fun initMenuDialog() {
        // The menu is built lazily and its click listener is attached only on that first creation.
        if (mDialogPartyListMenu == null) {
            mDialogPartyListMenu = DialogPartyListMenu(fragment.context!!)
            mDialogPartyListMenu?.apply {
                setOnMenuItemClickListener(object : DialogPartyListMenu.OnMenuItemClickListener {
                    override fun onCreatePartyClick() {
                        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_CREATE_CLICK")
                        showCreatePartyTipDialog()
                    }

                    override fun onYouthClick(youthMode: Int) {
                        // The code comes from setMenuDialogStatus: 1 means the mode is on, so the
                        // close page opens; 2 means it is off, so the open page opens; 0 shows an
                        // error toast.
                        when (youthMode) {
                            1 -> {//已开启，再次点击跳转关闭链接
                                // When isFastDoubleClick returns true, nothing happens, not even
                                // the network toast.
                                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                                    return
                                }
                                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                                    return
                                }
                                val intent =
                                    WebViewActivity.intentFor(fragment.context!!, YouthModeUrl.getCloseModeUrl(), null, false, true)
                                fragment.startActivity(intent)
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_ENTRANCE_CLICK", "actionType", "close")
                            }
                            2 -> {
                                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                                    return
                                }
                                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                                    return
                                }
                                val intent =
                                    WebViewActivity.intentFor(fragment.context!!, YouthModeUrl.getOpenModeUrl(), null, false, true)
                                fragment.startActivity(intent)
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_ENTRANCE_CLICK", "actionType", "open")
                            }
                            0 -> {
                                ShowUtils.toast("网络错误，请返回重试")
                            }
                        }
                    }
                })
            }
        }
    }

    init {
        // ViewModelProviders.of(fragment) ties the ViewModel to the fragment, so it outlives this
        // block's construction and is shared by anything else using the same fragment.
        partyListMenuDialogViewModel = ViewModelProviders.of(fragment).get(PartyListMenuDialogViewModel::class.java)
        renderYoungModeSetting()

        partyListMenuDialogViewModel.onShowYoungModeDialog.observe(fragment, {
            if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
                // The menu's status is updated on every emission, even when the tip is not
                // offered.
                setMenuDialogStatus(it.isOpen)
                //添加弹窗条件
                if (fragment.isResumed && !it.isOpen) {
                    isNeedShowYouthModeDialog = true
                    try {
                        val lastTime = SharedPreferencesUtils.getLastYouthModeDialogTime()
                        val currentDate = stampToDate(System.currentTimeMillis())
                        // Only the yyyy-MM-dd strings are compared. For example, a tip last shown
                        // at 23:50 and a check at 00:10 the next day give different strings, so
                        // the tip shows again.
                        if (!currentDate.contentEquals(stampToDate(lastTime))) {
                            showYouthModeDialog()
                            SharedPreferencesUtils.setLastYouthModeDialogTime(System.currentTimeMillis())
                        }
                    } catch (e: Exception) {
                    }

                }
            }
        })
    }

    private fun setMenuDialogStatus(isOpen: Boolean) {
        initMenuDialog()
        // Maps true to 1 and false to 2, the same codes that onYouthClick handles.
        mDialogPartyListMenu?.setYouthMode(if (isOpen) 1 else 2)
    }

    private fun showCreatePartyTipDialog() {
        if (mDialogCreatePartyTip == null) {
            mDialogCreatePartyTip = DialogCreatePartyTip(fragment.context!!)
        }
        if (!mDialogCreatePartyTip!!.isShowing) {
            mDialogCreatePartyTip!!.show()
        }
        // The tip dialog opens first, and the menu closes DELAY_HIDE_TIME ms later on the main
        // handler.
        ApplicationUtils.mMainHandler.postDelayed({
            if (mDialogPartyListMenu!!.isShowing) {
                mDialogPartyListMenu?.dismiss()
            }
        }, DELAY_HIDE_TIME.toLong())
    }

    private fun showYouthModeDialog() {
        if (mDialogYouthModeTip == null) {
            mDialogYouthModeTip = DialogYouthModeTip(fragment.context!!)
            // The listener is attached only when the tip dialog is first created, so later shows
            // reuse it.
            mDialogYouthModeTip?.setOnEntryYouthModeDialogListener {
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return@setOnEntryYouthModeDialogListener
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@setOnEntryYouthModeDialogListener
                }
                val intent =
                    WebViewActivity.intentFor(fragment.context!!, YouthModeUrl.getOpenModeUrl(), null, false, true)
                fragment.startActivity(intent)
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_TIPS_CLICK", "actionType", "enter_youth_mode")
            }
        }
        // The exposure event is logged only when the dialog actually goes from hidden to shown.
        if (!mDialogYouthModeTip!!.isShowing) {
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_YOUTHMODE_TOAST_TIPS_EXPOSURE")
            mDialogYouthModeTip?.show()
        }
    }

    private fun stampToDate(s: Long): String {
        // The default locale and time zone are used, so the day boundary follows the device's
        // zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val time = Date(s)
        val newTime = format.format(time)
        return newTime.toString()
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Repeats the once-per-day check because the day may have changed since the observer ran.
        // The flag is then cleared, so later resumes skip this until the observer sets it again.
        if (isNeedShowYouthModeDialog) {
            try {
                val lastTime = SharedPreferencesUtils.getLastYouthModeDialogTime()
                val currentDate = stampToDate(System.currentTimeMillis())
                if (!currentDate.contentEquals(stampToDate(lastTime))) {
                    showYouthModeDialog()
                    SharedPreferencesUtils.setLastYouthModeDialogTime(System.currentTimeMillis())
                }
            } catch (e: Exception) {
            }
            isNeedShowYouthModeDialog = false
        }

    }

    /**
     * Public so the fragment can ask for the youth-mode state again, for example from a retry
     * click.
     */
    fun renderYoungModeSetting() {
        partyListMenuDialogViewModel.renderYoungModeSetting()
    }

}
