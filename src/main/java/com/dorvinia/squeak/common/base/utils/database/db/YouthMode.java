/*
 * Teen-mode row built from the server's ResponseGetTeenSetting answer. covertFromProtocol takes
 * the key, userId, from the current session and copies the four settings unchanged. The constants
 * are the column names, so queries use the same strings as the field mappings.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * Teen (youth mode) setting of one user, as the server sent it; one row per user id.
 */
@Table(value = "YouthMode")
public class YouthMode {
    public final static String USER_ID = "userId";
    public final static String IS_SHOW = "isShow";
    public final static String IS_OPEN = "isOpen";
    public final static String HAD_VERIFY = "hadVerify";
    public final static String VERIFY_STATUS = "verifyStatus";

    /**
     * BY_MYSELF: the code supplies the key, so a row made with the empty constructor has key 0
     * until userId is assigned.
     */
    @Column(USER_ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    public long userId;

    @Column(IS_SHOW)
    public boolean isShow;

    @Column(IS_OPEN)
    public boolean isOpen;

    @Column(HAD_VERIFY)
    public boolean hadVerify;

    /**
     * Copied as the server's int; this class does not interpret its values.
     */
    @Column(VERIFY_STATUS)
    public int verifyStatus;

    public YouthMode() {
    }

    /**
     * The row belongs to the session user; without a session userId stays 0.
     */
    public static YouthMode covertFromProtocol(ZYPartyBusinessPtlbuf.ResponseGetTeenSetting responseGetTeenSetting) {
        YouthMode youthMode = new YouthMode();
        // getSession() is checked for null before hasSession(), so both a missing session object
        // and an empty session fall through without throwing.
        if (ZySessionDbHelper.getSession() != null && ZySessionDbHelper.getSession().hasSession()) {
            youthMode.userId = ZySessionDbHelper.getSession().getSessionUid();
        }
        // The settings are copied exactly as the response reports them; no defaults or checks are
        // applied here.
        youthMode.isShow = responseGetTeenSetting.getIsShow();
        youthMode.isOpen = responseGetTeenSetting.getIsOpen();
        youthMode.hadVerify = responseGetTeenSetting.getHadVerify();
        youthMode.verifyStatus = responseGetTeenSetting.getVerifyStatus();
        return youthMode;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isShow() {
        return isShow;
    }
}
