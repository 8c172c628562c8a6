package com.zentezo.component.push;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services that a test switches on (Robolectric's device has none, so FCM would report "not
 * supported"). An app's start runs without them: with them it would ask Firebase for tokens, and Robolectric
 * does not run the manifest's FirebaseInitProvider that makes the FirebaseApp.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    public static volatile boolean available;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return available ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
