package com.dorvinia.cylavik.plugin.imagepicker.utils;

import android.content.Context;
import android.hardware.Camera;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

/**
 * The image picker's view of the application: its context (the one ApplicationContext.init set
 * at process start) and whether the camera can be opened right now.
 */
public class ApplicationUtil {

    public static Context getContext() {
        return ApplicationContext.getContext();
    }

    /**
     * Opens the back camera once and releases it; false when another app holds it, the permission
     * is missing or the device has none.
     */
    public static boolean isCameraUsable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
