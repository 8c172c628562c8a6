// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), a sign-in service:
// who sees what the app posts.
package com.facebook.login;

public enum DefaultAudience {
    NONE, ONLY_ME, FRIENDS, EVERYONE
}
