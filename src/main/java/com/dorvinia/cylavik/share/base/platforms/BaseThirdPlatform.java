/*
 * Base class for share and login platforms that keeps all account state in one JSON object,
 * userData, read and written through getData and putData under the ThirdPlatform KEY_* names.
 * importData replaces userData and putBindPlatform merges into it; both then hand it to the
 * abstract saveAccountData, while getBindPlatform copies it out into a ShareBindPlatform. share()
 * runs a client check and then delegates to the abstract doShare. Login and token refresh report
 * false by default.
 */
package com.dorvinia.cylavik.share.base.platforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.contants.ShareConfig;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.utils.ContextGetterUtils;
import com.dorvinia.cylavik.share.base.utils.ShareToastUtils;
import com.dorvinia.cylavik.share.utils.ShareUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 第三方基类
 */
public abstract class BaseThirdPlatform implements ThirdPlatform {

    /**
     * Platform settings from the config XML; this class never assigns it, and getId and getName
     * return 0 and null while it is null.
     */
    protected BaseMember member;

    /**
     * Account data of the bound user, keyed by the ThirdPlatform KEY_* names; it starts empty, and
     * isBinded turns true only once KEY_USER_ID is present.
     */
    protected JSONObject userData = new JSONObject();

    /**
     * The setters store these listeners; no method in this class invokes them.
     */
    protected ThirdPlatform.OnSharingListener sharingListener;
    protected ThirdPlatform.OnSharedListener sharedListener;

    /**
     * Lifetime read from KEY_EXPIRES_IN, 0 when absent; a stored value that is not a whole number
     * makes Long.parseLong throw NumberFormatException.
     */
    protected long getExpiresIn(){
        return Long.parseLong(getData(KEY_EXPIRES_IN, "0"));
    }

    /**
     * Absolute expiry in milliseconds: the stored start plus the lifetime times 1000, e.g. start
     * 5000000 and expiresIn 7200 give 5000000 + 7200000 = 12200000, which isValid compares with
     * System.currentTimeMillis().
     */
    protected long getExpiresTime(){
        return Long.parseLong(getData(KEY_EXPIRES_TIME, "0")) + Long.parseLong(getData(KEY_EXPIRES_IN, "0")) * 1000;
    }

    protected boolean isNotUsingClient() {
        return !isUseClientToShare();
    }

    @Override
    public boolean canLogin() {
        return false;
    }

    @Override
    public boolean canRefreshToken() {
        return false;
    }

    @Override
    public boolean refreshToken(Context context) {
        return false;
    }

    /**
     * JSON text that importData accepts back; null while no user id is stored.
     */
    @Override
    public String exportData() {
        return isBinded() ? userData.toString() : null;
    }

    @Override
    public String getAppId() {
        return member.appId;
    }

    /**
     * Builds a new snapshot on each call; edits to it reach userData only through putBindPlatform.
     */
    @Override
    public ShareBindPlatform getBindPlatform() {
        ShareBindPlatform platform = new ShareBindPlatform(getId());
        platform.readFromUserDataJson(userData);
        return platform;
    }

    @Override
    public int getId() {
        return member != null ? member.id : 0;
    }

    @Override
    public String getName() {
        return member != null ? member.name : null;
    }

    @Override
    public OnSharedListener getOnSharedListener() {
        return sharedListener;
    }

    /**
     * Resources are looked up by the lowercased platform name, e.g. name "Mail" gives drawable
     * mail_selector and view id btn_mail; getIdentifier yields 0 when no such resource exists.
     */
    @Override
    public View getShareItemView() {
        Resources res = ContextGetterUtils.applicationContext().getResources();
        return ShareUtils.getShareItemView(res.getIdentifier(getName().toLowerCase()+"_selector","drawable",ShareConfig.PACKAGE_NAME),
                res.getIdentifier("btn_"+ getName().toLowerCase(),"id",ShareConfig.PACKAGE_NAME), getShowText());
    }

    @Override
    public String getToken() {
        return getData(KEY_TOKEN, null);
    }

