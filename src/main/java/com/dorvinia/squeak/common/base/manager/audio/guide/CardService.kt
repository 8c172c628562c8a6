/*
 * Applies the card-page rules of BaseService. The dialog may show only once enough dislike clicks
 * have been counted, no lifetime, daily or in-memory showing cap has been reached, and
 * TrendManager.isSendTrend is false. A server limit of 0 blocks the dialog. recordTrigger counts
 * clicks, and setData resets that count and raises the showing counters.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide

import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.manager.trend.TrendManager
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils

import java.util.HashMap
import java.util.TimeZone

/**
 * 处理翻牌页的数据
 */
class CardService : BaseService {

    override fun isMaxTime(audioGuide: SyncServerInfo.AudioGuide, saveAudioGuideInfo: SaveAudioGuideInfo): Boolean {
        val cardEveryLifeTimes = audioGuide.cardEveryLifeTimes
        //==0时视为已达终生最大次数，不弹窗
        if (cardEveryLifeTimes == 0) return true
        // For example, with a lifetime limit of 3 and 3 saved showings, this returns true and the
        // dialog is blocked.
        return saveAudioGuideInfo.cardEveryLifeTimes.toInt() >= cardEveryLifeTimes
    }

    override fun isDayMaxTime(audioGuide: SyncServerInfo.AudioGuide, saveAudioGuideInfo: SaveAudioGuideInfo): Boolean {
        if (audioGuide.cardEveryDayTimes == 0) return true
        // This check also clears the daily count when the last showing fell on another day in the
        // default time zone. For example, with a limit of 2 and two showings yesterday, the count
        // becomes 0 and the check returns false.
        if (!TimeAndDateUtils.isSameDay(System.currentTimeMillis(), saveAudioGuideInfo.lastShowCardDialogTime, TimeZone.getDefault())) {
            //过了一天，需要更新day的次数
                saveAudioGuideInfo.cardEveryDayTimes = 0
            }
        return saveAudioGuideInfo.cardEveryDayTimes.toInt() >= audioGuide.cardEveryDayTimes
    }

    override fun isAppMaxTime(audioGuide: SyncServerInfo.AudioGuide, tempAudioGuideInfo: TempAudioGuideInfo): Boolean {
        val cardEveryTimes = audioGuide.cardEveryTimes
        //==0时视为已达app中的最大次数，不弹窗
        if (cardEveryTimes == 0) return true
        return tempAudioGuideInfo.showDisLikeDialogTimes >= cardEveryTimes
    }

    override fun isRecordTriggerMaxTime(audioGuide: SyncServerInfo.AudioGuide, tempAudioGuideInfo: TempAudioGuideInfo): Boolean {
        // This gates on cardEveryTimes, not triggerSwipeCardTimes, and returning false here blocks
        // isShowDialog.
        if (audioGuide.cardEveryTimes == 0) return false
        // For example, with triggerSwipeCardTimes 5, the fifth counted click makes this true.
        return tempAudioGuideInfo.clickDisLikeTimes >= audioGuide.triggerSwipeCardTimes
    }

    override fun isShowDialog(audioGuide: SyncServerInfo.AudioGuide, tempAudioGuideInfo: TempAudioGuideInfo, saveAudioGuideInfo: SaveAudioGuideInfo): Boolean {
        if (TrendManager.isSendTrend) {
            //动态发布中断
            return false
        }
        // The conditions short-circuit, so isDayMaxTime, and its daily reset, runs only after the
        // trigger and lifetime checks pass.
        return isRecordTriggerMaxTime(audioGuide, tempAudioGuideInfo)
                && !isMaxTime(audioGuide, saveAudioGuideInfo)
                && !isDayMaxTime(audioGuide, saveAudioGuideInfo)
                && !isAppMaxTime(audioGuide, tempAudioGuideInfo)
    }

    override fun recordTrigger(userId: Long, targetId: Long, tempAudioGuideInfo: TempAudioGuideInfo, tempAudioGuideInfoMap: HashMap<Long, TempAudioGuideInfo?>) {
        if (TrendManager.isSendTrend) {
            //动态发布中断
            return
        }
        // Clicks made while a trend is being sent are not counted.
        tempAudioGuideInfo.clickDisLikeTimes++
        tempAudioGuideInfoMap[userId] = tempAudioGuideInfo
    }

    override fun setData(audioGuide: SyncServerInfo.AudioGuide, tempAudioGuideInfo: TempAudioGuideInfo, saveAudioGuideInfo: SaveAudioGuideInfo, tempAudioGuideInfoMap: HashMap<Long, TempAudioGuideInfo?>) {
        // Resetting the click count means the next dialog needs the full trigger count again.
        tempAudioGuideInfo.clickDisLikeTimes = 0
        tempAudioGuideInfo.showDisLikeDialogTimes++
        tempAudioGuideInfoMap[AudioGuideManager.userId] = tempAudioGuideInfo
        saveAudioGuideInfo.cardEveryDayTimes++
        saveAudioGuideInfo.cardEveryLifeTimes++
        saveAudioGuideInfo.lastShowCardDialogTime = System.currentTimeMillis()
    }

}
