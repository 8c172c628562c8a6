/*
 * Contract that each share or login platform fulfils, plus the string keys used around it. The
 * KEY_* group near the end names the entries of a platform's account JSON, which BaseThirdPlatform
 * and ShareBindPlatform read and write; the other groups are plain string constants for share
 * content. The methods cover identity and display, account state with import and export,
 * authorization with its result handling, sharing with result listeners, and the client checks
 * that gate sharing.
 */
package com.dorvinia.cylavik.share.base.platforms.interfs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dorvinia.cylavik.share.base.platforms.ShareBindPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台
 */
public interface ThirdPlatform {

    public static final String KEY_SHARE_TYPE = "keysharetype";
    public static final String KEY_SHARE_URL = "keyshareurl";
    public static final String KEY_SHARE_RADIO = "keyshareradio";
    public static final String KEY_SHARE_PROGRAM = "keyshareprogram";
    public static final String KEY_SHARE_ALBUM = "keysharealbum";
    public static final String KEY_SHARE_PLAYLIST = "keyshareplaylist";
    public static final String KEY_SHARE_SPECIA = "keysharespecia";
    public static final String KEY_SHARE_FEED = "keysharefeed";
    public static final String KEY_SHARE_VOICE_CHAT_ROOM = "key_share_voice_chat_room";
    public static final String KEY_SHARE_WEREWOLF_GAME_ROOM = "key_share_werewolf_game_room";

    public static final String SHARE_TYPE             = "SHARE_TYPE";
    public static final String SHARE_TYPE_AUDIO       = "audio";
    public static final String SHARE_TYPE_VIDEO       = "video";
    public static final String SHARE_TYPE_WEB         = "web";
    public static final String SHARE_TYPE_TEXT        = "text";
    public static final String SHARE_TYPE_IMAGE = "image";
    public static final String SHARE_TYPE_MINI_PROGRAM      = "mini_program";

    /**
     * ID doubles as the XML attribute name BaseMember reads for the platform id.
     */
    public static final String ID = "id";
    public static final String PATH = "path";
    public static final String IMAGE_DATA = "imageData";
    public static final String IMAGE_RAW_DATA = "imageRawData";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String IMAGE_URL_TEXT = "imageUrlText";
    public static final String MUSIC_AUTHOR = "musicAuthor";
    public static final String MUSIC_TITLE = "musicTitle";
    public static final String MUSIC_URL = "musicUrl";
    public static final String MUSIC_URL_HIGH = "musicUrlHigh";
    public static final String SITE = "site";
    public static final String SITE_URL = "siteUrl";
    public static final String TEXT = "text";
    public static final String TITLE = "title";
    public static final String TITLE_URL = "titleUrl";
    public static final String URL = "url";
    public static final String THUMB_DATA = "thumbData";
    public static final String DESCRIPTION = "radioIntro";
    public static final String USER_NAME = "user_name";
    public static final String LIZHI_LINK_CARD = "lizhi_link_card";
    public static final String WEB_PAGE_URL = "web_page_url";
    public static final String COMMENT = "comment";
    public static final String VIDEO_LOCAL_URL = "videoLocalUrl";


    /**
     * KEY_EXPIRES_TIME holds a start in milliseconds and KEY_EXPIRES_IN a lifetime in seconds, as
     * BaseThirdPlatform.getExpiresTime adds the start to the lifetime times 1000.
     */
    public static final String KEY_EXPIRES_TIME = "expiresTime";
    public static final String KEY_EXPIRES_IN = "expiresIn";
    public static final String KEY_SECRET_TYPE = "secreType";
    public static final String KEY_SECRET = "secret";
    public static final String KEY_TOKEN = "token";
    public static final String kEY_REFRESH_TOKEN = "refreshToken";
    public static final String KEY_UNION_ID = "unionId";
    /**
     * BaseThirdPlatform.isBinded tests for this key, and ShareBindPlatform maps openId to it.
     */
    public static final String KEY_USER_ID = "weibo";
    /**
     * ShareBindPlatform writes this as an int, and BaseThirdPlatform.getUserGender compares it as
     * the text "0".
     */
    public static final String KEY_USER_GENDER = "gender";
    public static final String KEY_USER_ICON = "icon";
    public static final String KEY_USERNAME = "nickname";


    String getShowText();

    String getClientName();

    String getAppId();

    int getId();

    String getName();


    boolean isValid();

    String getToken();

    String getUserId();

    String getUsername();

    String getUserIcon();

    /**
     * Boxed, though the base class never returns null.
     */
    Boolean getUserGender();

    /**
     * BaseThirdPlatform ignores both flags and only clears its in-memory data.
     */
    void removeAccount(Activity host, boolean removeSession, boolean removeAccount);

    void importData(String data);

    /**
     * Its output is JSON text that importData accepts back; the base returns null while no user is
     * bound.
     */
    String exportData();

    /**
     * authorize takes the host and callback; authorizeCallback also receives the request code,
     * result code and Intent from an activity result.
     */
    boolean authorize(final Activity host, final IThirdPlatformManager.OnAuthorizeCallback callback);

    /**
     * 处理授权结果
     */
    void authorizeCallback(final Activity host, final IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data);

    /**
     * BaseThirdPlatform.share runs the client check first and then passes this map to doShare.
     */
    void share(final Activity host, HashMap<String, String> data);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    OnSharedListener getOnSharedListener();

    void setOnSharedListener(OnSharedListener listener);

    void setOnSharingListener(OnSharingListener listener);

    boolean isBinded();

    ShareBindPlatform getBindPlatform();

    void putBindPlatform(ShareBindPlatform bind);

    boolean canRefreshToken();

    boolean canLogin();

    boolean refreshToken(Context context);

    /**
     * When true, BaseThirdPlatform.share requires isClientInstalled and isClientSupported before
     * it calls doShare.
     */
    boolean isUseClientToShare();

    boolean canAuthorize();

    @DrawableRes
    int drawableResId();

    @ColorRes
    int icColorResId();

    @StringRes
    int iconfontResId();

    void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback);

    boolean canCallAuthorizeCallback();

    boolean isClientInstalled();

    boolean isClientSupported();

    /**
     * The base class builds it from resources named after getName, with getShowText as its text.
     */
    View getShareItemView();

    public void setShareActivityTitle(String shareActivityTitle);


    public interface OnSharingListener {

        void onSharing(ThirdPlatform platform, Map<String, String> data);
    }

    /**
     * Results carry the platform id and a data string.
     */
    public interface OnSharedListener {

        void onSharedSuccess(int platformId, String data);

        void onSharedFailed(int platformId, String data);

        void onSharedCancel(int platformId, String data);
    }


}
