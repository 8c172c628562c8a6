/*
 * Gathers device facts into a caller-supplied JSONObject: locale, root check, product and model
 * names, hardware presence flags, Android ID, a four-letter camera and sensor code, boot clocks
 * and a local IPv4 address. fillDeviceInfo is the only entry point; it calls each private probe in
 * turn and writes its result under a fixed key. The probes share no state, and most of them read
 * system services through ApplicationContext.
 */
package com.dorvinia.lizhi.clientdata.intl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;

import com.dorvinia.cylavik.permission.LzPermission;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

class BaseInfo {

    /**
     * Walks every network interface in enumeration order and returns the first IPv4 address that
     * is not loopback, as dotted text.
     */
    private String getIpAddressString() {

        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }

        } catch (SocketException ex) {
            LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/BaseInfo");
            LogzTagUtils.e(ex);
        }
        // Used both when no interface has a non-loopback IPv4 address and when the enumeration
        // throws SocketException, so callers always get a parsable address.
        return "127.0.0.1";
    }

    /**
     * True whenever the platform reports a default Bluetooth adapter; it does not check whether
     * the adapter is switched on.
     */
    private boolean hasBt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        return true;
    }

    /**
     * Only tests that the location system service can be obtained; it does not check for a GPS
     * provider or whether location is enabled.
     */
    private boolean hasGps() {

        LocationManager lm = (LocationManager) ApplicationContext.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return true;
    }

    /**
     * Only tests that the sensor service exists, so it says nothing about a gravity sensor.
     */
    private boolean hasSensor() {
        SensorManager sm = (SensorManager) ApplicationContext.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return false;
        }
        return true;
    }

    /**
     * Without ACCESS_NETWORK_STATE the answer is false rather than an exception, so the "havewifi"
     * key is still written.
     */
    @SuppressLint("MissingPermission")
    private boolean hasWifi() {
        if (!LzPermission.hasPermissions(ApplicationContext.getContext(),
                Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        ConnectivityManager connManager = (ConnectivityManager) ApplicationContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when the currently active connection is Wi-Fi; a device with Wi-Fi hardware
        // but on mobile data, or offline, gives false.
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * Checks five fixed locations for a file named su and returns true at the first one that
     * exists; any other location is not checked.
     */
    private boolean isRoot() {
        File f = new File("/system/bin/su");
        if (f != null && f.exists()) {
            return true;
        }
        f = new File("/data/local/xbin/su");
        if (f != null && f.exists()) {
            return true;
        }
        f = new File("/data/local/bin//su");
        if (f != null && f.exists()) {
            return true;
        }
        f = new File("/system/sd/xbin/su");
        if (f != null && f.exists()) {
            return true;
        }
        f = new File("/system/xbin/su");
        if (f != null && f.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Builds a four-character code, each character "Y" or "N": back camera, front camera,
     * accelerometer, proximity sensor. For example, a phone with both cameras and an accelerometer
     * but no proximity sensor yields "YYYN".
     */
    private String sensor() {
        String cameraPre = "N";
        String cameraY = "N";
        String phoneStateY = "N";
        String sensorY = "N";
        // Uses the camera2 service on Lollipop and later, and the older Camera API below it; both
        // branches set the same two flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraManager manager = ((CameraManager) ApplicationContext.getContext().getSystemService(Context.CAMERA_SERVICE));
            try {
                String[] cameraIdList = manager.getCameraIdList();
                // An exception for any camera ends the loop, but flags already set to "Y" are
                // kept.
                for (String cameraId : cameraIdList) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing == CameraCharacteristics.LENS_FACING_BACK) {// 0：前置摄像头 1：后置摄像头
                        cameraPre = "Y";
                    }
                    if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        cameraY = "Y";
                    }
                }

            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/BaseInfo");
                LogzTagUtils.e(e);
            }

        } else {
            try {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 0:后置 1：前置
                        cameraPre = "Y";
                    }
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraY = "Y";
                    }
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/BaseInfo");
                LogzTagUtils.e(e);
            }
        }
        // Sensor checks run after the camera block whatever its outcome, so a camera failure does
        // not hide the sensor flags.
        SensorManager sensorManager = (SensorManager) ApplicationContext.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            phoneStateY = "Y";
        }

        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            sensorY = "Y";
        }
        return cameraPre + cameraY + phoneStateY + sensorY;
    }

    /**
     * Keys are written in a fixed order; if a probe throws, the remaining keys are skipped, and
     * those already put stay in the object.
     */
    void fillDeviceInfo(JSONObject json) {
        try {
            json.put("language", Locale.getDefault().getLanguage());
            json.put("isRooted", isRoot());
            json.put("modulename", Build.PRODUCT);
            json.put("devicename", (Build.MANUFACTURER + " ") + Build.MODEL);
            json.put("havebt", hasBt());
            json.put("havewifi", hasWifi());
            json.put("havegps", hasGps());
            json.put("havegravity", hasSensor());
            json.put("androidId", Util.getAndroidId(ApplicationContext.getContext()));
            json.put("country", Locale.getDefault().getCountry());
            json.put("sensor", sensor());
            json.put("brand", Build.BRAND);
            // uptimeMillis stops while the device is in deep sleep and elapsedRealtime does not,
            // so the two differ by the total sleep time since boot.
            json.put("uptimeMillis", SystemClock.uptimeMillis());
            json.put("elapsedRealtime", SystemClock.elapsedRealtime());
            json.put("localIpAddress", getIpAddressString());
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/BaseInfo");
            LogzTagUtils.d(e);
        }
    }
}
