/*
 * Collects device, app, network and hardware facts for the surrounding SDK, each through its own
 * static call that returns a plain string, number or flag. Failures are usually turned into a
 * return value instead of a thrown exception: the sentinel strings UNKNOWN, EXCEPTION and
 * NOPERMISSION, or the numbers -1 and -2. Lookups that need a runtime permission ask
 * checkPermission first and bail out early when it says no. Several readers parse kernel files
 * under /proc and /sys or run cat as a subprocess. The only shared state is the storage receiver
 * that registerStorage attaches to the application context.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.PermissionChecker;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Util {
    /**
     * Sentinel strings returned in place of a real value: UNKNOWN when the platform gave nothing,
     * EXCEPTION when the lookup threw, NOPERMISSION when checkPermission refused. Callers compare
     * against these constants to tell a real value from a failure.
     */
    static public final String UNKNOWN = "UNKNOWN";
    static public final String EXCEPTION = "EXCEPTION";
    static public final String NOPERMISSION = "NOPERMISSION";
    static public final String DEFAULT_SERIAL = "0123456789ABCDEF";
    static public final String DEFAULT_MAC = "020000000000";
    static public final String DEFAULT_ZERO = "000000000000000";

    /**
     * Returns a short name for the current screen: an Activity context gives its local class name
     * directly; any other context falls back to the top task's component; a null context or a
     * failed fallback yields the empty string.
     */
    public static String getActivityName(Context context) {
        String ret = "";
        if (context == null)
            return ret;
        if (context instanceof Activity) {
            return ((Activity) context).getLocalClassName();
        }
        // This path needs GET_TASKS, so a null component here almost always means the permission
        // check inside getComponent failed, which is what the log line reports.
        ComponentName cn = getComponent(context);
        if (cn != null)
            return cn.getShortClassName();
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzUtils.e("lost permission android.permission.GET_TASKS", new Object[0]);
        return ret;
    }

    /**
     * Returns the top activity of the most recent task, or null when the context is null,
     * GET_TASKS is not granted, or no task is reported.
     */
    static public ComponentName getComponent(Context context) {
        ComponentName rtn = null;
        ActivityManager am = null;
        List<RunningTaskInfo> info = null;
        String[] needPermission = {"android.permission.GET_TASKS"};

        if (!checkPermission(context, needPermission[0])) {
            return rtn;
        }

        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for at most one task keeps the list to the foreground task, so index 0 is the
        // only entry read.
        info = am.getRunningTasks(1);
        if (info == null || info.size() <= 0)
            return rtn;
        rtn = info.get(0).topActivity;
        return rtn;
    }

    /**
     * True only when the permission is granted to this app; a null context returns false before
     * PermissionChecker is consulted, so every caller can pass a possibly null context through
     * here.
     */
    static public boolean checkPermission(Context context, String permission) {
        boolean rtn = false;

        if (context == null)
            return rtn;
        // PermissionChecker also reports app-op denials, not just the manifest grant; only
        // PERMISSION_GRANTED maps to true and every other code falls into the default branch.
        int permissionCheck = PermissionChecker.checkSelfPermission(context, permission);
        switch (permissionCheck) {
            case PermissionChecker.PERMISSION_GRANTED: {
                rtn = true;
                break;
            }
            default: {
                rtn = false;
                break;
            }
        }

        return rtn;
    }

    static public long curTimeFromBoot() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Expects a value taken earlier from curTimeFromBoot; both ends use the boot clock, so the
     * result is unaffected by wall-clock changes. Example: created at 5000, now 8000, result 3000
     * ms.
     */
    static public long intervalByBoot(long createMillis) {
        return SystemClock.elapsedRealtime() - createMillis;
    }

    static public long curTimeInSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Expects a value from curTimeInSecond; both ends are whole wall-clock seconds, so a user
     * clock change can make the interval jump or go negative.
     */
    static public long intervalBySysInSecond(long currentSecond) {
        return curTimeInSecond() - currentSecond;
    }

    static public long curTime() {
        return System.currentTimeMillis();
    }

    static public String getTime() {
        return getTime(System.currentTimeMillis());
    }

    /**
     * Formats milliseconds since the epoch as a 19-character "yyyy-MM-dd HH:mm:ss" string in the
     * device's default time zone and locale.
     */
    static public String getTime(long time) {
        Date date = new Date(time);
        // A new formatter per call because SimpleDateFormat keeps mutable state and must not be
        // shared between threads without locking.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * True only when an active network exists, reports itself available, and its type name is
     * exactly "WIFI"; a missing permission or no active network gives false.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    static public boolean isNetworkTypeWifi(Context context) {
        boolean rtn = false;
        Context threadContext = context;
        String[] needPermission = {"android.permission.INTERNET"};
        ConnectivityManager cm = null;
        NetworkInfo info = null;

        if (!checkPermission(threadContext, needPermission[0]))
            return rtn;
        cm = (ConnectivityManager) threadContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        if (info != null && info.isAvailable())
            rtn = info.getTypeName().equals("WIFI") ? true : false;
        return rtn;
    }

    /**
     * Unlike isNetworkTypeWifi this scans every network the connectivity service knows, not only
     * the active one, and returns true on the first WIFI entry that is connected.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    static public boolean isWiFiActive(Context context) {

        String[] needPermission = {"android.permission.ACCESS_NETWORK_STATE"};
        Context threadContext = context;
        if (!checkPermission(threadContext, needPermission[0]))
            return false;

        boolean state = false;
        NetworkInfo[] networks = null;
        // Get Connectivity Manager
        ConnectivityManager cm = (ConnectivityManager) threadContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Get the network info
        if (cm != null) {
            networks = cm.getAllNetworkInfo();

            if (networks != null) {
                // Get Wifi status from the info
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo network = networks[i];

                    // A Wi-Fi entry that exists but is not connected is skipped, so the loop keeps
                    // looking at later entries.
                    if (network.getTypeName().equals("WIFI")) {
                        if (network.isConnected()) {
                            state = true;
                            break;
                        }
                    }
                }
            }
        }
        return state;
    }


    /**
     * True only when the active network is both available and connected; a missing permission, no
     * connectivity service or no active network gives false.
     */
    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    static public boolean isNetworkAvailable(Context context) {
        Context threadContext = context;
        String[] needPermission = {"android.permission.INTERNET"};
        NetworkInfo info = null;
        ConnectivityManager cm = null;
        boolean rtn = false;

        if (!checkPermission(threadContext, needPermission[0])) {
            return rtn;
        }
        cm = (ConnectivityManager) threadContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        if (info != null)
            rtn = info.isAvailable() && info.isConnected();
        return rtn;
    }

    /**
     * Returns "wifi" for a Wi-Fi network, a radio technology label for a mobile network,
     * NOPERMISSION without ACCESS_NETWORK_STATE, and UNKNOWN when there is no active network or
     * the network is neither Wi-Fi nor mobile.
     */
    @SuppressLint("MissingPermission")
    static public String getNetWorkType(Context context) {
        String rtn = UNKNOWN;
        Context threadContext = context;
        if (!checkPermission(threadContext, "android.permission.ACCESS_NETWORK_STATE")) {
            rtn = NOPERMISSION;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) threadContext.getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager cm = (ConnectivityManager) threadContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;

            if (cm != null) {
                info = cm.getActiveNetworkInfo();
            }
            // rtn still holds UNKNOWN here, so no active network returns UNKNOWN.
            if (info == null)
                return rtn;
            if (info.getType() != ConnectivityManager.TYPE_WIFI) {
                // Ethernet, VPN and other non-mobile types, and a missing telephony service, all
                // end here with UNKNOWN.
                if (info.getType() != ConnectivityManager.TYPE_MOBILE || telephonyManager == null)
                    return UNKNOWN;
                // Each code is tested in its own if, so a code with no matching test leaves rtn at
                // UNKNOWN. The raw values 4, 2 and 3 are compared as literals and labeled CDMA,
                // EDGE and UMTS.
                int networkType = telephonyManager.getNetworkType();
                if (networkType == 4)
                    rtn = "CDMA";
                if (networkType == 2)
                    rtn = "EDGE";
                if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    rtn = "EVDO_0";
                if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A)
                    rtn = "EVDO_A";
                if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT)
                    rtn = "1xRTT";
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS)
                    rtn = "GPRS";
                if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA)
                    rtn = "HSDPA";
                if (networkType == TelephonyManager.NETWORK_TYPE_HSPA)
                    rtn = "HSPA";
                if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA)
                    rtn = "HSUPA";
                if (networkType == 3)
                    rtn = "UMTS";
                if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD)
                    rtn = "eHRPD";
                if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_B)
                    rtn = "EVDO_B";
                if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP)
                    rtn = "HSPA+";
                if (networkType == TelephonyManager.NETWORK_TYPE_IDEN)
                    rtn = "iDen";
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE)
                    rtn = "LTE";
            } else {
                rtn = "wifi";
            }
        }
        return rtn;
    }

    /**
     * Reads the UMS_APPKEY entry from the application's manifest meta-data; a null context, a
     * missing entry, or any lookup failure returns the empty string.
     */
    static public String getAppKey(Context context) {
        String rtn = "";
        String appKey = "UMS_APPKEY";
        ApplicationInfo info = null;
        Bundle metaInfo = null;
        String temp = null;
        if (context == null)
            return rtn;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the stored value is not a string, so a key
            // declared with a purely numeric value in the manifest is parsed as a number and
            // yields the empty string.
            if (info != null && (metaInfo = info.metaData) != null && (temp = metaInfo.getString(appKey)) != null)
                rtn = temp;
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * Build.BRAND is a static field, so the catch is a guard only; the value read is logged before
     * being returned.
     */
    static public String getBrand() {
        String rtn = EXCEPTION;
        try {
            rtn = Build.BRAND;
        } catch (Exception e) {
            rtn = EXCEPTION;
        }
        Object[] args = {rtn};
        LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzTagUtils.i("getBrand:%s", args);
        return rtn;
    }

    public static String getModel() {
        String rtn = EXCEPTION;

        try {
            rtn = Build.MODEL;
        } catch (Exception e) {
            rtn = EXCEPTION;
        }

        Object[] args = {rtn};
        LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzTagUtils.i("getModel:%s", args);
        return rtn;

    }

    /**
     * On API 26 and above the serial comes from Build.getSerial, which throws a SecurityException
     * without phone-state permission; that exception is caught and returned as EXCEPTION.
     */
    static public String getSerial() {
        String rtn = EXCEPTION;

        try {
            // Below API 26 the static Build.SERIAL field is read instead, which needs no
            // permission.
            if (Build.VERSION.SDK_INT >= 26) {
                rtn = Build.getSerial();
            } else {
                rtn = Build.SERIAL;
            }
        } catch (Exception e) {
            rtn = EXCEPTION;
        }

        Object[] args = {rtn};
        LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzTagUtils.i("getSerial:%s", args);
        return rtn;
    }

    /**
     * Returns the manifest versionName, or EXCEPTION when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = EXCEPTION;
        // The package manager is fetched outside the try, so a null context throws here instead of
        // returning EXCEPTION.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Returns the integer versionCode, or -2 when any step throws, including a null context,
     * because every call sits inside the try.
     */
    public static int getAppVersion(Context context) {
        int rtn = -2;
        PackageManager pm = null;
        PackageInfo pi = null;
        try {
            pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            rtn = pi.versionCode;
        } catch (Exception e) {
        }
        return rtn;
    }

    /**
     * True only when external storage is mounted and its root directory both exists and is
     * writable; any exception is logged and gives false.
     */
    public static boolean canWriteExternal() {
        boolean rtn = false;
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                return rtn;
            File sdcardPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            return sdcardPath.exists() && sdcardPath.canWrite();
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.e(e);
            return rtn;
        }
    }

    /**
     * Returns the secure-settings Android ID; an empty or null result becomes UNKNOWN, a thrown
     * lookup becomes EXCEPTION, and the final value is logged.
     */
    static public String getAndroidId(Context context) {
        String rtn = null;
        try {
            rtn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (isEmpty(rtn))
                rtn = UNKNOWN;
        } catch (Exception e) {
            rtn = EXCEPTION;
        }
        if (rtn == null)
            rtn = UNKNOWN;
        Object[] args = {rtn};
        LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzTagUtils.i("getAndroidId:%s", args);
        return rtn;
    }

    /**
     * Returns the telephony device ID when READ_PHONE_STATE is granted, NOPERMISSION otherwise,
     * UNKNOWN when the service is missing or returns null, and EXCEPTION when the call throws,
     * such as with a SecurityException.
     */
    static public String getImei(Context context) {
        String rtn = null;
        try {
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    rtn = telephonyManager.getDeviceId();
                } else {
                    rtn = UNKNOWN;
                }
            } else {
                rtn = NOPERMISSION;
            }
        } catch (Exception e) {
            rtn = EXCEPTION;
        }
        if (rtn == null)
            rtn = UNKNOWN;
        Object[] args = {rtn};
        LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzTagUtils.i("getImei:%s", args);
        return rtn;
    }

    /**
     * First tries the Wi-Fi service's MAC address, then falls back to reading the eth0 interface
     * file. Missing permission or an empty Wi-Fi result sends it to the fallback; the fallback's
     * failure gives EXCEPTION.
     */
    @SuppressLint("MissingPermission")
    static public String getMac(Context context) {
        String mac = null;
        boolean checkResult = false;
        checkResult = Util.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
        if (checkResult) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = null;

                if (wifi != null) {
                    info = wifi.getConnectionInfo();
                    if (info != null)
                        mac = info.getMacAddress();
                    else
                        mac = UNKNOWN;
                } else {
                    mac = UNKNOWN;
                }
            } catch (Exception e) {
                mac = UNKNOWN;
            }
        } else {
            mac = NOPERMISSION;
        }
        // UNKNOWN is non-empty, so a missing Wi-Fi service or connection info returns UNKNOWN here
        // without the fallback; only NOPERMISSION, null or an empty string continue below. This
        // early return also skips the log call at the end.
        if (mac != null && !mac.equals(NOPERMISSION) && mac.length() > 0) {
            return mac;
        }
        // fall back to the ethernet interface address
        try {
            char[] rtn = new char[1024];
            StringBuilder sb = new StringBuilder(100);
            // The sysfs file holds the interface address as text followed by a newline; the loop
            // reads it all in chunks of up to 1024 characters.
            BufferedReader in = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            int read;
            while ((read = in.read(rtn)) > 0) {
                sb.append(String.valueOf(rtn, 0, read));
            }
            in.close();
            // Keeps the first 17 characters, the length of six colon-separated hex pairs, which
            // drops the trailing newline. Example: "aa:bb:cc:dd:ee:ff\n" becomes
            // "AA:BB:CC:DD:EE:FF". Content shorter than 17 characters throws and is caught as
            // EXCEPTION.
            mac = sb.substring(0, 17);
            mac = mac.toUpperCase();

        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.e(e);
            mac = EXCEPTION;
        }
        if (mac == null)
            mac = UNKNOWN;

        Object[] args2 = {mac};
        LogzTagUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzTagUtils.i("getMac:%s", args2);
        return mac;
    }

    /**
     * Returns the default locale's country code, which can be the empty string when the locale has
     * no region.
     */
    static public String getCountry() {
        String rtn = null;
        try {
            rtn = Locale.getDefault().getCountry();
        } catch (Exception e) {
            rtn = EXCEPTION;
        }
        return rtn;
    }

    static public String getLanguage() {
        String rtn = null;
        try {
            rtn = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            rtn = EXCEPTION;
        }
        return rtn;
    }

    /**
     * True for null or a zero-length string; whitespace-only strings count as non-empty.
     */
    static public boolean isEmpty(String str) {
        boolean rtn = true;
        if (str == null || str.length() <= 0)
            return rtn;
        else
            rtn = false;
        return rtn;
    }

    /**
     * Maps null to the empty string so callers can concatenate or compare without a null check.
     */
    static public String getString(String str) {
        String rtn = str;
        return null == rtn ? "" : rtn;
    }

    /**
     * A null default adapter means the device has no Bluetooth hardware; no permission is needed
     * just to obtain the adapter.
     */
    static public boolean isHaveBT() {
        boolean rtn = false;
        rtn = BluetoothAdapter.getDefaultAdapter() != null ? true : false;
        return rtn;
    }

    /**
     * True whenever the location system service is returned; no provider, GPS or otherwise, is
     * queried.
     */
    static public boolean isHaveGPS(Context context) {
        boolean rtn = false;
        LocationManager lmanager = null;
        lmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        rtn = lmanager != null ? true : false;
        return rtn;
    }

    /**
     * True whenever the sensor service is returned; which sensors exist is checked only in
     * getSensor.
     */
    static public boolean isHaveGravity(Context context) {
        boolean rtn = false;
        SensorManager sensorMgr = null;

        sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rtn = (sensorMgr != null) ? true : false;

        return rtn;
    }

    /**
     * Returns -1 when there is no telephony service, -2 when getPhoneType throws, and otherwise
     * the platform's phone type constant.
     */
    static public int getPhoneType(Context context) {
        int rtn = -1;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            rtn = -2;
            try {
                rtn = telephonyManager.getPhoneType();
            } catch (Exception e) {
            }
        }

        return rtn;
    }

    /**
     * Returns the subscriber ID when READ_PHONE_STATE is granted, NOPERMISSION otherwise, UNKNOWN
     * for a missing service or a null ID, and EXCEPTION when the call throws.
     */
    static public String getImsi(Context context) {
        String rtn = null;
        String[] needPermission = {"android.permission.READ_PHONE_STATE"};
        try {
            if (checkPermission(context, needPermission[0])) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (telephonyManager != null) {
                    rtn = telephonyManager.getSubscriberId();
                } else {
                    rtn = UNKNOWN;
                }

                if (rtn == null) {
                    rtn = UNKNOWN;
                }
            } else {
                rtn = NOPERMISSION;
            }
        } catch (Exception e) {
            rtn = EXCEPTION;
        }
        return rtn;
    }

    /**
     * Returns the SIM operator code, UNKNOWN when there is no telephony service, and EXCEPTION
     * when the call throws.
     */
    static public String getSimOperator(Context context) {
        String rtn = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            try {
                rtn = telephonyManager.getSimOperator();
            } catch (Exception e) {
                rtn = EXCEPTION;
            }
        } else {
            rtn = UNKNOWN;
        }
        return rtn;
    }

    /**
     * Builds a descriptive string from the display metrics rather than a parseable value.
     */
    static public String getResolution(Context context) {
        String rtn = null;// in pixel
        DisplayMetrics dm = null;

        dm = context.getResources().getDisplayMetrics();
        float rate = 0.5F;// 直接取0.5倍
        // Float arithmetic gives "1080x1920- densityDpi: 480- rate: 1.125" for a 1080x1920 screen
        // at 480 dpi, since 0.5 × 1080 / 480 = 1.125.
        rtn = dm.widthPixels + "x" + dm.heightPixels + "- densityDpi: " + dm.densityDpi + "- rate: " + rate * dm.widthPixels / dm.densityDpi;
        return rtn;
    }

    /**
     * Returns four characters in the order front camera, back camera, accelerometer, gyroscope,
     * each "Y" or "N", with "X" for a camera side that could not be determined. Example: one back
     * camera with both sensors gives "NYYY". Below SDK 10 the result is the empty string.
     */
    static public String getSensor(Context context) {
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzUtils.d("getSensor start", new Object[0]);
        String cameraFrontSensor;
        String cameraBackSensor;
        Class<?> cameraClass = null;
        int cameraCount;
        SensorManager sensorMgr = null;
        StringBuilder rtn = new StringBuilder();

        // The SDK level is parsed from the string Build.VERSION.SDK; older levels return before
        // any reflection or sensor lookup.
        if (Integer.parseInt(Build.VERSION.SDK) < 10) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.d("getSensor End", new Object[0]);
            return rtn.toString();
        }

        try {
            // The camera count is read through reflection on the static getNumberOfCameras; any
            // failure counts as zero cameras, which reports both sides as "N".
            cameraClass = Class.forName("android.hardware.Camera");
            cameraCount = (Integer) cameraClass.getMethod("getNumberOfCameras").invoke(cameraClass);
        } catch (Exception e) {
            cameraCount = 0;
        }
        if (cameraCount != 0) {

            Class<?> cameraInfoClass = null;
            Object cameraInfo = null;
            Method getCameraInfoMethod = null;
            Field facingField = null;
            Field backField = null;
            Field frontField = null;
            int backOrder = 1;
            int frontOrder = 1;

            // android.hardware.Camera.CameraInfo
            try {
                cameraInfoClass = Class
                        .forName("android.hardware.Camera$CameraInfo");
                cameraInfo = cameraInfoClass.newInstance();
            } catch (Exception e) {

            }
            // The CameraInfo instance and getCameraInfo method must both exist for the loop below
            // to run; if either is missing, both camera sides stay "X".
            if (cameraInfo != null) {
                Method[] methods = cameraClass.getMethods();

                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals("getCameraInfo")) {
                        getCameraInfoMethod = methods[i];
                        break;
                    }

                }
            }
            try {
                if (cameraInfoClass != null) {
                    facingField = cameraInfoClass.getField("facing");
                    backField = cameraInfoClass
                            .getField("CAMERA_FACING_BACK");
                    frontField = cameraInfoClass
                            .getField("CAMERA_FACING_FRONT");
                }
            } catch (Exception e) {
            }
            // "X" marks a camera side that could not be determined
            cameraFrontSensor = "X";
            cameraBackSensor = "X";
            for (int i = 0; i < cameraCount && getCameraInfoMethod != null
                    && cameraInfo != null; i++) {
                try {
                    getCameraInfoMethod.invoke(cameraClass, i, cameraInfo);
                    int facing = facingField.getInt(cameraInfo);
                    int back = backField.getInt(cameraInfo);
                    int front = frontField.getInt(cameraInfo);
                    // Each camera's facing value is compared against the CameraInfo constants read
                    // through reflection, so the comparison never relies on hard-coded numbers.
                    if (facing == back) {
                        cameraBackSensor = "Y";
                        // backOrder and frontOrder stay at 1, so the opposite side is set to "N"
                        // only when the device reports exactly one camera; with two cameras both
                        // sides must be seen to become "Y".
                        if (cameraCount == backOrder) {
                            cameraFrontSensor = "N";
                        }
                    } else if (facing == front) {
                        cameraFrontSensor = "Y";
                        if (cameraCount == frontOrder) {
                            cameraBackSensor = "N";
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else {
            cameraFrontSensor = "N";
            cameraBackSensor = "N";
        }
        // The sensor service is used without a null check, unlike isHaveGravity, so a missing
        // service throws here.
        sensorMgr = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        String accelerometerSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null ? "N" : "Y";
        String gyroscopeSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null ? "N" : "Y";
        rtn.append(cameraFrontSensor).append(cameraBackSensor).append(accelerometerSensor).append(gyroscopeSensor);
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
        LogzUtils.d("getSensor End", new Object[0]);
        return rtn.toString();
    }

    /**
     * True when a running process has exactly the given name; a name starting with ":" is expanded
     * with the package name, e.g. ":push" becomes "com.example.app:push". Any exception, including
     * a null process list, gives false.
     */
    @SuppressLint("MissingPermission")
    static public boolean isProcessRunning(Context pContext, String pProcessName) {
        try {
            // The colon prefix mirrors how private processes are declared in the manifest, whose
            // full runtime name is the package name plus that suffix.
            if (pProcessName.startsWith(":")) {
                pProcessName = pContext.getPackageName() + pProcessName;
            }
            ActivityManager am = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<RunningAppProcessInfo> i = l.iterator();
            RunningAppProcessInfo info;

            while (i.hasNext()) {
                info = i.next();
                if (info != null && info.processName != null && info.processName.equals(pProcessName)) {
                    Object[] args = {pProcessName};
                    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
                    LogzUtils.d("process %s is running", args);
                    return true;
                }
            }

            Object[] args1 = {pProcessName};
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.d("process %s is not running", args1);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns total RAM in megabytes from the first line of /proc/meminfo, or -2 on an I/O
     * failure. Example: "MemTotal: 3809028 kB" gives 3809028 / 1024 = 3719 after integer division.
     */
    static public long getRamSize() {
        long rtn = -2;
        FileReader fr = null;
        BufferedReader br = null;
        String[] info = null;

        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            // Splitting on a colon plus whitespace with a limit of 2 leaves the number and unit in
            // the second element; the unit is then lowercased and removed before parsing.
            info = br.readLine().split(":\\s+", 2);
            rtn = 0;
            if (info.length > 0)
                rtn = Long.parseLong(info[1].toLowerCase().replace("kb", "")
                        .trim()) / 1024L;
            br.close();
            fr.close();
        } catch (IOException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.e(e);
            rtn = -2;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null)
                    fr.close();
            } catch (IOException e) {

            }
        }
        return rtn;
    }

    /**
     * Returns the total size of the data partition in megabytes, or -2 when StatFs fails.
     */
    static public long getRomSize() {
        long rtn = 0;
        File path = null;
        StatFs stat = null;
        long blockSize = 0;
        long blockCount = 0;

        try {
            path = Environment.getDataDirectory();
            stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
            // The locals are long, so the int block size and count are multiplied without int
            // overflow. Example: 4096 × 2,000,000 bytes / 1024 / 1024 gives 7812.
            rtn = blockSize * blockCount / 1024 / 1024;
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.e(e);
            rtn = -2;
        }
        return rtn;
    }

    /**
     * Receives media mounted, unmounted and bad-removal broadcasts once registerStorage has
     * attached it.
     */
    private static final BroadcastReceiver sdcardListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {

            } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {

            }
        }
    };

    /**
     * Registers the storage receiver on the context returned by ApplicationContext.getContext(),
     * so that context must already be available when this runs.
     */
    static public void registerStorage() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);

        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file URI as their data, and an IntentFilter without a matching
        // data scheme does not match intents that have data, so without this line the receiver
        // would get none of them.
        filter.addDataScheme("file");

        ApplicationContext.getContext().registerReceiver(sdcardListener, filter);
    }

    /**
     * True only when external storage is writable and its free space is strictly greater than size
     * bytes; a request equal to the free space returns false.
     */
    static public boolean checkCanSaveSdcard(long size) {
        boolean rtn = false;
        File path = null;
        StatFs stat = null;
        long avaliableSize = 0;

        if (!canWriteExternal())
            return rtn;
        path = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath());
        if (path != null) {
            stat = new StatFs(path.getAbsolutePath());
            // The cast widens the block size before multiplying, so 4096-byte blocks times
            // 1,000,000 free blocks give 4,096,000,000 instead of overflowing int.
            avaliableSize = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            rtn = size < avaliableSize ? true : false;
        }
        return rtn;
    }

    /**
     * Uppercases only the first character; null or empty input gives the empty string, and a
     * string that already starts uppercase is returned unchanged.
     */
    private static String capitalize(String s) {
        if ((s == null) || (s.length() == 0)) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        }
        return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Avoids repeating the maker when the model already begins with it. Example: manufacturer
     * "vendor" with model "Z9" gives "Vendor Z9", and model "vendor Z9" gives "Vendor Z9". The
     * prefix test is case-sensitive.
     */
    static public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns MemTotal, MemFree and Inactive from /proc/meminfo as raw text with their unit, such
     * as "3809028 kB"; an element stays null when its line is absent or the read fails.
     */
    static public String[] getMemory() {
        FileReader fr = null;
        BufferedReader br = null;
        String tmp = null;
        String[] rtn = new String[3];

        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            while ((tmp = br.readLine()) != null) {
                if (tmp.contains("MemTotal:")) {
                    // The substring offsets equal the label lengths: 9 for "MemTotal:", 8 for
                    // "MemFree:", 9 for "Inactive:".
                    rtn[0] = tmp.substring(9).trim();
                } else if (tmp.contains("MemFree:")) {
                    rtn[1] = tmp.substring(8).trim();
                } else if (tmp.contains("Inactive:")) {
                    rtn[2] = tmp.substring(9).trim();
                }
            }
            br.close();
        } catch (IOException e) {

        }
        return rtn;
    }

    /**
     * Finds this process by pid in the running-process list and returns true only when its
     * importance is exactly IMPORTANCE_BACKGROUND; any other importance, or no matching entry,
     * gives false.
     */
    static public boolean isBackground(Context context) {
        int pid = -1;

        pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess != null) {
                if (appProcess.pid == pid) {
                    Object[] args = {appProcess.importance};
                    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
                    LogzUtils.e("appProcess.importance is %d", args);
                    // The break stops the scan after this process is found, since no other entry
                    // can share its pid.
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    static public boolean isEmpty(byte[] arrayByte) {
        if (arrayByte == null || arrayByte.length <= 0)
            return true;
        else
            return false;
    }

    /**
     * Maps a null Integer to 0 instead of throwing on unboxing.
     */
    static public int intValue(Integer i) {
        return i == null ? 0 : i.intValue();
    }

    /**
     * Returns the first non-loopback address found across all interfaces in enumeration order,
     * which may be IPv4 or IPv6; null when none exists or the interfaces cannot be listed.
     */
    static public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> in = NetworkInterface.getNetworkInterfaces(); in.hasMoreElements(); ) {
                NetworkInterface nInt = in.nextElement();
                for (Enumeration<InetAddress> add = nInt.getInetAddresses(); add.hasMoreElements(); ) {
                    InetAddress inetAddress = add.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * cpu实际频率
     */
    static public String getCurCpuFreq() {
        // The file holds cpu0's current frequency in kHz; on failure the result reads "N/A KHZ".
        String result = "N/A";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
        } catch (FileNotFoundException e) {
            Object[] args = new Object[0];
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.e(e, "getCurCpuFreq----exception--", args);
        } catch (IOException e) {
            Object[] args = new Object[0];
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/Util");
            LogzUtils.e(e, "getCurCpuFreq----exception--", args);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result + " KHZ";
    }

    /**
     * cpu 最大频率
     */
    static public String getMaxCpuFreq() {
        String result = "N/A";
        try {
            String[] cmd = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            // Runs cat as a child process instead of opening the file directly and reads its
            // output in 24-byte chunks.
            ProcessBuilder pb = new ProcessBuilder(cmd);
            Process ps = pb.start();
            InputStream is = ps.getInputStream();
            byte[] b = new byte[24];
            result = "";
            while (is.read(b) != -1) {
                result = result + new String(b);
            }
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        // trim drops the newline and the zero bytes left in the unfilled part of the buffer, since
        // String.trim removes every character at or below a space. Example: "1804800\n" read into
        // 24 bytes becomes "1804800 KHZ".
        return result.trim() + " KHZ";
    }

    /**
     * cpu最小频率
     */
    static public String getMinCpuFreq() {
        // Same subprocess read as getMaxCpuFreq, for cpu0's minimum frequency in kHz, with "N/A
        // KHZ" on an I/O failure.
        String result = "N/A";
        try {
            String[] cmd = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            ProcessBuilder pb = new ProcessBuilder(cmd);
            Process ps = pb.start();
            InputStream is = ps.getInputStream();
            byte[] b = new byte[24];
            result = "";
            while (is.read(b) != -1) {
                result = result + new String(b);
            }
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim() + " KHZ";
    }

    /**
     * Returns the value part of the first line of /proc/cpuinfo, or EXCEPTION when the file is
     * empty or unreadable.
     */
    static public String getCpu() {
        String rtn = null;
        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            if (br != null) {
                String name = br.readLine();
                if (name == null) {
                    rtn = EXCEPTION;
                } else {
                    // A first line such as "processor\t: 0" gives "0"; a line with no colon leaves
                    // a single element, so index 1 throws and the catch returns EXCEPTION.
                    rtn = name.split(":\\s+", 2)[1];
                }
            }
        } catch (Exception e) {
            rtn = EXCEPTION;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (fr != null)
                    fr.close();
            } catch (Exception ex) {

            }
        }
        return rtn;
    }

    /**
     * Returns -1 for null or unparsable input, so a caller cannot tell a failed parse from the
     * literal "-1".
     */
    static public long parseLong(String value) {
        long rtn = -1;

        if (value != null) {
            try {
                rtn = Long.parseLong(value);
            } catch (Exception e) {

            }
        }
        return rtn;
    }

    /**
     * Returns four strings: the first and third space-separated words of /proc/version, then the
     * SDK level and release name from Build. Example: "Linux version 4.14.117 ..." gives "Linux"
     * and "4.14.117".
     */
    static public String[] getVersion() {
        String version = "";
        String[] rtn = new String[4];

        try {
            Process process = Runtime.getRuntime().exec("cat /proc/version");
            InputStream is = process.getInputStream();
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir, 8192);
            String tmp = null;

            while ((tmp = br.readLine()) != null)
                version += tmp;
        } catch (IOException e) {

        }
        if (version.length() > 0) {
            // Splitting on single spaces keeps empty tokens between repeated spaces; with fewer
            // than three tokens, elements 0 and 1 stay null.
            String[] verionTmp = version.split(" ");
            if (verionTmp != null && verionTmp.length >= 3) {
                rtn[0] = verionTmp[0];
                rtn[1] = verionTmp[2];
            }
        }
        rtn[2] = Build.VERSION.SDK;
        rtn[3] = Build.VERSION.RELEASE;
        return rtn;
    }

    /**
     * Adds 52 per started 1462-byte chunk of the payload plus a fixed 208. Example: 1462 bytes is
     * one chunk, 1462 + 52 + 208 = 1722; 1463 bytes is two chunks, 1463 + 104 + 208 = 1775. Java
     * integer division truncates toward zero, so 0 still counts one chunk.
     */
    public static int httpReceivePacketRawLen(int iLen) {
        return iLen + (((iLen - 1) / 1462) + 1) * 52 + (40 + 72 + 96);
    }

    /**
     * Same chunk arithmetic as the receive version, with a fixed part of 224 instead of 208.
     * Example: 3000 bytes gives three chunks, 3000 + 156 + 224 = 3380.
     */
    public static int httpSendPacketRawLen(int iLen) {
        return iLen + (((iLen - 1) / 1462) + 1) * 52 + (40 + 88 + 96);
    }

    /**
     * Adds 52 per started 1462-byte chunk plus a fixed 40. Example: 3000 bytes gives 3000 + 156 +
     * 40 = 3196.
     */
    public static int tcpReceivePacketRawLen(int iLen) {
        return iLen + (((iLen - 1) / 1462) + 1) * 52 + 40;
    }

    /**
     * Computes exactly the same total as tcpReceivePacketRawLen for every input.
     */
    public static int tcpSendPacketRawLen(int iLen) {
        return iLen + (((iLen - 1) / 1462) + 1) * 52 + 40;
    }

}
