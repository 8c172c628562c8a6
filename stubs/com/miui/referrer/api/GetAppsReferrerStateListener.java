// Stand-in for Xiaomi's GetApps install referrer library (com.miui.referrer:homereferrer), which no
// registry here serves: only the listener that AppsFlyer's init implements. A JVM verifies the
// AppsFlyer class that names it when init runs; with no GetAppsReferrerClient present AppsFlyer
// skips the GetApps referrer, as on a device without the library.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
