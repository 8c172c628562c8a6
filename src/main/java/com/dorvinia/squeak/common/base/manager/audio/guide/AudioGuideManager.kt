/*
 * Decides when to show the record-voice guide dialog after a dislike on the card page, or in a
 * chat opened from one of three sources. resetRes must run first: it sets userId, takes this
 * user's in-memory counters from the map and loads the persisted counters from SharedPreferences.
 * A trigger first records itself through the chat or card service. That service then checks the
 * server AudioGuide limits against both sets of counters. When the dialog is shown, the service's
 * setData updates the counters, they are saved as JSON, the dialog appears and an exposure event
 * is tracked.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide

import android.app.Activity
import android.text.TextUtils

import com.google.gson.Gson
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.view.dialog.PairVoiceSceneLockDialog

import java.util.HashMap

/**
 * 翻牌和私聊群聊引导录音的弹窗的管理类
 */
object AudioGuideManager {

    /**
     * Set by resetRes from the session, and also read by CardService.setData as the map key.
     */
    var userId: Long = 0
    /**
     * Null until resetRes runs, and while it is null every trigger below does nothing or returns
     * false.
     */
    private var tempAudioGuideInfo: TempAudioGuideInfo? = null
    private var saveAudioGuideInfo: SaveAudioGuideInfo? = null
    /**
     * Per-user counters kept only in memory, never written to SharedPreferences.
     */
    private val tempAudioGuideInfoMap = HashMap<Long, TempAudioGuideInfo?>()

    /**
     * The last accepted chat source, later mapped to a tracking label by getChatSource.
     */
    private var chatSource: String = ""
    private var mScene: Int = 0  //翻牌页点击不喜欢时的场景，用于打点

    private fun getAudioGuide(): SyncServerInfo.AudioGuide {
        return SyncServerInfoManager.getInstance().syncServerInfo.audioGuide
    }

    /**
     * 发起聊天时的触发点
     */
    fun chatWho(targetId: Long, source: String?) {
        // Only the three sources in chatSourceIfNeed are stored and recorded; any other source
        // changes nothing.
        if (source == null || !chatSourceIfNeed(source)) return
        chatSource = source
        //数据记录
        tempAudioGuideInfo?.let {
            ServiceFactory.getChatService().recordTrigger(userId, targetId, it, tempAudioGuideInfoMap)
        }
    }

    /**
     * 翻牌页点击不喜欢时的触发点
     */
    fun clickDisLike(context: Activity?, scene: Int) {
        if (context != null) {
            mScene = scene
        } else return
        tempAudioGuideInfo?.let {
            //数据记录
            ServiceFactory.getCardService().recordTrigger(userId, 0, it, tempAudioGuideInfoMap)
            //是否展示弹窗
            if (ServiceFactory.getCardService().isShowDialog(getAudioGuide(), it, getSaveAudioGuideInfo())) {
                showDialogInDisLike(context)
            }
        }

    }

    /**
     * 群聊和 私聊 时，弹出录音的dialog
     *
     * @return true 表示展示了弹窗，false 表示 没有展示弹窗
     */
    fun isShowDialogInChat(context: Activity?, source: String?): Boolean {
        if (context == null || source == null) {
            return false
        }
        if (!chatSourceIfNeed(source)) {
            return false
        }
        // No trigger is recorded here, because chatWho records it separately.
        tempAudioGuideInfo?.let {
            val isShow = ServiceFactory.getChatService().isShowDialog(getAudioGuide(), it, getSaveAudioGuideInfo())
            if (isShow) {
                // setData updates the counters before saveAudioGuideInfoToSP, so the persisted
                // copy already includes this showing.
                ServiceFactory.getChatService().setData(getAudioGuide(), it, getSaveAudioGuideInfo(), tempAudioGuideInfoMap)
                //数据保存
                saveAudioGuideInfoToSP()
                showLockDialog(context, "chat")
                return isShow
            }
        }
        return false
    }

    private fun showDialogInDisLike(context: Activity?) {
        if (context == null) return
        val tempInfo = tempAudioGuideInfo ?: return
        ServiceFactory.getCardService().setData(getAudioGuide(), tempInfo, getSaveAudioGuideInfo(), tempAudioGuideInfoMap)

        //数据保存
        saveAudioGuideInfoToSP()

        showLockDialog(context, "matches_toast")
    }

