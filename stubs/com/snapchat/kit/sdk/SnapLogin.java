// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.snapchat.kit.sdk.core.controller.AuthTokenManager;
import com.snapchat.kit.sdk.core.controller.LoginStateController;
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback;

import java.util.Map;

public class SnapLogin {
    /** Status of a request made without a session. */
    public static final int UNAUTHORIZED = 401;

    private static final LoginStateController loginStateController = new LoginStateController();
    private static final AuthTokenManager authTokenManager = new AuthTokenManager(loginStateController);

    public static LoginStateController getLoginStateController(Context context) {
        return loginStateController;
    }

    public static AuthTokenManager getAuthTokenManager(Context context) {
        return authTokenManager;
    }

    public static boolean isUserLoggedIn(Context context) {
        return authTokenManager.isUserLoggedIn();
    }

    public static void fetchUserData(Context context, String query, Map<String, Object> variables, FetchUserDataCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(false, UNAUTHORIZED));
    }
}
