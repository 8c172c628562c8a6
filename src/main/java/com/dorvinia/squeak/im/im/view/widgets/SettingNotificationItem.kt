/*
 * Shows three switches for notifications, vibration and ringtone, each with its own loading
 * spinner, and reports user toggles through ChangeStateListener. A tap is accepted only when
 * NetWorkUtils reports a connection and that row's spinner is hidden; otherwise the switch is
 * flipped back. The vibration and ringtone rows are visible only while notifications are on, and
 * any accepted change of the notification switch also turns both sub-switches off. The owner
 * pushes state in with the change methods, locks a row with the changeLoading methods and reads
 * states back through the Enable getters.
 */
package com.dorvinia.squeak.im.im.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.network.NetWorkUtils
import com.dorvinia.squeak.common.base.view.ChrysanthemumLoadingView
import com.dorvinia.squeak.common.base.view.SwitchView
import com.dorvinia.squeak.im.R
import kotlin.jvm.JvmOverloads

class SettingNotificationItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Row containers; the vibration and ringtone rows are shown or hidden together by
     * notification().
     */
    private var clNotification: ConstraintLayout
    private var clibration: ConstraintLayout
    private var clRingtone: ConstraintLayout

    private var swNotification: SwitchView
    private var swVibration: SwitchView
    private var swRingtone: SwitchView

    /**
     * Per-row spinners; while one is visible, taps on that row's switch are reverted. A null
     * spinner counts as hidden.
     */
    var loadNotifications: ChrysanthemumLoadingView? = null
    var loadRingtone: ChrysanthemumLoadingView? = null
    var loadVibration: ChrysanthemumLoadingView? = null

    /**
     * Receives only the user toggles that pass the checks in initInteraction.
     */
    var changedListener: ChangeStateListener? = null

    var isCheckNetWork: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_notification_item, this)
        clNotification = findViewById(R.id.cl_notification)
        clibration = findViewById(R.id.cl_vibration)
        clRingtone = findViewById(R.id.cl_ringtone)

        swNotification = findViewById(R.id.sw_notification)
        swVibration = findViewById(R.id.sw_vibration)
        swRingtone = findViewById(R.id.sw_ringtone)

        loadNotifications = findViewById(R.id.load_notifications)
        loadVibration = findViewById(R.id.load_vibration)
        loadRingtone = findViewById(R.id.load_ringtone)

        // Hides both sub-rows before any state is applied; changeNotification(true) or an accepted
        // tap shows them.
        notification(false)
        initInteraction()

    }

    private fun initInteraction() {

        // Each listener settles the final state itself: it calls toggleSwitch with the requested
        // value to accept a tap, or with the opposite value to snap back when offline or while
        // that row's spinner shows.
        swNotification.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                if (NetWorkUtils.isNetworkConnected()&&!curShowLoadingNotification()) {
                    view.toggleSwitch(true)
                    // Turning notifications on also switches vibration and ringtone off, so the
                    // newly shown rows start unchecked; only changeNotification(true) is reported.
                    if(swVibration.isOpened) swVibration.toggleSwitch(false)
                    if(swRingtone.isOpened) swRingtone.toggleSwitch(false)
                    notification(view.isOpened)
                    changedListener?.changeNotification(true)
                }else{
                    view.toggleSwitch(false)
                }
            }

            override fun toggleToOff(view: SwitchView) {
                if (NetWorkUtils.isNetworkConnected()&&!curShowLoadingNotification()){
                    // The sub-switches are forced off before the parent so the rows about to be
                    // hidden do not keep an on state.
                    if(swVibration.isOpened){
                        swVibration.toggleSwitch(false)
                        swVibration.clearAfterAnimation()
                    }
                    if(swRingtone.isOpened){
                        swRingtone.toggleSwitch(false)
                        swRingtone.clearAfterAnimation()
                    }
                    view.toggleSwitch(false)
                    // view.isOpened is false at this point, so both sub-rows are hidden.
                    notification(view.isOpened)
                    changedListener?.changeNotification(false)
                }else {
                    view.toggleSwitch(true)
                }
            }
        })

        // Ringtone and vibration follow the same accept-or-revert rule, each gated only by its own
        // spinner, and leave the other switches untouched.
        swRingtone.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                if (NetWorkUtils.isNetworkConnected()&&!curShowLoadingRingtone()) {
                    view.toggleSwitch(true)
                    changedListener?.changeRingtone(true)
                }else{
                    view.toggleSwitch(false)
                }
            }

            override fun toggleToOff(view: SwitchView) {
                if (NetWorkUtils.isNetworkConnected()&&!curShowLoadingRingtone()){
                    view.toggleSwitch(false)
                    changedListener?.changeRingtone(false)
                }else {
                    view.toggleSwitch(true)
                }
            }
        })

        swVibration.setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOn(view: SwitchView) {
                if (NetWorkUtils.isNetworkConnected()&&!curShowLoadingVibration()) {
                    view.toggleSwitch(true)
                    changedListener?.changeVibration(true)
                }else{
                    view.toggleSwitch(false)
                }

            }

            override fun toggleToOff(view: SwitchView) {
                if (NetWorkUtils.isNetworkConnected()&&!curShowLoadingVibration()){
                    view.toggleSwitch(false)
                    changedListener?.changeVibration(false)
                }else{
                    view.toggleSwitch(true)
                }
            }
        })
    }

    fun isNetworkConnected():Boolean{
        // Reads connectivity from the host module service and shows the no-network toast when
        // offline before returning the flag.
        val isNetworkConnected  = ModuleServiceUtil.HostService.module.isNetworkConnected
        if (!isNetworkConnected){
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
        return isNetworkConnected
    }

    /**
     * For example, true makes the ringtone and vibration rows visible, while false sets both to
     * gone.
     */
    private fun notification(notification: Boolean) {
        if(notification){
            clRingtone.visible()
            clibration.visible()
        }else{
            clRingtone.gone()
            clibration.gone()
        }
    }

    /**
     * Applies a state from outside: there is no network or spinner check, the sub-rows follow
     * enable, and the sub-switch states are left as they are.
     */
    fun changeNotification(enable: Boolean){
        swNotification.toggleSwitch(enable)
        notification(enable)
    }

    fun changeVibration(enable: Boolean){
        swVibration.toggleSwitch(enable)
    }

    fun changeRingtone(enable: Boolean){
        swRingtone.toggleSwitch(enable)
    }

    /**
     * Showing a spinner locks that row against taps until it is hidden again, because the matching
     * curShowLoading method then returns true.
     */
    fun changeLoadingNotification(show:Boolean){
        loadNotifications?.run { visibleIf(show) }
    }

    fun changeLoadingVibration(show:Boolean){
        loadVibration?.run { visibleIf(show) }
    }

    fun changeLoadingRingtone(show:Boolean){
        loadRingtone?.run { visibleIf(show) }
    }

    fun curShowLoadingNotification() = loadNotifications?.run { isVisible() } ?: false
    fun curShowLoadingVibration() = loadVibration?.run { isVisible() } ?: false
    fun curShowLoadingRingtone() = loadRingtone?.run { isVisible() } ?: false

    /**
     * Report the switches' current states, including states set by the owner or restored after a
     * blocked tap.
     */
    fun notificationEnable() = swNotification.isOpened
    fun vibrationEnable() = swVibration.isOpened
    fun ringtoneEnable() = swRingtone.isOpened

    /**
     * Implemented by the owner; each method receives the new state after a tap on that switch has
     * been accepted.
     */
    interface ChangeStateListener {
        fun changeNotification(enable:Boolean)
        fun changeVibration(enable:Boolean)
        fun changeRingtone(enable:Boolean)
    }
}
