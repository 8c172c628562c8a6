// Stands in for the GrowingIO Android SDK (com.growingio.android:vds-android-agent, not served by any
// registry): an analytics service, so nothing is sent; the instance keeps its configuration and user
// id and logs each tracked event.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

public class GrowingIO {

    private static final String TAG = "GrowingIO";
    private static final GrowingIO sInstance = new GrowingIO();

    private Configuration mConfiguration;
    private String mUserId;

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        sInstance.mConfiguration = configuration;
        return sInstance;
    }

    public static GrowingIO getInstance() {
        return sInstance;
    }

    public GrowingIO setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public GrowingIO clearUserId() {
        mUserId = null;
        return this;
    }

    public void track(String eventId) {
        track(eventId, null);
    }

    public void track(String eventId, JSONObject variables) {
        Log.d(TAG, "track " + eventId + " " + variables + " user=" + mUserId
                + " channel=" + (mConfiguration == null ? null : mConfiguration.channel));
    }
}
