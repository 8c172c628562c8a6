// Stand-in for the Facebook Login SDK (com.facebook.android:facebook-login), a sign-in service:
// the method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
