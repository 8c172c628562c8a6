/*
 * Holds one do-not-disturb setting for a chat partner as a row of table NewDisturbMessage.
 * DisturbMessageDao builds the row key from the session uid followed by the partner's id. The
 * three Boolean flags say whether the chat is muted and, while muted, whether to vibrate or ring.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;

/**
 * 消息免打扰
 */
@Table("NewDisturbMessage")
public class DisturbMessage {
    public final static String KEY_ID = "keyId";
    public final static String IS_DISTURB = "is_disturb";//是否免打扰
    public final static String IS_VIBRATION = "is_vibration";//是否震动
    public final static String IS_RINGTONE = "is_ringtone";//是否响铃

    /**
     * Key digits are the session uid then the target id, e.g. uid 12 and target 345 give "12345".
     */
    @Column(KEY_ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    public String keyId;//我的uid+对方的id

    @Column(IS_DISTURB)
    public Boolean isDisturb;//是否免打扰

    @Column(IS_VIBRATION)
    public Boolean isVibration;//在免打扰的情况下是否震动

    @Column(IS_RINGTONE)
    public Boolean isRingtone;//在免打扰的情况下是否响铃

    /**
     * The flags are wrapper Booleans, so any of them can be null when a caller passes null.
     */
    public DisturbMessage(String keyId, Boolean isDisturb, Boolean isVibration, Boolean isRingtone) {
        this.keyId = keyId;
        this.isDisturb = isDisturb;
        this.isVibration = isVibration;
        this.isRingtone = isRingtone;
    }

}
