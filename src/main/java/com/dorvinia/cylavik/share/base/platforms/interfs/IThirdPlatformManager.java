/*
 * Contract for an object that holds the configured ThirdPlatform instances, looks them up by id,
 * name or capability, and runs a share flow with content from a ShareViewAndDataProvider, with or
 * without a chosen platform array. It also declares the callback types for authorization and share
 * results, each keyed by platform id, and hooks for platform clicks and for short-video checks and
 * downloads.
 */
package com.dorvinia.cylavik.share.base.platforms.interfs;

import android.app.Activity;
import android.net.Uri;

import com.dorvinia.cylavik.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.cylavik.share.base.views.ThirdPlatformLogoListLayout;

public interface IThirdPlatformManager {

    /**
     * Numeric share type ids; 7 is not used, and ShareTypeAny, 99, lies outside the 0 to 33 run.
     */
    int ShareTypeCylaVik = 0;
    int ShareTypeSinaWeibo = 1;
    int ShareTypeTencentWeibo = 2;
    int ShareTypeSohuWeibo = 3;
    int ShareType163Weibo = 4;
    int ShareTypeDouBan = 5;
    int ShareTypeQQSpace = 6;
    int ShareTypeKaixin = 8;
    int ShareTypePengyou = 9;
    int ShareTypeFacebook = 10;
    int ShareTypeTwitter = 11;
    int ShareTypeEvernote = 12;
    int ShareTypeFoursquare = 13;
    int ShareTypeGooglePlus = 14;
    int ShareTypeInstagram = 15;
    int ShareTypeLinkedIn = 16;
    int ShareTypeTumbir = 17;
    int ShareTypeMail = 18;
    int ShareTypeSMS = 19;
    int ShareTypeAirPrint = 20;
    int ShareTypeCopy = 21;
    int ShareTypeWeixiSession = 22;
    int ShareTypeWeixiTimeline = 23;
    int ShareTypeQQ = 24;
    int ShareTypeInstapaper = 25;
    int ShareTypePocket = 26;
    int ShareTypeYouDaoNote = 27;
    int ShareTypeSohuKan = 28;
    int ShareTypeLizhiTrend = 29;
    int ShareTypeShortVideoReport = 30;
    int ShareTypeShortVideoHide = 31;
    int ShareTypeGoogle = 32;// Google
    int ShareTypeFaceBook = 33;// FaceBook
    int ShareTypeAny = 99;


    ThirdPlatform[] getAllPlatforms();

    ThirdPlatform[] getPlatforms();

    ThirdPlatform[] getPlatforms(boolean requireUseClientToShare);

    ThirdPlatform[] getPlatforms(int... supportedShareTypes);

    ThirdPlatform[] getAuthorizablePlatforms();

    ThirdPlatform[] getAuthorizableUnloginablePlatfroms();

    ThirdPlatform[] getAuthorizableLoginablePlatfroms();

    ThirdPlatform getPlatform(int platformId);

    ThirdPlatform getPlatform(String platformName);

    /**
     * The overloads add, in order, a loading flag, a flag named clearUIAll and a check flag; the
     * last two overloads take no platform array.
     */
    void share(Activity host, ThirdPlatform[] platforms, ShareViewAndDataProvider dataProvider);

    void share(Activity host, ThirdPlatform[] platforms, ShareViewAndDataProvider dataProvider, boolean showPregressDialog);

    void share(Activity host, ThirdPlatform[] platforms, ShareViewAndDataProvider dataProvider, boolean showLoading, boolean clearUIAll);

    void share(Activity host, ThirdPlatform[] platforms, ShareViewAndDataProvider dataProvider, boolean showLoading, boolean clearUIAll, boolean check);


    void update(ShareViewAndDataProvider dataProvider);

    void share(final Activity host, final ShareViewAndDataProvider dataProvider, boolean showLoading);

    void share(final Activity host, final ShareViewAndDataProvider dataProvider);


    /**
     * Failure details for onAuthorizeFailed; the constructor stores its arguments as given, so any
     * field may be null.
     */
    class AuthorizeError {
        public Exception e;
        public String errMsg;
        public String errCode;

        public AuthorizeError(Exception e, String errMsg, String errCode) {
            this.e = e;
            this.errMsg = errMsg;
            this.errCode = errCode;
        }

    }

    /**
     * Authorization outcome, reported with the id of the platform involved.
     */
    interface OnAuthorizeCallback {
        void onAuthorizeCanceled(int platformId);

        void onAuthorizeFailed(int platformId, AuthorizeError error);

        void onAuthorizeSucceeded(int platformId);
    }

    ThirdPlatformLogoListLayout getNotUseClientPlatformsItemVew(Activity activity);

    void setOnShareCallback(OnShareCallback callback);

    OnShareCallback getOnShareCallback();

    void setOnSharePlatformClickListener(OnSharePlatformClickListener callback);

    /**
     * Share outcome, with the platform id, the provider that supplied the content and a data
     * string.
     */
    interface OnShareCallback {
        void onShareSucceeded(int platformId, ShareViewAndDataProvider dataProvider, String data);

        void onShareFailed(int platformId, ShareViewAndDataProvider dataProvider, String data);

        void onShareCanceled(int platformId, ShareViewAndDataProvider dataProvider, String data);
    }

    /**
     * Profile image results: this one yields a path string, the Google one a Uri, and both report
     * failure as a message.
     */
    interface IFaceBookUserImageCallBack {

        void onCompleted(String imagePath);
        void onFailed(String errorMsg);
    }

    interface IGoogleUserImageCallBack {
        void onCompleted(Uri url);

        void onFailed(String errorMsg);
    }

    interface OnSharePlatformClickListener {
        void onPlatformClick(int id);
    }

    public interface OnShortVideoNeedCheckListener {
        void onShortVideoNeedCheckListener(int id);
    }

    /**
     * The boolean setter and the listener setter are separate calls, so an implementation can
     * switch the check on and off independently of the listener.
     */
    void setOnShortVideoNeedCheckListener(OnShortVideoNeedCheckListener listener);

    void setOnShortVideoNeedCheck(boolean isNeed);

    public interface OnShortVideoShareDownLoadkListener {
        void OnShortVideoShareDownLoadkListener(ThirdPlatform platform, ShareViewAndDataProvider dataProvider);
    }

    void setOnShortVideoShareDownLoadkListener(OnShortVideoShareDownLoadkListener listener);

}
