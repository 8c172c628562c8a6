// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), a sign-in service:
// the error of a Graph request.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
