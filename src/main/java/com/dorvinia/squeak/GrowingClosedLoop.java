package com.dorvinia.squeak;

/**
 * The growth loop: the ad source an install came from (AppsFlyer's media source), until the main
 * screen has reported it to the server.
 */
public class GrowingClosedLoop {

    private static final GrowingClosedLoop INSTANCE = new GrowingClosedLoop();

    private volatile String adSource;

    private GrowingClosedLoop() {
    }

    public static GrowingClosedLoop getInstance() {
        return INSTANCE;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }
}