    /**
     * TRUE only when the stored gender text is exactly "0"; a missing or any other value gives
     * FALSE, never null.
     */
    @Override
    public Boolean getUserGender() {
        return "0".equals(getData(KEY_USER_GENDER, null)) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public String getUserIcon() {
        return getData(KEY_USER_ICON, null);
    }

    @Override
    public String getUserId() {
        return getData(KEY_USER_ID, null);
    }

    @Override
    public String getUsername() {
        return getData(KEY_USERNAME, null);
    }

    public abstract void initPlatform(BaseMember memb, int maxThumbEdge);

    /**
     * Replaces userData wholesale and persists it; text that does not parse as a JSON object
     * leaves userData empty and skips saveAccountData.
     */
    @Override
    public void importData(String data) {
        try {
            userData = new JSONObject(data);
            saveAccountData();
        } catch (JSONException e) {
            userData = new JSONObject();
        }
    }

    @Override
    public boolean isBinded() {
        return userData.has(KEY_USER_ID);
    }

    /**
     * A non-empty token is required; expiresIn 0 counts as no expiry, otherwise the token stays
     * valid until getExpiresTime passes.
     */
    @Override
    public boolean isValid() {
        String token = getToken();
        if(token != null && token.length() > 0){
            long expiresIn = getExpiresIn();
            if(expiresIn == 0){
                return true;
            }
            long expiresTime = getExpiresTime();
            return expiresTime > System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Merges into userData, where null fields of the platform keep the old keys, and then persists
     * the whole object.
     */
    @Override
    public void putBindPlatform(ShareBindPlatform platform) {
        platform.writeToUserDataJson(userData);
        saveAccountData();
    }

    /**
     * Clears the in-memory account data only; neither flag is read, and saveAccountData is not
     * called here.
     */
    @Override
    public void removeAccount(Activity activity, boolean clearSession, boolean clearAccount) {
        userData = new JSONObject();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setOnSharedListener(OnSharedListener listener) {
        this.sharedListener = listener;
    }

    @Override
    public void setOnSharingListener(OnSharingListener listener) {
        this.sharingListener = listener;
    }

    @Override
    public void setShareActivityTitle(String title) {
    }

    /**
     * When isUseClientToShare is true and the client is missing or unsupported, shows a toast
     * naming getClientName and skips doShare; in every other case the map goes to doShare.
     */
    @Override
    public void share(Activity activity, HashMap<String, String> shareData) {
        if (isUseClientToShare() && !isNotUsingClient() && (!isClientInstalled() || !isClientSupported())) {
            ShareToastUtils.toastMsg(activity, activity.getString(R.string.client_not_installed_or_supported, getClientName()));
        } else {
            doShare(activity, shareData);
        }
    }

    /**
     * A JSONException is logged and leaves userData unchanged; with org.json a null value removes
     * the key.
     */
    protected void putData(String key, Object value) {
        try {
            userData.put(key, value);
        } catch (JSONException e) {
            LogzUtils.e(e.toString());
        }
    }

    /**
     * Returns dft when the key is absent; non-string values come back as text, e.g. int 7200 as
     * "7200".
     */
    protected String getData(String key, String dft) {
        try {
            return userData.has(key) ? userData.getString(key) : dft;
        } catch (JSONException e) {
            LogzUtils.e(e.toString());
        }
        return dft;
    }

    protected abstract void doShare(Activity activity, HashMap<String, String> data);

    /**
     * Persistence hook, called after importData and putBindPlatform change userData.
     */
    protected abstract void saveAccountData();

    public static class BaseMember {

        public int id;
        public String name;
        public String appId;
        public String appKey;
        public String secret;
        public String redirectUrl;
        public boolean shortLinkConversationEnable;
        public boolean enable;
        public String className;

        /**
         * Each attribute is optional, and a missing one keeps the Java default of 0, null or
         * false. A non-numeric id throws NumberFormatException, and the booleans are true only for
         * "true" in any letter case.
         */
        public BaseMember(Element element) {
            if (element.hasAttribute(ID)) {
                this.id = Integer.parseInt(element.getAttribute(ID));
            }
            if (element.hasAttribute("name")) {
                this.name = element.getAttribute("name");
            }
            if (element.hasAttribute("appId")) {
                this.appId = element.getAttribute("appId");
            }
            if (element.hasAttribute("appKey")) {
                this.appKey = element.getAttribute("appKey");
            }
            if (element.hasAttribute("secret")) {
                this.secret = element.getAttribute("secret");
            }
            if (element.hasAttribute("redirectUrl")) {
                this.redirectUrl = element.getAttribute("redirectUrl");
            }
            if (element.hasAttribute("shortLinkConversationEnable")) {
                this.shortLinkConversationEnable = Boolean.parseBoolean(element.getAttribute("shortLinkConversationEnable"));
            }
            if (element.hasAttribute("enable")) {
                this.enable = Boolean.parseBoolean(element.getAttribute("enable"));
            }
            if (element.hasAttribute("className")) {
                this.className = element.getAttribute("className");
            }
        }
    }


}
