// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry serves.
// No device-fingerprint service runs here, so no device id has been issued: getDeviceId answers
// an empty string and callers fall back to the id they stored.
package com.ishumei.smantifraud;

public class SmAntiFraud {

    public static String getDeviceId() {
        return "";
    }
}
