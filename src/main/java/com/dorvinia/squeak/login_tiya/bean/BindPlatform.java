/*
 * Holds one account binding and converts it between an Android Bundle, the protocol bindPlatform
 * message and a user-data JSONObject. An instance is built from a platform id, a Bundle or a
 * protocol message. It is written out with buildBindPlatform, putToBundle or writeToUserDataJson,
 * and readFromUserDataJson overwrites its fields in place. The Bundle and JSON paths share the key
 * constants, but each path pairs some keys with different fields.
 */
package com.dorvinia.squeak.login_tiya.bean;

import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPlatform {

    /**
     * Key names for the Bundle and JSON entries. KEY_USER_ID is only ever written, as the JSON key
     * for openId.
     */
    public static final String KEY_BUNDLE = "bundle";
    public static final String KEY_ID = "id";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USERNAME = "nickname";
    public static final String KEY_USER_ICON = "icon";
    public static final String KEY_USER_GENDER = "gender";
    public static final String KEY_EXPIRES_IN = "expiresIn";
    public static final String KEY_PORTRAIT = "portrait";
    public static final String KEY_EXPIRES_TIME = "expiresTime";
    public static final String KEY_UNION_ID = "unionId";
    public static final String KEY_USER_ID = "userId";
    public static final int PLATFORM_ID_ZY_PHONE = 1;
    public static final int PLATFORM_ID_WX = 2;
    public static final int PLATFORM_ID_QQ = 3;
    public static final int PLATFORM_ID_GOOGLE = 4;
    public static final int PLATFORM_ID_FACEBOOK = 5;
    public static final int PLATFORM_ID_SNAPCHAT = 9;
    public static final int PLATFORM_ID_EMAIL = 8;
    public static final int PLATFORM_ID_TIKTOK = 11;
    public static final int PLATFORM_ID_ACCOUNT = 10;///账户

    /**
     * Set only by the constructors, because there is no setter.
     */
    private int id;
    public String openId;
    public String token;
    public String nickname;
    public String portrait;
    public int gender;
    public long expiresTime;
    public long bindTime;
    public String unionId;

    public BindPlatform(int id) {
        this.id = id;
    }

    public BindPlatform(Bundle bundle) {
        getFromBundle(bundle);
    }

    public BindPlatform(ZYCommonModelPtlbuf.bindPlatform bp) {
        readFromBindPlatform(bp);
    }

    /**
     * Reads every field from the Bundle. Missing ints and longs come back as 0 and missing strings
     * as null, except gender and unionId, which are assigned only when their keys are present.
     */
    private void getFromBundle(Bundle bundle) {
        id = bundle.getInt(KEY_ID);
        openId = bundle.getString(KEY_OPEN_ID);
        token = bundle.getString(KEY_TOKEN);
        nickname = bundle.getString(KEY_USERNAME);
        portrait = bundle.getString(KEY_USER_ICON);
        // Prefers the icon key and falls back to the portrait key, so a Bundle from putToBundle,
        // which writes only portrait, still fills this field.
        if (com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(portrait)) {
            portrait = bundle.getString(KEY_PORTRAIT);
        }
        if (bundle.containsKey(KEY_USER_GENDER)) {
            gender = bundle.getInt(KEY_USER_GENDER);
        }
        expiresTime = bundle.getLong(KEY_EXPIRES_TIME);
        // bindTime comes from the expiresIn entry as a decimal string, so "3600" gives 3600. A
        // non-numeric string makes Long.valueOf throw NumberFormatException out of the
        // constructor.
        if (!TextUtils.isNullOrEmpty(bundle.getString(KEY_EXPIRES_IN))) {
            bindTime = Long.valueOf(bundle.getString(KEY_EXPIRES_IN));
        }
        if (bundle.containsKey(KEY_UNION_ID)) {
            unionId = bundle.getString(KEY_UNION_ID);
        }
    }

    /**
     * Copies the protocol message. gender and unionId are copied only when the message marks them
     * present; otherwise they stay 0 and null.
     */
    private void readFromBindPlatform(ZYCommonModelPtlbuf.bindPlatform bp) {
        id = bp.getPlatform();
        openId = bp.getOpenId();
        token = bp.getToken();
        nickname = bp.getNickname();
        portrait = bp.getPortrait();
        if (bp.hasGender()) {
            gender = bp.getGender();
        }
        expiresTime = bp.getExpiresTime();
        bindTime = bp.getBindTime();
        if (bp.hasUnionId()) {
            unionId = bp.getUnionId();
        }
    }

    /**
     * The nullable strings are set only when non-null, because protobuf builder setters reject
     * null. unionId is also skipped when it is empty.
     */
    public ZYCommonModelPtlbuf.bindPlatform buildBindPlatform() {
        ZYCommonModelPtlbuf.bindPlatform.Builder builder = ZYCommonModelPtlbuf.bindPlatform.newBuilder();
        builder.setPlatform(getId());
        if (openId != null) {
            builder.setOpenId(openId);
        }
        if (token != null) {
            builder.setToken(token);
        }
        if (nickname != null) {
            builder.setNickname(nickname);
        }
        if (portrait != null) {
            builder.setPortrait(portrait);
        }
        builder.setGender(gender);
        // Divides by 1000 and narrows to int, so 90500 becomes 90.
        builder.setExpiresTime((int) (expiresTime / 1000));
        builder.setBindTime(bindTime);
        if (!TextUtils.isEmpty(unionId)) {
            builder.setUnionId(unionId);
        }
        return builder.build();
    }

    /**
     * Writes every field, null strings included, except unionId, which is added only when
     * non-empty. The bind time goes under the literal key bindTime, not under a constant.
     */
    public Bundle putToBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_OPEN_ID, openId);
        bundle.putString(KEY_TOKEN, token);
        bundle.putString(KEY_USERNAME, nickname);
        bundle.putString(KEY_PORTRAIT, portrait);
        bundle.putInt(KEY_USER_GENDER, gender);
        bundle.putLong(KEY_EXPIRES_TIME, expiresTime);
        bundle.putLong("bindTime", bindTime);
        if (!TextUtils.isEmpty(unionId)) {
            bundle.putString(KEY_UNION_ID, unionId);
        }
        return bundle;
    }

    /**
     * Fills a JSONObject owned by the caller in place and leaves out null strings. The keys differ
     * from the field names: openId goes under userId, expiresTime under expiresIn, and bindTime
     * under expiresTime.
     */
    public void writeToUserDataJson(JSONObject jsonObject) {
        try {

            if (openId != null) {
                jsonObject.put(KEY_USER_ID, openId);
            }

            if (token != null) {
                jsonObject.put(KEY_TOKEN, token);
            }

            if (nickname != null) {
                jsonObject.put(KEY_USERNAME, nickname);
            }

            if (portrait != null) {
                jsonObject.put(KEY_USER_ICON, portrait);
            }

            jsonObject.put(KEY_USER_GENDER, gender);
            jsonObject.put(KEY_EXPIRES_IN, expiresTime);
            jsonObject.put(KEY_EXPIRES_TIME, bindTime);
            if (!TextUtils.isEmpty(unionId)) {
                jsonObject.put(KEY_UNION_ID, unionId);
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/bean/BindPlatform");
            LogzTagUtils.e(e);
        }
    }

    /**
     * Overwrites only the fields whose keys are present, so absent keys keep their current values.
     * The first JSONException ends the read and is logged, which leaves the fields after it
     * unchanged.
     */
    public void readFromUserDataJson(JSONObject jsonObject) {
        try {
            if (jsonObject.has(KEY_OPEN_ID)) {
                openId = jsonObject.getString(KEY_OPEN_ID);
            }

            if (jsonObject.has(KEY_TOKEN)) {
                token = jsonObject.getString(KEY_TOKEN);
            }

            if (jsonObject.has(KEY_USERNAME)) {
                nickname = jsonObject.getString(KEY_USERNAME);
            }

            if (jsonObject.has(KEY_USER_ICON)) {
                portrait = jsonObject.getString(KEY_USER_ICON);
            }

            // If portrait is still empty after the icon key, the portrait key is read instead, and
            // getString throws when that key is missing as well.
            if (com.dorvinia.cylavik.sdk.platformtools.TextUtils.isEmpty(portrait)) {
                portrait = jsonObject.getString(KEY_PORTRAIT);
            }

            if (jsonObject.has(KEY_USER_GENDER)) {
                gender = jsonObject.getInt(KEY_USER_GENDER);
            }

            if (jsonObject.has(KEY_EXPIRES_IN)) {
                expiresTime = jsonObject.getInt(KEY_EXPIRES_IN);
            }

            if (jsonObject.has(KEY_EXPIRES_TIME)) {
                bindTime = jsonObject.getLong(KEY_EXPIRES_TIME);
            }

            if (jsonObject.has(KEY_UNION_ID)) {
                unionId = jsonObject.getString(KEY_UNION_ID);
            }

        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/bean/BindPlatform");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public String toString() {
        return "id=" + id + ",openId=" + openId + ",token=" + token + ",nickname=" + nickname + ",portrait=" + portrait
                + ",gender=" + gender + ",expiresTime=" + expiresTime+",bindTime="+bindTime+",unionId="+unionId;
    }

    public int getId() {
        return id;
    }

}
