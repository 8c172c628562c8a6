/*
 * Routes an activity result from single sign-on authorization to the registered third-party
 * platforms. It logs the request code in hex along with the result code, then takes the platform
 * array from ShareThirdPlatformManagerFactory. The result and the caller's callback go to each
 * platform whose canCallAuthorizeCallback returns true.
 */
package com.dorvinia.cylavik.share.auth;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AuthorizeCallbackHelper {

    /**
     * 将授权回调分发给所有可接收回调的平台
     */
    public static void ssoAuthorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data) {
        LogzUtils.setTag("com/dorvinia/cylavik/share/auth/AuthorizeCallbackHelper");
        LogzUtils.i("[LizhiShare]", String.format("luoying ssoAuthorizeCallback requestCode = %s, resultCode = %s", Integer.toHexString(requestCode), resultCode));
        // Going through ShareThirdPlatformManagerFactory also refreshes the base factory's
        // manager; a null or empty array means nothing is dispatched.
        ThirdPlatform[] platforms = ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatforms();
        if (platforms != null && platforms.length > 0) {
            for (ThirdPlatform platform : platforms) {
                if (platform.canCallAuthorizeCallback()) {
                    // More than one platform can receive the same result here.
                    platform.authorizeCallback(activity, callback, requestCode, resultCode, data);
                }
            }
        }
    }
}
