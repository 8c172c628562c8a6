/*
 * Declares the contract the card and chat guide services from ServiceFactory share: yes/no limit
 * checks that weigh the server AudioGuide config against SaveAudioGuideInfo or TempAudioGuideInfo
 * counters, plus setData and recordTrigger, which also take a map of TempAudioGuideInfo keyed by
 * long id.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide;

import com.dorvinia.squeak.common.base.bean.SyncServerInfo;

import java.util.HashMap;

interface BaseService {

    boolean isMaxTime(SyncServerInfo.AudioGuide config, SaveAudioGuideInfo saveInfo);

    boolean isDayMaxTime(SyncServerInfo.AudioGuide config, SaveAudioGuideInfo saveInfo);

    boolean isAppMaxTime(SyncServerInfo.AudioGuide config, TempAudioGuideInfo testInfo);

    /**
     * Unlike the other checks, this one takes both the session info and the saved info.
     */
    boolean isShowDialog(SyncServerInfo.AudioGuide config, TempAudioGuideInfo config1, SaveAudioGuideInfo saveInfo);

    boolean isRecordTriggerMaxTime(SyncServerInfo.AudioGuide config, TempAudioGuideInfo tempAudioGuideInfo);

    void setData(SyncServerInfo.AudioGuide data, TempAudioGuideInfo tempAudioGuideInfo, SaveAudioGuideInfo saveAudioGuideInfo, HashMap<Long, TempAudioGuideInfo> saveAudioGuideInfoHashMap);

    void recordTrigger(long triggerId, long curAudioGuideId, TempAudioGuideInfo tempAudioGuideInfo, HashMap<Long, TempAudioGuideInfo> saveAudioGuideInfoHashMap);
}
