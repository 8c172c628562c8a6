/*
 * Holds one voice bottle entry for display: scene type and name, exposure, voice id and URL, and
 * remaining seconds before destruction, plus a local playing flag. covertFromProtocol is the
 * bridge from the protocol message and copies a field only when the message reports it as present,
 * so absent fields keep Java defaults.
 */
package com.dorvinia.squeak.usermodule.usercenter.bean;

import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

public class UserVoiceBottleBean {
    private int sceneType;
    private String sceneName;
    private int exposure;
    private long voiceId;
    private String voiceUrl;
    private long destroyRemainSecond;

    /**
     * Local playback state, false by default; the protocol conversion never sets it, only setPlay
     * does.
     */
    private boolean isPlay;

    /**
     * Builds a fresh bean on each call; the has-checks leave unset fields at their defaults, for
     * example a message carrying only voiceId 42 yields sceneType 0, exposure 0, sceneName null,
     * voiceUrl null and destroyRemainSecond 0.
     */
    public static UserVoiceBottleBean covertFromProtocol(ZYSouncardModelPtlbuf.VoiceBottle voiceBottle){
        UserVoiceBottleBean bean = new UserVoiceBottleBean();
        if (voiceBottle.hasSceneType()) {
            bean.setSceneType(voiceBottle.getSceneType());
        }
        if (voiceBottle.hasSceneName()) {
            bean.setSceneName(voiceBottle.getSceneName());
        }
        if (voiceBottle.hasExposure()) {
            bean.setExposure(voiceBottle.getExposure());
        }
        if (voiceBottle.hasVoiceId()) {
            bean.setVoiceId(voiceBottle.getVoiceId());
        }
        if (voiceBottle.hasVoiceUrl()) {
            bean.setVoiceUrl(voiceBottle.getVoiceUrl());
        }
        if (voiceBottle.hasDestroyRemainSecond()) {
            bean.setDestroyRemainSecond(voiceBottle.getDestroyRemainSecond());
        }
        return bean;
    }

    public long getDestroyRemainSecond() {
        return destroyRemainSecond;
    }

    public int getExposure() {
        return exposure;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getSceneType() {
        return sceneType;
    }

    public long getVoiceId() {
        return voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setDestroyRemainSecond(long destroyRemainSecond) {
        this.destroyRemainSecond = destroyRemainSecond;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
