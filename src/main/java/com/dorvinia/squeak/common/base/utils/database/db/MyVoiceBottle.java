/*
 * Stores a voice bottle belonging to the logged-in user as a row of table MyVoiceBottle.
 * covertFromProtocol is the entry point from the server message. It copies the fields that are
 * present, leaves the others at Java defaults, and stamps userId with the session uid. The id key
 * is marked auto-increment and never set here; isUploading and isPlay change only through their
 * setters.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

@Table("MyVoiceBottle")
public class MyVoiceBottle {
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String SCENE_TYPE = "SCENE_TYPE";
    public static final String SCENE_NAME = "SCENE_NAME";
    public static final String EXPOSURE = "EXPOSURE";
    public static final String VOICE_ID = "VOICE_ID";
    public static final String VOICE_URL = "VOICE_URL";
    public static final String IS_EMPTY = "IS_EMPTY";
    public final static String LAST_MODIFY = "LAST_MODIFY";
    public final static String DESTROY_REMAIN_SECOND = "DESTROY_REMAIN_SECOND";
    public final static String IS_UPLOADING = "IS_UPLOADING";

    /**
     * covertFromProtocol never writes this key, so a freshly converted object carries 0.
     */
    @Column(ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;

    /**
     * covertFromProtocol takes this from the session uid, not from the message.
     */
    @Column(USER_ID)
    public long userId;
    @Column(SCENE_TYPE)
    public int sceneType;
    @Column(SCENE_NAME)
    public String sceneName;
    @Column(EXPOSURE)
    public int exposure;//曝光值
    @Column(VOICE_ID)
    public long voiceId;
    @Column(VOICE_URL)
    public String voiceUrl;
    /**
     * Copied from the message's isEmpty flag when present, otherwise false.
     */
    @Column(IS_EMPTY)
    public boolean isEmpty;
    /**
     * Copied unchanged from the message's lastModify; no unit is converted here.
     */
    @Column(LAST_MODIFY)
    public long lastModify;
    /**
     * Remaining seconds as given by the message; this object stores the value and does not count
     * it down.
     */
    @Column(DESTROY_REMAIN_SECOND)
    public long destroyRemainSecond;
    /**
     * Not part of the message; stays false until setUploading is called.
     */
    @Column(IS_UPLOADING)
    public boolean isUploading;

    public boolean isPlay;

    public static MyVoiceBottle covertFromProtocol(ZYSouncardModelPtlbuf.VoiceBottle parseFrom) {
        // Absent message fields keep Java defaults: 0 for numbers, false for booleans and null for
        // sceneName and voiceUrl. For example, a message with only voiceId 5 gives voiceId 5,
        // voiceUrl null and exposure 0.
        MyVoiceBottle myVoiceBottle = new MyVoiceBottle();
        if (parseFrom.hasSceneType()) myVoiceBottle.setSceneType(parseFrom.getSceneType());
        if (parseFrom.hasSceneName()) myVoiceBottle.setSceneName(parseFrom.getSceneName());
        if (parseFrom.hasExposure()) myVoiceBottle.setExposure(parseFrom.getExposure());
        if (parseFrom.hasVoiceId()) myVoiceBottle.setVoiceId(parseFrom.getVoiceId());
        if (parseFrom.hasVoiceUrl()) myVoiceBottle.setVoiceUrl(parseFrom.getVoiceUrl());
        if (parseFrom.hasIsEmpty()) myVoiceBottle.setEmpty(parseFrom.getIsEmpty());
        if (parseFrom.hasLastModify()) myVoiceBottle.setLastModify(parseFrom.getLastModify());
        if (parseFrom.hasDestroyRemainSecond())
            myVoiceBottle.setDestroyRemainSecond(parseFrom.getDestroyRemainSecond());
        // userId comes from the session at conversion time, so converting after a user switch tags
        // the bottle with the new uid.
        myVoiceBottle.setUserId(ZySessionDbHelper.getSession().getSessionUid());
        return myVoiceBottle;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public long getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setDestroyRemainSecond(long destroyRemainSecond) {
        this.destroyRemainSecond = destroyRemainSecond;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }
}
