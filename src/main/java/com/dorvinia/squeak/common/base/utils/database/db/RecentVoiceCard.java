/*
 * Records a voice card recently fetched from the server as a row of table RecentVoiceCard2, one
 * row per pair of card owner and logged-in user. The protocol constructor copies the owner's
 * profile and track URL and builds the string key. insertTime is not set there and stays 0 until a
 * caller assigns it.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

/**
 * 最近捞到的声卡表
 */
@Table("RecentVoiceCard2")
public class RecentVoiceCard {

    public final static String ID = "id";//ID=UID+MyID

    public final static String USER_ID = "userId";//用户ID
    public final static String MY_ID = "myId";//我的ID

    public final static String CARD_IMAGE = "cardImage";//声卡图
    public final static String PORTRAIT = "portrait";//头像
    public final static String NICK_NAME = "nickname";
    public final static String GENDER = "gender";

    public final static String VOICE_URL = "voiceUrl";

    public final static String INSERT_TIME = "insertTime";

    /**
     * The key is the card owner's uid followed by the session uid, e.g. owner 77 and session 1001
     * give "771001"; this is the reverse of DisturbMessage's order.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column(value = ID)
    public String id;

    @Column(value = USER_ID)
    public long userId;
    @Column(value = MY_ID)
    public long myId;

    @Column(value = CARD_IMAGE)
    public String cardImage;
    @Column(value = PORTRAIT)
    public String portrait;
    @Column(value = NICK_NAME)
    public String nickname;
    @Column(value = GENDER)
    public int gender;

    @Column(value = VOICE_URL)
    public String voiceUrl;

    @Column(value = INSERT_TIME)
    public long insertTime;

    public RecentVoiceCard() {
    }

    public RecentVoiceCard(ZYSouncardModelPtlbuf.voiceCard voiceCard) {
        // A null card or user returns early, leaving id null and numbers 0.
        if (voiceCard == null || voiceCard.getUser() == null) {
            return;
        }
        this.id = String.valueOf(voiceCard.getUser().getUserId()) +
                String.valueOf(ZySessionDbHelper.getSession().getSessionUid());
        this.userId = voiceCard.getUser().getUserId();
        this.myId = ZySessionDbHelper.getSession().getSessionUid();
        this.cardImage = voiceCard.getUser().getCardImage();
        this.portrait = voiceCard.getUser().getPortrait();
        this.nickname = voiceCard.getUser().getNickname();
        this.gender = voiceCard.getUser().getGender();
        // voiceUrl comes from the card's track URL, not from the user.
        this.voiceUrl = voiceCard.getTrackUrl();
    }
}
