/*
 * Describes one third-party account binding (platform id, open id, token, profile and two times)
 * and moves it between three other forms: the ZYCommonModelPtlbuf.bindPlatform protobuf message,
 * an Android Bundle and a user-settings JSONObject. Several readers try a primary key and then a
 * fallback, such as openId and userId, or icon and portrait. The JSON pair stores openId under
 * userId, expiresTime under expiresIn and bindTime under expiresTime. readFromUserDataJson and
 * writeToUserDataJson must therefore be changed together to stay symmetric.
 */
package com.dorvinia.squeak.base.base.models.bean.scenedata;

import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPlatform {
    public static final int PLATFORM_ID_ZY_PHONE = 1;
    public static final int PLATFORM_ID_WX = 2;
    public static final int PLATFORM_ID_QQ = 3;
    public static final int PLATFORM_ID_GOOGLE = 4;
    public static final int PLATFORM_ID_FACEBOOK = 5;
    public static final int PLATFORM_ID_ONE_CLICK = 6;
    public static final String KEY_ID = "id";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_OPEN_ID = "openId";
    public static final String KEY_UNION_ID = "unionId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USERNAME = "nickname";
    public static final String KEY_USER_ICON = "icon";
    public static final String KEY_USER_GENDER = "gender";
    public static final String KEY_EXPIRES_TIME = "expiresTime";
    public static final String KEY_EXPIRES_IN = "expiresIn";
    public static final String KEY_PORTRAIT = "portrait";

    public static final String KEY_BUNDLE = "bundle";

    private int id; // 平台类型，取值见 PLATFORM_ID_*
    public String openId;
    public String token;
    public String nickname;
    public String portrait;
    public int gender;
    public long expiresTime;
    public long bindTime;
    public String unionId;

    /**
     * Sets only the platform id; all other fields stay null or 0 until assigned directly.
     */
    public BindPlatform(int id) {
        this.id = id;
    }
    public BindPlatform(ZYCommonModelPtlbuf.bindPlatform bindPlatform) {
        readFromBindPlatform(bindPlatform);
    }
    public BindPlatform(Bundle bundle) {
        getFromBundle(bundle);
    }
    /**
     * Missing keys give 0 or null from the Bundle getters, except gender and unionId, which are
     * assigned only when their key is present.
     */
    private void getFromBundle(Bundle bundle){
        id = bundle.getInt(KEY_ID);

        openId = bundle.getString(KEY_OPEN_ID);
        // Falls back to the userId key when openId is null or empty; putToBundle writes only the
        // openId key.
        if (TextUtils.isNullOrEmpty(openId)){
            openId = bundle.getString(KEY_USER_ID);
        }

        token = bundle.getString(KEY_TOKEN);
        nickname = bundle.getString(KEY_USERNAME);
        portrait = bundle.getString(KEY_USER_ICON);

        // The picture is read from icon first, then portrait. putToBundle writes only portrait, so
        // a bundle from putToBundle is read back through this branch.
        if (TextUtils.isEmpty(portrait)){
            portrait = bundle.getString(KEY_PORTRAIT);
        }

        if (bundle.containsKey(KEY_USER_GENDER)) {
            gender = bundle.getInt(KEY_USER_GENDER);
        }

        expiresTime = bundle.getLong(KEY_EXPIRES_TIME);
        // bindTime comes from a string under expiresIn, parsed with Long.valueOf, so "3600" gives
        // 3600. A non-numeric string throws NumberFormatException out of the constructor. The
        // "bindTime" long written by putToBundle is not read here.
        if (!TextUtils.isNullOrEmpty(bundle.getString(KEY_EXPIRES_IN))) {
            bindTime = Long.valueOf(bundle.getString(KEY_EXPIRES_IN));
        }

        if (bundle.containsKey(KEY_UNION_ID)) {
            unionId = bundle.getString(KEY_UNION_ID);
        }
    }

    /**
     * Copies the message fields directly. gender and unionId are taken only when the message
     * reports them set; otherwise they keep their defaults of 0 and null.
     */
    private void readFromBindPlatform(ZYCommonModelPtlbuf.bindPlatform bindPlatform){
        id = bindPlatform.getPlatform();

        openId = bindPlatform.getOpenId();
        token = bindPlatform.getToken();
        nickname = bindPlatform.getNickname();
        portrait = bindPlatform.getPortrait();

        if (bindPlatform.hasGender()) {
            gender = bindPlatform.getGender();
        }

        expiresTime = bindPlatform.getExpiresTime();
        bindTime = bindPlatform.getBindTime();

        if (bindPlatform.hasUnionId()) {
            unionId = bindPlatform.getUnionId();
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Null strings are skipped, since protobuf builders reject null. gender, expiresTime and
     * bindTime are set every time.
     */
    public ZYCommonModelPtlbuf.bindPlatform buildBindPlatform(){
        ZYCommonModelPtlbuf.bindPlatform.Builder builder = ZYCommonModelPtlbuf.bindPlatform.newBuilder();
        builder.setPlatform(this.getId());
        if(openId!=null) {
            builder.setOpenId(openId);
        }
        if(token!=null) {
            builder.setToken(token);
        }
        if(nickname!=null) {
            builder.setNickname(nickname);
        }
        if(portrait!=null) {
            builder.setPortrait(portrait);
        }
        builder.setGender(gender);
        // expiresTime is divided by 1000 and narrowed to int, so 3,600,000 becomes 3600. A
        // quotient beyond Integer.MAX_VALUE wraps around.
        builder.setExpiresTime((int)(expiresTime / 1000));
        builder.setBindTime(bindTime);

        if (!TextUtils.isEmpty(unionId)){
            builder.setUnionId(unionId);
        }
        return builder.build();
    }

    /**
     * Writes every field except unionId unconditionally, null strings included. openId goes under
     * the key getFromBundle tries first and portrait under its fallback key, so the Bundle
     * constructor restores both.
     */
    public Bundle putToBundle(){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID, id);
        bundle.putString(KEY_OPEN_ID, openId);
        bundle.putString(KEY_TOKEN, token);
        bundle.putString(KEY_USERNAME, nickname);
        bundle.putString(KEY_PORTRAIT, portrait);
        bundle.putInt(KEY_USER_GENDER, gender);
        bundle.putLong(KEY_EXPIRES_TIME, expiresTime);
        bundle.putLong("bindTime", bindTime);

        if (!TextUtils.isEmpty(unionId)){
            bundle.putString(KEY_UNION_ID, unionId);
        }
        return bundle;
    }

    /**
     * A JSONException from any typed read stops the remaining reads and is only logged, leaving
     * the fields already set in place. For example, a non-numeric gender leaves expiresTime,
     * bindTime and unionId untouched.
     */
    public void readFromUserDataJson(JSONObject userSettingJson) {
        try {
            if (userSettingJson.has(KEY_USER_ID)) {
                openId = userSettingJson.getString(KEY_USER_ID);
            }
            if (TextUtils.isNullOrEmpty(openId) && userSettingJson.has(KEY_OPEN_ID)) {
                openId = userSettingJson.getString(KEY_OPEN_ID);
            }
            if (userSettingJson.has(KEY_TOKEN)) {
                token = userSettingJson.getString(KEY_TOKEN);
            }
            if (userSettingJson.has(KEY_USERNAME)) {
                nickname = userSettingJson.getString(KEY_USERNAME);
            }
            if (userSettingJson.has(KEY_USER_ICON)) {
                portrait = userSettingJson.getString(KEY_USER_ICON);
            }
            if (TextUtils.isEmpty(portrait) && userSettingJson.has(KEY_PORTRAIT)){
                portrait = userSettingJson.getString(KEY_PORTRAIT);
            }
            if (userSettingJson.has(KEY_USER_GENDER)) {
                gender = userSettingJson.getInt(KEY_USER_GENDER);
            }
            // The key names cross over here: expiresIn feeds expiresTime through getInt, and
            // expiresTime feeds bindTime, mirroring writeToUserDataJson.
            if (userSettingJson.has(KEY_EXPIRES_IN)) {
                expiresTime = userSettingJson.getInt(KEY_EXPIRES_IN);
            }
            if (userSettingJson.has(KEY_EXPIRES_TIME)) {
                bindTime = userSettingJson.getLong(KEY_EXPIRES_TIME);
            }

            if (userSettingJson.has(KEY_UNION_ID)) {
                unionId = userSettingJson.getString(KEY_UNION_ID);
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/BindPlatform");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public String toString() {
        return "id=" + id + ",openId=" + openId + ",token=" + token + ",nickname=" + nickname + ",portrait=" + portrait
                + ",gender=" + gender + ",expiresTime=" + expiresTime + ",bindTime=" + bindTime
                + ",unionId=" + unionId;
    }

    /**
     * Null strings and an empty or null unionId are not written, so any existing keys for them in
     * the passed object are kept. gender and the two times are written every time.
     */
    public void writeToUserDataJson(JSONObject userSettingJson) {
        try {
            if (openId != null) {
                userSettingJson.put(KEY_USER_ID, openId);
            }
            if (token != null) {
                userSettingJson.put(KEY_TOKEN, token);
            }
            if (nickname != null) {
                userSettingJson.put(KEY_USERNAME, nickname);
            }
            if (portrait != null) {
                userSettingJson.put(KEY_USER_ICON, portrait);
            }
            userSettingJson.put(KEY_USER_GENDER, gender);
            userSettingJson.put(KEY_EXPIRES_IN, expiresTime);
            userSettingJson.put(KEY_EXPIRES_TIME, bindTime);

            if (!TextUtils.isEmpty(unionId)){
                userSettingJson.put(KEY_UNION_ID, unionId);
            }
        } catch (JSONException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/BindPlatform");
            LogzTagUtils.e(e);
        }
    }

}
