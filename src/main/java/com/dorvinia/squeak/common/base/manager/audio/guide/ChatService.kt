/*
 * Decides whether the chat guide dialog may be shown and records the counts that drive that
 * decision. recordTrigger counts distinct chat targets into the temporary info. isShowDialog needs
 * that count to reach the configured threshold while the lifetime, daily and temporary show caps
 * are all still below their limits. setData is called once the dialog is shown: it resets the
 * target count and raises every show counter. Both recordTrigger and setData write the temporary
 * info back into the map under AudioGuideManager.userId.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide

import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import java.util.TimeZone

class ChatService:BaseService {

    override fun setData(
        audioGuide: SyncServerInfo.AudioGuide,
        tempAudioGuideInfo: TempAudioGuideInfo,
        saveAudioGuideInfo: SaveAudioGuideInfo,
        tempAudioGuideInfoMap: HashMap<Long, TempAudioGuideInfo>
    ) {
        // Resetting to zero means the user has to reach letterSendSuccTimes new targets again
        // before isRecordTriggerMaxTime passes once more.
        tempAudioGuideInfo.chatTimes = 0
        tempAudioGuideInfo.showChatDialogTimes += 1
        tempAudioGuideInfoMap[AudioGuideManager.userId] = tempAudioGuideInfo

        saveAudioGuideInfo.letterEveryDayTimes += 1
        saveAudioGuideInfo.letterEveryLifeTimes += 1
        // isDayMaxTime reads this timestamp to decide whether the daily counter belongs to today.
        saveAudioGuideInfo.lastShowLetterDialogTime = System.currentTimeMillis()
    }

    override fun isMaxTime(
        audioGuide: SyncServerInfo.AudioGuide,
        saveAudioGuideInfo: SaveAudioGuideInfo
    ): Boolean {
        val maxTime = audioGuide.letterLifeEveryTimes
        // A configured cap of 0 counts as already reached, so a zero lifetime limit keeps the
        // dialog from ever showing.
        if (maxTime == 0) {
            return true
        }
        return saveAudioGuideInfo.letterEveryLifeTimes >= maxTime
    }

    override fun isDayMaxTime(
        audioGuide: SyncServerInfo.AudioGuide,
        saveAudioGuideInfo: SaveAudioGuideInfo
    ): Boolean {
        val maxTime = audioGuide.letterDayEveryTimes
        if (maxTime == 0) {
            return true
        }
        // The daily count resets lazily whenever the last show was on another calendar day in the
        // default time zone. For example, a count of 2 from yesterday becomes 0 before the
        // comparison. The saved info is changed here even though this method only looks like a
        // check.
        if (!TimeAndDateUtils.isSameDay(System.currentTimeMillis(), saveAudioGuideInfo.lastShowLetterDialogTime, TimeZone.getDefault())) {
            saveAudioGuideInfo.letterEveryDayTimes = 0
        }
        return saveAudioGuideInfo.letterEveryDayTimes >= audioGuide.letterDayEveryTimes
    }

    override fun isAppMaxTime(
        audioGuide: SyncServerInfo.AudioGuide,
        tempAudioGuideInfo: TempAudioGuideInfo
    ): Boolean {
        val maxTime = audioGuide.letterEveryTimes
        if (maxTime == 0) {
            return true
        }
        return tempAudioGuideInfo.showChatDialogTimes >= maxTime
    }

    /**
     * While TrendManager.isSendTrend is set, no dialog is shown. Because && short-circuits,
     * isDayMaxTime (and its daily reset) runs only after the trigger and lifetime checks pass.
     */
    override fun isShowDialog(
        audioGuide: SyncServerInfo.AudioGuide,
        tempAudioGuideInfo: TempAudioGuideInfo,
        saveAudioGuideInfo: SaveAudioGuideInfo
    ): Boolean {
        if (TrendManager.isSendTrend) {
            return false
        }
        return isRecordTriggerMaxTime(audioGuide, tempAudioGuideInfo) && !isMaxTime(audioGuide, saveAudioGuideInfo) && !isDayMaxTime(audioGuide, saveAudioGuideInfo) && !isAppMaxTime(audioGuide, tempAudioGuideInfo)
    }

    override fun isRecordTriggerMaxTime(
        audioGuide: SyncServerInfo.AudioGuide,
        tempAudioGuideInfo: TempAudioGuideInfo
    ): Boolean {
        val maxTime = audioGuide.letterSendSuccTimes
        // Unlike the caps, a zero threshold returns false here, which also blocks the dialog.
        if (maxTime == 0) {
            return false
        }
        return tempAudioGuideInfo.chatTimes >= maxTime
    }
    override fun recordTrigger(
        userId: Long,
        targetId: Long,
        tempAudioGuideInfo: TempAudioGuideInfo,
        tempAudioGuideInfoMap: HashMap<Long, TempAudioGuideInfo>
    ) {
        if (TrendManager.isSendTrend) {
            return
        }
        // Nothing is counted when chatTargetList is null. A repeated targetId is ignored, so with
        // a threshold of 3, chatting with A, A, B, C makes chatTimes 3.
        tempAudioGuideInfo.chatTargetList?.let {
            if (!it.contains(targetId)) {
                it.add(targetId)
                tempAudioGuideInfo.chatTimes += 1
                tempAudioGuideInfoMap[AudioGuideManager.userId] = tempAudioGuideInfo
            }
        }
    }
}
