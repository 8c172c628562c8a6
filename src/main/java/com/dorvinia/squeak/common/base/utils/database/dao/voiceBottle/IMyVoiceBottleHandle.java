package com.dorvinia.squeak.common.base.utils.database.dao.voiceBottle;

import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceBottle;

import java.util.List;

/**
 * The session user's own voice bottles, one stored row per scene type.
 */
public interface IMyVoiceBottleHandle {
    void addMyVoiceBottle(List<MyVoiceBottle> myVoiceBottleList);

    List<MyVoiceBottle> getMyVoiceBottle();

    List<MyVoiceBottle> getUploadingVoiceBottle();

    int updateAllMyVoiceBottleUploadStatus();

    int updateMyVoiceBottleUploadStatus(int sceneType, boolean isUploading);

    void deleteMyVoiceBottle(int sceneType);
}
