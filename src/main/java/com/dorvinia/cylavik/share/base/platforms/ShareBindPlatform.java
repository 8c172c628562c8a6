/*
 * Holds one bound account and converts it between the userData JSON of BaseThirdPlatform and an
 * Android Bundle. The JSON side uses the ThirdPlatform KEY_* names while the Bundle uses the field
 * names, so the two formats are not interchangeable. All fields are public and set directly except
 * id, which is fixed by a constructor or read from a Bundle.
 */
package com.dorvinia.cylavik.share.base.platforms;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_EXPIRES_IN;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_EXPIRES_TIME;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_TOKEN;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_UNION_ID;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_USERNAME;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_USER_GENDER;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_USER_ICON;
import static com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform.KEY_USER_ID;

public class ShareBindPlatform {

    private int id;

    public String openId;

    public String token;

    public String nickname;

    public String portrait;

    /**
     * Boxed so that an unknown gender, null, stays distinct from a stored 0.
     */
    public Integer gender;

    /**
     * Written under KEY_EXPIRES_IN, which BaseThirdPlatform treats as seconds and as never
     * expiring when 0.
     */
    public int expiresTime;

    /**
     * Written under KEY_EXPIRES_TIME and used as the start in milliseconds, to which expiresTime ×
     * 1000 is added to get the expiry.
     */
    public long bindTime;

    public String unionId;

    public int getId() {
        return this.id;
    }

    /**
     * Null fields leave existing keys untouched, but both expiry fields are always written, so a
     * default 0 lifetime overwrites an earlier one and makes isValid treat the token as never
     * expiring. A JSONException is swallowed, and keys put before it stay.
     */
    public void writeToUserDataJson(JSONObject userData) {
        try {
            if (openId != null) {
                userData.put(KEY_USER_ID, openId);
            }
            if (token != null) {
                userData.put(KEY_TOKEN, token);
            }
            if (nickname != null) {
                userData.put(KEY_USERNAME, nickname);
            }
            if (portrait != null) {
                userData.put(KEY_USER_ICON, portrait);
            }
            if (gender != null) {
                // Stored as an int; BaseThirdPlatform reads it back as text, so 0 becomes "0".
                userData.put(KEY_USER_GENDER, gender.intValue());
            }
            userData.put(KEY_EXPIRES_IN, expiresTime);
            userData.put(KEY_EXPIRES_TIME, bindTime);
            if (!TextUtils.isEmpty(unionId)) {
                userData.put(KEY_UNION_ID, unionId);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Only keys that exist overwrite fields; a value of the wrong type stops reading there, and
     * the later fields keep their previous values.
     */
    public void readFromUserDataJson(JSONObject userData) {
        try {
            if (userData.has(KEY_USER_ID)) {
                this.openId = userData.getString(KEY_USER_ID);
            }
            if (userData.has(KEY_TOKEN)) {
                this.token = userData.getString(KEY_TOKEN);
            }
            if (userData.has(KEY_USERNAME)) {
                this.nickname = userData.getString(KEY_USERNAME);
            }
            if (userData.has(KEY_USER_ICON)) {
                this.portrait = userData.getString(KEY_USER_ICON);
            }
            if (userData.has(KEY_USER_GENDER)) {
                this.gender = userData.getInt(KEY_USER_GENDER);
            }
            if (userData.has(KEY_EXPIRES_IN)) {
                this.expiresTime = userData.getInt(KEY_EXPIRES_IN);
            }
            if (userData.has(KEY_EXPIRES_TIME)) {
                this.bindTime = userData.getLong(KEY_EXPIRES_TIME);
            }
            if (userData.has(KEY_UNION_ID)) {
                this.unionId = userData.getString(KEY_UNION_ID);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Keys are the field names, not the JSON keys; gender is left out when null and unionId when
     * empty, so getFromBundle can detect their absence.
     */
    public Bundle putToBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", this.id);
        bundle.putString("openId", this.openId);
        bundle.putString("token", this.token);
        bundle.putString("nickname", this.nickname);
        bundle.putString("portrait", this.portrait);
        if (this.gender != null) {
            bundle.putInt("gender", this.gender.intValue());
        }
        bundle.putInt("expiresTime", this.expiresTime);
        bundle.putLong("bindTime", this.bindTime);
        if (!TextUtils.isEmpty(unionId)) {
            bundle.putString(KEY_UNION_ID, unionId);
        }
        return bundle;
    }

    /**
     * Missing keys fall back to Bundle defaults, 0 for numbers and null for strings; gender and
     * unionId are set only when their key is present.
     */
    private void getFromBundle(Bundle b) {
        this.id = b.getInt("id");
        this.openId = b.getString("openId");
        this.token = b.getString("token");
        this.nickname = b.getString("nickname");
        this.portrait = b.getString("portrait");
        if (b.containsKey("gender")) {
            this.gender = Integer.valueOf(b.getInt("gender"));
        }
        this.expiresTime = b.getInt("expiresTime");
        this.bindTime = b.getLong("bindTime");
        if (b.containsKey(KEY_UNION_ID)) {
            this.unionId = b.getString(KEY_UNION_ID);
        }
    }

    /**
     * Leaves id at 0.
     */
    public ShareBindPlatform() {
    }


    public ShareBindPlatform(Bundle b) {
        getFromBundle(b);
    }

    /**
     * Used by BaseThirdPlatform.getBindPlatform, which then fills the rest from userData.
     */
    public ShareBindPlatform(int id) {
        this.id = id;
    }
}
