// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), a sign-in service:
// the result of a login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
