/*
 * Implements Google sign-in for the shared third-party platform layer. initPlatform builds a
 * GoogleSignInClient that requests an ID token and email, and authorize launches the sign-in
 * screen under RC_SIGN_IN. The host activity must then pass the result to onActivityResult, which
 * stores the account's token, id, display name and photo URL with putData and tells the callback
 * from authorize about success or failure. removeAccount also revokes access, and
 * getGooglUserPicture rewrites a photo URL to a requested size.
 */
package com.dorvinia.cylavik.google;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.share.base.platforms.BaseThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.HashMap;

public class GooglePlatform extends BaseThirdPlatform implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code that marks the sign-in result; onActivityResult ignores every other code.
     */
    private static final int RC_SIGN_IN = 9001;
    private IThirdPlatformManager.OnAuthorizeCallback authorizeCallback;

    //Google登录客户端
    private GoogleSignInClient googleSignInClient;

    @Override
    public void initPlatform(BaseMember member, int flag) {
        this.member = member;

        //Google登录配置
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(member.appKey)
                .requestEmail()
                .build();
        // requestIdToken above takes member.appKey as the server's OAuth client id, so getIdToken
        // returns a token only when that value is a valid client id for this app.
        googleSignInClient = GoogleSignIn.getClient(ApplicationContext.getContext(), gso);
    }

    @Override
    public void removeAccount(Activity currentActivity, boolean run, boolean showLoading) {
        super.removeAccount(currentActivity, run, showLoading);
        // Revokes the app's Google grant rather than only signing out, so the next sign-in asks
        // for consent again.
        googleSignInClient.revokeAccess();
    }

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
    public boolean authorize(final Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
        authorizeCallback = callback;
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result arrives only through onActivityResult, so returning true means the flow
        // started, not that sign-in succeeded.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        return true;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in fails or is cancelled, and its status
            // code goes into the error text; for example, status 7 gives "GoogleErrCode:7".
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                LogzUtils.setTag("com/dorvinia/cylavik/google/GooglePlatform");
                LogzUtils.d("Google login account:" + account);
                // Uses the same keys as the Facebook login: the Google account id goes under
                // "weibo", and gender is always "-1" because the account carries none.
                putData("token", account.getIdToken());
                putData("weibo", (account.getId()));
                putData("nickname", (account.getDisplayName()));
                putData("icon", account.getPhotoUrl());
                putData("gender", "-1");
                if (authorizeCallback != null) {
                    authorizeCallback.onAuthorizeSucceeded(getId());
                }
            } catch (ApiException e) {
                LogzUtils.setTag("com/dorvinia/cylavik/google/GooglePlatform");
                LogzUtils.d("Google login ApiException:" + e);
                if (authorizeCallback != null) {
                    authorizeCallback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(e,
                            "GoogleErrCode:" + e.getStatusCode(), "0"));
                }
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/google/GooglePlatform");
                LogzUtils.d("Google login Exception:" + e);
                if (authorizeCallback != null) {
                    authorizeCallback.onAuthorizeFailed(getId(), new IThirdPlatformManager.AuthorizeError(e,
                            e.getMessage(), "0"));
                }
            }
        }
    }

    @Override
    public int drawableResId() {
        return 0;
    }

    @Override
    public String getClientName() {
        return "Google";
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
    protected void doShare(Activity activity, HashMap<String, String> shareData) {

    }

    @Override
    protected void saveAccountData() {

    }

    /**
     * Empty; sign-in results are handled in onActivityResult.
     */
    @Override
    public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getShowText() {
        return null;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean can) {

    }

    /**
     * Empty listener method required by the implemented interface.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * photoUrl must not be null, because equals is called on it; an empty string is reported
     * through onFailed.
     */
    public void getGooglUserPicture(final String photoUrl, final int size, IThirdPlatformManager.IGoogleUserImageCallBack callBack) {
        if (!photoUrl.equals("")) {
            // Replaces every size segment such as "s96-c" with the requested one, so size 200
            // turns ".../s96-c/photo.jpg" into ".../s200-c/photo.jpg". A URL without such a
            // segment passes through unchanged.
            Uri photo = Uri.parse(photoUrl.replaceAll("s[0-9]+-c", "s" + size + "-c"));
            callBack.onCompleted(photo);
        } else {
            callBack.onFailed("photoUrl is null");
        }

    }
}
