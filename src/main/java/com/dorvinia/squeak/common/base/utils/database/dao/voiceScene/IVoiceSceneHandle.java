/*
 * Store for the voice scenes: it reads the stored scenes, saves a protocol scene list, and sets
 * one scene type's availability.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.voiceScene;

import com.dorvinia.squeak.common.base.utils.database.db.VoiceScene;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.List;

/**
 * The session user's stored voice bottle scenes.
 */
public interface IVoiceSceneHandle {

    List<VoiceScene> getVoiceScene();

    void addVoiceScene(List<ZYSouncardModelPtlbuf.VoiceBottleScene> sceneList);

    /**
     * bolAvalible is the new availability for sceneType; this contract leaves open what the
     * returned int counts.
     */
    int updateSceneLock(int sceneType, boolean bolAvalible);
}
