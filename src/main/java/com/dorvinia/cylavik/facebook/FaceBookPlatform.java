/*
 * Wraps Facebook SDK login for the shared third-party platform layer. initPlatform configures the
 * LoginManager and registers one callback on a CallbackManager, and authorize starts login with
 * email and public_profile read permissions. The host activity must forward its results through
 * onActivityResult so the SDK can reach that callback. On success, a Graph /me request fetches the
 * profile, stores it with the token via putData and reports to the callback given to authorize;
 * cancel and errors go to the same callback. getFacebookUserPicture separately resolves a profile
 * picture URL, while doShare and the display getters do nothing or return null or 0.
 */
package com.dorvinia.cylavik.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dorvinia.cylavik.share.base.platforms.BaseThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FaceBookPlatform extends BaseThirdPlatform {

    /**
     * Set only in initPlatform, so removeAccount and authorize need initPlatform to have run first
     * or they throw NullPointerException.
     */
    private LoginManager loginManager;
    private CallbackManager callbackManager;
    /**
     * Holds the callback from the latest authorize call; every result branch checks it for null in
     * case authorize never ran.
     */
    private IThirdPlatformManager.OnAuthorizeCallback authorizeCallback;

    /**
     * Read permissions requested at login; initPlatform appends to this list on each call.
     */
    private List<String> permissions = new ArrayList<>();

    @Override
    public void initPlatform(BaseMember member, int flag) {
        this.member = member;

        loginManager = LoginManager.getInstance();
        // "rerequest" lets the dialog ask again for permissions the user declined earlier, and
        // NATIVE_WITH_FALLBACK uses the Facebook app when available and a web dialog otherwise.
        loginManager.setAuthType("rerequest");
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        permissions.add("email");
        permissions.add("public_profile");
        // Login results reach the callback registered below only when onActivityResult feeds them
        // into this manager.
        callbackManager = CallbackManager.Factory.create();

        loginManager.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogzUtils.setTag("com/dorvinia/cylavik/facebook/FaceBookPlatform$1");
                        LogzUtils.d("FaceBook login getAccessToken:" + loginResult.getAccessToken());
                        // Login success only yields a token; the profile fields come from a
                        // second, asynchronous Graph request, so success is reported from its
                        // completion, not here.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        LogzUtils.setTag("com/dorvinia/cylavik/facebook/FaceBookPlatform$1$1");
                                        LogzUtils.d("FaceBook login GraphRequest request:" + object);
                                        try {
                                            // The Facebook user id is stored under "weibo" and the
                                            // name under "nickname". A response missing id or
                                            // name, or a null object from a failed request, throws
                                            // and is reported as a failure with code "1".
                                            putData("token", loginResult.getAccessToken().getToken());
                                            putData("weibo", (object.getString("id")));
                                            putData("nickname", (object.getString("name")));
                                            if (object.has("picture")) {
                                                putData("icon", (object.getString("picture")));
                                            }
                                            // Only id, name and picture are requested below, so
                                            // gender normally falls back to "-1".
                                            if (object.has("user_gender")) {
                                                putData("gender", (object.getString("user_gender")));
                                            } else {
                                                putData("gender", "-1");
                                            }
                                            if (authorizeCallback != null) {
                                                authorizeCallback.onAuthorizeSucceeded(getId());
                                            }
                                        } catch (Exception e) {
                                            LogzUtils.setTag("com/dorvinia/cylavik/facebook/FaceBookPlatform$1$1");
                                            LogzUtils.e(e);
                                            if (authorizeCallback != null) {
                                                authorizeCallback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(e, e.getMessage(), "1"));
                                            }
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Limits the /me response to these three fields.
                        parameters.putString("fields", "id,name,picture");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // A user cancel is reported through its own method rather than as a
                        // failure.
                        if (authorizeCallback != null) {
                            authorizeCallback.onAuthorizeCanceled(getId());
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (authorizeCallback != null) {
                            // SDK login errors carry code "0", which sets them apart from the
                            // profile-parsing failures that carry "1".
                            authorizeCallback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(error, error.toString(), "0"));
                            LogzUtils.setTag("com/dorvinia/cylavik/facebook/FaceBookPlatform$1");
                            LogzUtils.e("FaceBook" + " login exception:" + error);
                        }
                    }
                });
    }

    @Override
    public void removeAccount(Activity currentActivity, boolean shouldOffset, boolean isThread) {
        super.removeAccount(currentActivity, shouldOffset, isThread);
        // After the base class removes the account, this also clears the SDK's current login.
        loginManager.logOut();
    }

    /**
     * No client app or client-based sharing is offered here; this check and the next two all
     * answer false.
     */
    @Override
    public boolean isClientInstalled() {
        return false;
    }

    @Override
    public boolean isClientSupported() {
        return false;
    }

    @Override
    public boolean isUseClientToShare() {
        return false;
    }

    @Override
    public boolean canAuthorize() {
        return true;
    }

    @Override
    public boolean authorize(
            Activity activity,
            IThirdPlatformManager.OnAuthorizeCallback callback) {
        // Keeps the callback for the later result, then starts SDK login. Returning true means
        // only that the flow started; the outcome comes through onActivityResult.
        authorizeCallback = callback;
        loginManager.logInWithReadPermissions(activity, permissions);
        return true;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        // Stays false, because setCanCallAuthorizeCallback ignores its argument.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on without checking requestCode; the CallbackManager itself picks
        // out the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void doShare(Activity activity, HashMap<String, String> shareData) {

    }

    @Override
    protected void saveAccountData() {

    }

    /**
     * Empty; authorization results arrive through onActivityResult instead.
     */
    @Override
    public void authorizeCallback(
            Activity activity,
            IThirdPlatformManager.OnAuthorizeCallback callback,
            int requestCode,
            int resultCode,
            Intent data) {

    }

    @Override
    public void setCanCallAuthorizeCallback(boolean can) {

    }


    /**
     * No name, text or icon resources are supplied for this platform; these getters return null or
     * 0.
     */
    @Override
    public String getClientName() {
        return null;
    }

    @Override
    public int iconfontResId() {
        return 0;
    }

    @Override
    public int icColorResId() {
        return 0;
    }

    @Override
    public int drawableResId() {
        return 0;
    }

    @Override
    public String getShowText() {
        return null;
    }

    /**
     * 定义get Facebook 用户头像回调
     */
    public void getFacebookUserPicture(String id, String width, String height, final IThirdPlatformManager.IFaceBookUserImageCallBack callback) {
        Bundle parameters = new Bundle(); //设置参数
        // redirect=false makes Graph answer with JSON whose data.url holds the picture address,
        // instead of returning the image itself.
        parameters.putBoolean("redirect", false);
        parameters.putString("height", height);
        parameters.putString("type", "normal");
        parameters.putString("width", width);
        // Uses the SDK's current access token, so a Facebook login must have happened first. For
        // example, id "123" with width and height "200" requests /123/picture at that size.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + id + "/picture",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        // A null response, a Graph error or missing JSON each report a failure and
                        // stop.
                        if (response == null) {
                            callback.onFailed("Get picture failed");
                            return;
                        }
                        FacebookRequestError facebookRequestError = response.getError();
                        if (facebookRequestError != null) {
                            callback.onFailed(facebookRequestError.getErrorMessage());
                            return;
                        }
                        JSONObject myPicJsonObject = response.getJSONObject();
                        if (myPicJsonObject == null) {
                            callback.onFailed("Get picture failed");
                            return;
                        }
                        // Stays empty when data has no url, and the empty string is then passed to
                        // onCompleted.
                        String userPicUrl = "";
                        try {
                            JSONObject data = myPicJsonObject.getJSONObject("data");
                            if (data.has("url")) {
                                userPicUrl = data.getString("url");
                                // The URL is URL-encoded as UTF-8, so callers receive the encoded
                                // form and must decode it before using it as an address.
                                userPicUrl = URLEncoder.encode(userPicUrl, "UTF-8");
                            }
                        } catch (Exception e) {
                            callback.onFailed(e.getStackTrace().toString());
                        }
                        callback.onCompleted(userPicUrl);
                    }
                });
        request.executeAsync();
    }
}
