package com.dorvinia.squeak.push;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services that a test switches on after the app's start (Robolectric's device has none). The
 * start runs as without them: with them it would ask Firebase for tokens, and Robolectric does not run the
 * manifest's FirebaseInitProvider that makes the FirebaseApp.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServicesLater {

    static volatile boolean available;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
