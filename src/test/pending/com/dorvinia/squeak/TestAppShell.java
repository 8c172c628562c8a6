package com.dorvinia.squeak;

import static org.robolectric.Shadows.shadowOf;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;

/**
 * Robolectric's stand-in for the manifest's AppShell in every test (a class named Test + the
 * Application's name). Robolectric hands a bound service's connection a null binder unless it
 * binds real services: with robolectric.bindRealServices the start's bind creates the app's own
 * service (the long connection's QuasaFenSvcNative) and hands over its binder. The network
 * settings point at the test server on this machine, before the start and again after it (the
 * start writes its own env configuration). As on a device without Google Play services, the
 * advertising id service cannot be bound.
 * Not yet working (README, start: "Not in the build"): Robolectric's RealBoundServices lock deadlocks
 * with QuasaFenSvcProxy's worker thread binding at the same time.
 */
public class TestAppShell extends AppShell {

    @Override
    public void onCreate() {
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        configureNetwork();
        super.onCreate();
        configureNetwork();
    }

    private static void configureNetwork() {
        try {
            LongLinkTestServer.configure();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