    private fun showLockDialog(context: Activity?, source: String?) {
        if (context == null || source == null) return
        // Record tracks the click and then opens the recorder with the same source; cancel does
        // nothing.
        val dialog = PairVoiceSceneLockDialog(context)
        dialog.setOnVoiceLockDialogListener(object : PairVoiceSceneLockDialog.OnVoiceLockDialogListener {
            override fun onClickRecord() {
                trackClickDialog(source)
                NavActivityUtils.startRecordVoiceActivity(context, source)
            }

            override fun onClickCancel() {}
        })
        //私聊群聊时的提示语
        if ("chat" == source) {
            dialog.setTitle(ResUtil.getString(R.string.录制声音更有可能得到回复噢))
            dialog.setTip(ResUtil.getString(R.string.声音发布成功后_会更容易得到回复噢))
        }
        DialogUtil.safeShowDialog(context, dialog)

        //曝光打点
        trackExposureDialog(source)
    }

    private fun trackExposureDialog(source: String) {
        if ("chat" == source) {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_GUIDE_RECORD_EXPOSURE", "source", getChatSource())
        } else if ("matches_toast" == source) {
            // mScene is the scene stored by the most recent clickDisLike.
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE", "scene", mScene, "source", "matchesdislike")
        }
    }

    internal fun trackClickDialog(source: String) {
        if ("chat" == source) {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_GUIDE_RECORD_CLICK", "source", getChatSource())
        } else if ("matches_toast" == source) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TOAST_RECORDNOW_CLICK", "scene", mScene, "source", "matchesdislike")
        }
    }

    private fun saveAudioGuideInfoToSP() {
        // If serialization throws, the error is swallowed and the updated counters stay in memory
        // only.
        getSaveAudioGuideInfo().let {
            try {
                SharedPreferencesUtils.setAudioGuideInfo(KEY_AUDIO_GUIDE_INFO + userId, Gson().toJson(it))
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 应用在使用过程中，开始时的重置操作，
     * 进入app读取缓存中的用户id，然后在初始化该用户id的下操作
     */
    fun resetRes() {
        // userId must be set first, because both loads below use it as their key.
        userId = ZySessionDbHelper.getSession().sessionUid
        getTempAudioGuideInfo()
        getAudioGuideInfoFromSP()
    }

    private fun getTempAudioGuideInfo() {
        // With no map entry, a fresh object is used, and it enters the map only once a service
        // writes it back.
        tempAudioGuideInfo = if (tempAudioGuideInfoMap.containsKey(userId)) tempAudioGuideInfoMap[userId] else TempAudioGuideInfo()
    }

    /**
     * Creates empty counters lazily if resetRes never ran or loading left nothing.
     */
    private fun getSaveAudioGuideInfo(): SaveAudioGuideInfo {
        if (saveAudioGuideInfo == null) {
            saveAudioGuideInfo = SaveAudioGuideInfo()
        }
        return saveAudioGuideInfo!!
    }

    private fun getAudioGuideInfoFromSP() {
        try {
            val json = SharedPreferencesUtils.getAudioGuideInfo(KEY_AUDIO_GUIDE_INFO + userId)
            // An empty or missing value gives fresh counters. If reading or parsing throws,
            // saveAudioGuideInfo keeps whatever it held before.
            saveAudioGuideInfo = if (!TextUtils.isEmpty(json)) {
                Gson().fromJson(json, SaveAudioGuideInfo::class.java)
            } else {
                SaveAudioGuideInfo()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun getChatSource() : String {
        // Turns the stored source into a tracking label, for example "COME_FROM_PAIR_1V1" becomes
        // "picks"; an empty chatSource gives "".
        return when (chatSource) {
            "COME_FROM_PAIR_1V1" -> "picks"
            "matchup_reply" -> "matches"
            "friendhome" -> "friendhome"
            else -> {
                ""
            }
        }
    }

    /**
     * These are the same three keys that getChatSource maps.
     */
    private fun chatSourceIfNeed(source: String): Boolean {
        return "matchup_reply" == source
                || "friendhome" == source
                || "COME_FROM_PAIR_1V1" == source
    }

    /**
     * Used as a prefix with the user id appended, so user 42 gives "KEY_AUDIO_GUIDE_INFO42".
     */
    private const val KEY_AUDIO_GUIDE_INFO = "KEY_AUDIO_GUIDE_INFO"

}
