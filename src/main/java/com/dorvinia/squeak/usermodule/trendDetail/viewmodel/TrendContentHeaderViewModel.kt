/*
 * Toggles playback of a trend's voice track through the shared ZYVoicePlayer singleton. Starting
 * playback is gated by live-room state. clickPlayOrPause either stops the current playback or,
 * when isVoiceAvailable allows it, starts the given URL. isVoiceAvailable checks three conditions
 * in a fixed order, and each one has its own toast.
 */
package com.dorvinia.squeak.usermodule.trendDetail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer

class TrendContentHeaderViewModel(application: Application) : AndroidViewModel(application) {
    private fun isPlaying(): Boolean {
        return ZYVoicePlayer.getInstance().isPlaying
    }

    fun clickPlayOrPause(trackUrl: String) {
        // This checks whether the player is playing anything, not this URL in particular, so a
        // click during any playback only stops it.
        if (isPlaying()) {
            ZYVoicePlayer.getInstance().stopPlay()
        } else {
            // Passes true so that a blocked click tells the user why.
            if (isVoiceAvailable(true)) {
                ZYVoicePlayer.getInstance().playUrl(trackUrl, true)
            }
        }
    }

    /**
     *
     * @param needToast 是否需要弹窗提示
     * @return true:当前直播间业务可以让语音功能，反之则不行
     */
    fun isVoiceAvailable(needToast: Boolean): Boolean {
        // The first failing check returns, so at most one toast is shown. Passing needToast false
        // lets callers ask without any UI.
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.module
                        .isMeetMiniActive() || ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            if (needToast){
                ShowUtils.toast(
                        ResUtil.getString(com.dorvinia.squeak.usermodule.R.string.quit_the_room_first))
            }
            return false
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            if (needToast){
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.usermodule.R.string.请先退出语音聊天))
            }
            return false
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()){
            if (needToast){
                ShowUtils.toast(
                        ResUtil.getString(com.dorvinia.squeak.usermodule.R.string.voice_call_is_on_try_later_listener))
            }
            return false
        }
        return true
    }
}
