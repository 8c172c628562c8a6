/*
 * Tracks whether room-card preview audio clashes with a voice call or a minimized party, and keeps
 * a stored mute flag. Two private flags feed getState, which publishes VOICE_CALL before
 * MINIMIZED_PARTY before NONE into conflictAudioStateLiveData. The live service sets the flags at
 * construction, and EventBus events update them afterwards. The mute LiveData takes its first
 * value from the MMKV key ROOM_CARD_MUTE and writes every non-null setValue back to that key.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.event.MinifyPartyEvent
import com.dorvinia.squeak.common.base.event.VoiceCallEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RoomListAudioViewModel : BaseViewModel() {

    //音频冲突状态：无冲突、语音聊天、最小化派对
    val conflictAudioStateLiveData = MutableLiveData<ConflictAudioState>()

    /**
     * 关麦 状态
     */
    val isMuteLiveData = object : MutableLiveData<Boolean>(isSetMute()) {
        // Non-null values are stored before observers are notified. A null is still dispatched but
        // leaves the stored flag unchanged.
        override fun setValue(value: Boolean?) {
            if (value != null) {
                setMute(value)
            }
            super.setValue(value)
        }
    }

    /**
     * Set while a voice call is active; getState checks it first.
     */
    private var voiceCallState: Boolean = false
    /**
     * Set while a party is minimized or, at construction, while a group space is active.
     */
    private var minimizedPartyState: Boolean = false

    /**
     * Seeds both flags before any event arrives, so the first published state is correct. This
     * block only raises the flags; the event handlers clear them.
     */
    init {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            voiceCallState = true
        }
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            minimizedPartyState = true
        }
        conflictAudioStateLiveData.value = getState()
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 对是否从配置文件中读取关麦状态进行区分
     *
     * @return true 关麦，false 不关麦
     */
    private fun isSetMute(): Boolean {
        //没有关麦配置才初始化
        if (!MmkvSharedPreferences.getSharedPreferences().containsKey("ROOM_CARD_MUTE")) {
            // A default is written only when the key is absent: muted unless auto-play equals 1.
            // With auto-play 1 nothing is stored, and the read below falls back to false
            // (unmuted).
            Logz.tag("RoomCardPreviewManager")
                .d("!containsKey-ROOM_CARD_MUTE version:${SharedPreferencesUtils.getAutoPlay()}")
            //未开启自动播放时默认关麦
            if (SharedPreferencesUtils.getAutoPlay() != 1) {
                setMute(true)
            }
        }
        return MmkvSharedPreferences.getSharedPreferences().getBoolean("ROOM_CARD_MUTE", false)
    }

    /**
     * 设置关麦状态
     *
     * @param isMute 是否关麦
     */
    private fun setMute(isMute: Boolean) {
        // Writes straight to MMKV; isMuteLiveData calls this on every non-null value.
        MmkvSharedPreferences.getSharedPreferences().putBoolean("ROOM_CARD_MUTE", isMute)
    }

    /**
     * A voice call outranks a minimized party, so both flags true gives VOICE_CALL.
     */
    fun getState(): ConflictAudioState {
        return if (voiceCallState) {
            ConflictAudioState.VOICE_CALL
        } else if (minimizedPartyState) {
            ConflictAudioState.MINIMIZED_PARTY
        } else ConflictAudioState.NONE
    }

    @Subscribe
    fun onMinimizedPartyEvent(event: MinifyPartyEvent) {
        Logz.tag("RoomCardPreviewManager")
            .d("onMinimizedPartyEvent ${event.state}")
        // Only state 1 counts as minimized; any other value clears the flag.
        minimizedPartyState = (event.state == 1)
        // With the default thread mode, @Subscribe runs on the poster's thread, so the value is
        // posted rather than set.
        conflictAudioStateLiveData.postValue(getState())
    }

    @Subscribe
    fun onVoiceCallEvent(event: VoiceCallEvent) {
        Logz.tag("RoomCardPreviewManager")
            .d("onVoiceCallEvent ${event.status}")
        // Only status 1 marks an active call. The minimized flag is kept, so ending a call falls
        // back to MINIMIZED_PARTY if that flag is set.
        voiceCallState = (event.status == 1)
        conflictAudioStateLiveData.postValue(getState())
    }
}
