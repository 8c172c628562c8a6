// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), a sign-in service:
// how the login dialog is shown.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, NATIVE_ONLY, KATANA_ONLY, WEB_ONLY, DIALOG_ONLY
}
