package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

/**
 * One voice bottle scene (its type, name and whether a bottle can be sent in it) of the account
 * whose uid is in userId. id is auto-increment, so the converter never sets it.
 */
@Table("VoiceScene")
public class VoiceScene {
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String SCENE_TYPE = "sceneType";
    public static final String SCENE_NAME = "sceneName";
    public static final String AVAILABLED = "availabled";

    @Column(ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;

    @Column(USER_ID)
    public long userId;
    @Column(SCENE_TYPE)
    public int sceneType;
    @Column(SCENE_NAME)
    public String sceneName;
    @Column(AVAILABLED)
    public boolean availabled;

    /**
     * Absent protocol fields keep the Java defaults; userId is the current session uid.
     */
    public static VoiceScene covertFromProtocol(ZYSouncardModelPtlbuf.VoiceBottleScene scene) {
        VoiceScene voiceScene = new VoiceScene();
        if (scene.hasSceneType()) voiceScene.sceneType = scene.getSceneType();
        if (scene.hasSceneName()) voiceScene.sceneName = scene.getSceneName();
        if (scene.hasAvailabled()) voiceScene.availabled = scene.getAvailabled();
        voiceScene.userId = ZySessionDbHelper.getSession().getSessionUid();
        return voiceScene;
    }

    public int getSceneType() {
        return sceneType;
    }
}
