// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry serves.
// No device-fingerprint service runs here, so no device id has been issued: getDeviceId answers
// an empty string and callers fall back to the id they stored.
package com.ishumei.smantifraud;

import android.content.Context;

public class SmAntiFraud {

    private static SmOption option;

    /** The SDK's settings: the organization the device ids are issued to. */
    public static class SmOption {
        private String organization;

        public void setOrganization(String organization) {
            this.organization = organization;
        }
    }

    /** Keeps the settings; with no fingerprint service nothing is sent. */
    public static void create(Context context, SmOption smOption) {
        option = smOption;
    }

    public static String getDeviceId() {
        return "";
    }
}
