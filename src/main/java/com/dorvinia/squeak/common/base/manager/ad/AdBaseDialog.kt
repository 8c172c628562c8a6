/*
 * Base for ad dialogs: when a subclass reports isJumpDialog as true, dismissing sets
 * AFAdManager.mIsDisplayTagGuide and then posts ShowKeyWordGuideEvent on the default EventBus.
 */
package com.dorvinia.squeak.common.base.manager.ad

import android.app.Dialog
import android.content.Context

import com.dorvinia.squeak.common.base.event.ShowKeyWordGuideEvent

import org.greenrobot.eventbus.EventBus

/**
 * 广告弹框基类
 */
abstract class AdBaseDialog(context: Context, styleId: Int) : Dialog(context, styleId) {
    /**
     * 弹框是否跳转，
     * true-关闭后会弹出关键词tooltip引导
     */
    abstract val isJumpDialog: Boolean
    abstract fun refresh()
    override fun dismiss() {
        if (isJumpDialog) {
            AFAdManager.mIsDisplayTagGuide = true
        }
        super.dismiss()
        // The event is posted only after super.dismiss, so subscribers act once the dialog is
        // closed and the flag is already set.
        if (isJumpDialog) {
            EventBus.getDefault().post(ShowKeyWordGuideEvent())
        }
    }
}
