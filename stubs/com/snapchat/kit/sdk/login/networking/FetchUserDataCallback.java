// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk.login.networking;

import com.snapchat.kit.sdk.login.models.UserDataResponse;

public interface FetchUserDataCallback {
    void onSuccess(UserDataResponse userDataResponse);

    void onFailure(boolean isNetworkError, int statusCode);
}
