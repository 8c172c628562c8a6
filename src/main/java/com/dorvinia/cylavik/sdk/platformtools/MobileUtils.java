/*
 * Collects device and app details for the running Android app. It reads system properties
 * reflectively through android.os.SystemProperties, CPU fields from /proc/cpuinfo, heap and
 * process memory figures, Build fields, version data and installed packages. It also checks
 * whether the app's signing-certificate MD5, computed with Md5Util.getBytesMD5String, matches one
 * of the fixed hashes paired with a fixed package name. isOriginal and getOriginalSignInfo keep
 * that outcome in two separate static Boolean fields. Several helpers use
 * ApplicationContext.getContext() rather than a passed-in context.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhi.identify.DeviceIdManger;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 手机设备信息获取
 * </p>
 */

public class MobileUtils {
    
    /**
     * Package names and the expected certificate MD5 strings that matchSign pairs with them; the
     * hashes are 32-character lowercase hex, the form Md5Util produces.
     */
    public static final String LIZHI_PACKAGE_NAME = "com.dorvinia.cylavik";
    public static final String NUOMICI_PACKAGE_NAME = "com.zentezo.nuomici";
    public static final String PPLIVE_PACKAGE_NAME = "com.zentezo.pplive";
    public static final String LIZHI_PUBLIC_SIGN = "9ae28d0d672e7a7ea570d11508206313";
    public static final String LIZHI_AMAZON_SIGN = "271d184c94be49c78976f52c3f012afb";
    public static final String NUOMICI_PUBLIC_SIGN = "8e1ff28995f6e5f7090744bafb91e5e5";
    public static final String PPLIVE_PUBLIC_SIGN = "5fc8030a0e0fe05bfcf44731ad4da003";

    /**
     * Null means not yet known. isOriginal caches into IsOrignal and getOriginalSignInfo into
     * IsNewOrignal, and neither field is ever reset here.
     */
    private static Boolean IsOrignal;
    private static Boolean IsNewOrignal;

    /**
     * 获得系统属性值
     *
     * @param property 系统属性名
     * @return 系统参数值
     */
    public static final String getValueFromSystemProp(String property) {

        // Stays null if the reflective lookup or call throws; the exception is only logged.
        String value = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class<?>[] {
                    String.class}); // 参数类型
            // The receiver passed to invoke is ignored because get is static.
            value = (String) method.invoke(clazz, property); // 参数
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e);
        }

        return value;
    }

    /**
     * 获取CPU信息
     *
     **/
    public static Map<String, String> getCupInfo() {
        // Each "key : value" line becomes a trimmed, lowercased entry, for example "Features : fp
        // asimd" gives "features" and "fp asimd". Lines without a colon are skipped. Text after a
        // second colon is lost, and a repeated key such as "processor" is overwritten, so only its
        // last line remains.
        Map<String, String> map = new HashMap<>(16);
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                String[] array = line.split(":");
                if (array != null && array.length > 1) {
                    map.put(array[0].trim().toLowerCase(), array[1].trim().toLowerCase());
                }
            }
            br.close();
        } catch (IOException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e);
        }
        return map;
    }

    /**
     * 获取内存最大值
     *
     **/
    public static int getMaxHeapSize() {
        int maxSize = 0;
        try {
            final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            final String memorySize = (String)systemPropertiesClass.getDeclaredMethod("get", String.class).invoke(systemPropertiesClass, "dalvik.vm.heapsize");
            // Takes the number before the first 'm' of dalvik.vm.heapsize, for example "512m"
            // gives 512 and then 512 * 1024 * 1024 = 536870912 bytes. A value with no 'm' makes
            // substring throw, and the result stays 0.
            final int memorySizeInt = Integer.parseInt(memorySize.substring(0, memorySize.indexOf("m")));
            maxSize = 1024 * 1024 * memorySizeInt;
        } catch (final Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e);
        }
        return maxSize;
    }

    /**
     * 获取当前进程的脏内存
     * @param pid
     * @return dirtySize, in bytes
     */
    public static int getProcessDirtySize(int pid) {
        int dirtySize = 0;
        // The do/while(false) body runs exactly once. getTotalPrivateDirty is in kB, so it is
        // multiplied by 1024 to give bytes, and the result stays 0 when memInfo is null.
        do {
            ActivityManager am = (ActivityManager) ApplicationContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);

            android.os.Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(new int[] {pid});

            android.os.Debug.MemoryInfo memInfo = memInfos[0];

            if (memInfo != null) {
                dirtySize = memInfo.getTotalPrivateDirty() * 1024;
            }
        } while (false);
        return dirtySize;
    }

    /**
     * 获取当前进程可用的脏内存
     * @return available size, in bytes
     */
    public static int getAvailableMemorySize() {
        // Heap limit minus this process's private dirty memory. If the heap lookup failed, its
        // term is 0 and the result is negative.
        return getMaxHeapSize() - getProcessDirtySize(android.os.Process.myPid());
    }

    /**
     * 新获取签名方法
     * @param context
     * @return 签名信息
     */
    public static OriginalSignInfo getOriginalSignInfo(Context context) {
        // A new info object is built on each call, but md5List and exception are filled only while
        // IsNewOrignal is still null. After a cached true, getMd5() is therefore empty.
        OriginalSignInfo originalSignInfo = new OriginalSignInfo();
        if (IsNewOrignal == null) {
            try {
                // API 28 and up: every APK content signer is hashed and recorded, and any single
                // match sets the flag to true. When nothing matches, the flag stays null, so later
                // calls query again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    SigningInfo signInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                    // 任一签名匹配即视为原版
                    Signature[] signatures = signInfo.getApkContentsSigners();
                    if (signatures != null) {
                        for (Signature signature : signatures) {
                            if (signature != null) {
                                String md5 = Md5Util.getBytesMD5String(signature.toByteArray());
                                Logz.tag("MobileUtils").i("sign md5 contain %s", md5);
                                originalSignInfo.md5List.add(md5);
                                if (matchSign(context, md5)) {
                                    IsNewOrignal = true;
                                }
                            }
                        }
                    }
                } else {
                    // Older APIs: only the first signature is checked, and both true and false are
                    // cached.
                    Signature[] signatures = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                    String md5 = Md5Util.getBytesMD5String(signatures[0].toByteArray());
                    originalSignInfo.md5List.add(md5);
                    IsNewOrignal = matchSign(context, md5);
                    Logz.tag("MobileUtils").i("sign md5 is %s", md5);
                }
            } catch (Exception e) {
                Logz.tag("MobileUtils").e(e);
                originalSignInfo.exception = e;
            }
        }
        // May be null after an exception or no match; OriginalSignInfo.isOriginal reads null as
        // false.
        originalSignInfo.originalFlag = IsNewOrignal;
        return originalSignInfo;
    }

    /**
     * Always uses GET_SIGNATURES and the first signature, whatever the API level; returns null on
     * any failure.
     */
    public static String getSign(Context context) {
        try {
            Signature[] sign = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String md5 = Md5Util.getBytesMD5String(sign[0].toByteArray());
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.d("sign md5 is %s", md5);
            return md5;
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e);
        }
        return null;
    }

    public static boolean isOriginal(Context context) {
        if (IsOrignal == null) {
            // Set to false before the lookup, so an exception, or no match on API 28 and up,
            // caches false for the life of the process.
            IsOrignal = false;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    SigningInfo signInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                    // 任一签名匹配即视为原版
                    Signature[] signatures = signInfo.getApkContentsSigners();
                    if (signatures != null) {
                        for (Signature signature : signatures) {
                            if (signature != null) {
                                String md5 = Md5Util.getBytesMD5String(signature.toByteArray());
                                Logz.tag("MobileUtils").i("sign md5 contain %s", md5);
                                if (matchSign(context, md5)) {
                                    IsOrignal = true;
                                }
                            }
                        }
                    }
                } else {
                    Signature[] signatures = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                    String md5 = Md5Util.getBytesMD5String(signatures[0].toByteArray());
                    IsOrignal = matchSign(context, md5);
                    Logz.tag("MobileUtils").i("sign md5 is %s", md5);
                }
            } catch (Exception e) {
                Logz.tag("MobileUtils").e(e);
            }
        }
        return IsOrignal;
    }


    /**
     * A match needs the hash and the current package name to come from the same pair, so a known
     * hash under another package is rejected. The first pair accepts either of two hashes.
     */
    private static boolean matchSign(Context context, String md5) {
        String packageName = context.getPackageName();
        if ((LIZHI_PUBLIC_SIGN.equals(md5) || LIZHI_AMAZON_SIGN.equals(md5))
                && LIZHI_PACKAGE_NAME.equals(packageName)) {
            return true;
        }
        if (NUOMICI_PUBLIC_SIGN.equals(md5)
                && NUOMICI_PACKAGE_NAME.equals(packageName)) {
            return true;
        }
        if (PPLIVE_PUBLIC_SIGN.equals(md5)
                && PPLIVE_PACKAGE_NAME.equals(packageName)) {
            return true;
        }
        return false;
    }


    public static int getVersionCodeFromManifest(Context mContext) {
        try {
            String pkName = mContext.getPackageName();
            // Returns 0 if the package lookup fails.
            int versionCode = mContext.getPackageManager().getPackageInfo(pkName, 0).versionCode;

            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e);
        }
        return 0;
    }

    public static String getVersionNameFromManifest(Context mContext) {
        try {
            String pkName = mContext.getPackageName();
            String versionName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;

            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e);
        }
        return "";
    }

    /**
     * The model name will be something like "HTC Desite HD", on this api we can
     * get the brand name and then concatenate them to be the name
     *
     * @return
     */
    public static String getDeviceManufactureName() {
        String manufactureName = Build.MANUFACTURER;
        String model = Build.MODEL;
        String unKnowManufactureName = "";
        // Avoids repeating the brand: MANUFACTURER "HTC" with MODEL "HTC One" gives "HTC One",
        // while "Google" with "Pixel 7" gives "Google Pixel 7". The prefix test is case-sensitive.
        if (model.startsWith(manufactureName)) {
            unKnowManufactureName = model;
        } else {
            unKnowManufactureName = manufactureName + " " + model;
        }
        return unKnowManufactureName;
    }

    public static String getPhoneArgumentByName(String params) {
        String str;
        try {
            // Reads a public Build field by name; the instance is ignored for static fields. A
            // missing or non-String field throws, and the result is "".
            Field localField = Build.class.getField(params);
            Build localBuild = new Build();
            str = (String) localField.get(localBuild);
        } catch (Exception e) {
            str = "";
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
            LogzUtils.e(e, "getPhoneArgumentByName----exception--");
        }
        return str;
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneModel() {
        String model = Build.MODEL;
        if (TextUtils.isNullOrEmpty(model)) {
            model = DEFAULT_MODEL;
        }
        return model;
    }

    public static String getAndroidVersionNum() {
        // API level as the String field Build.VERSION.SDK.
        return Build.VERSION.SDK;
    }

    public static boolean canCreateShort() {
        // Devices whose name starts with "mx" or "MX" return false before any lookup.
        if (Build.DEVICE.startsWith("mx") || Build.DEVICE.startsWith("MX")) {
            return false;
        }
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        ResolveInfo localResolveInfo = ApplicationContext.getContext().getPackageManager()
                .resolveActivity(localIntent, 65536);
        if (localResolveInfo == null) { return false; }
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/MobileUtils");
        LogzUtils.e("resolve home packagename: " + localResolveInfo.activityInfo.packageName + ", DEVICE: "
                + Build.DEVICE);
        String pkname = localResolveInfo.activityInfo.packageName;
        if (pkname == null) {
            return false;
        }
        // Home launchers whose package contains "miui" also give false; any other resolved home
        // package gives true.
        if (pkname.contains("miui")) {
            return false;
        } else {
            return true;
        }
    }

    public static final String DEFAULT_MODEL = "lizhiPhone";// 默认型号

    public static String getPhoneDeviceNum() {
        return Build.DEVICE;
    }

    public static String getPhoneNo(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyMgr.getLine1Number();
    }

    public static List<String> getDnsServers() {

        List<String> dnsServers = new ArrayList<String>();

        // net.dns1 is read before net.dns2 and empty values are skipped, so the list holds 0 to 2
        // entries in that order.
        String dns1 = getValueFromSystemProp("net.dns1");

        if (!TextUtils.isEmpty(dns1)) {
            dnsServers.add(dns1);
        }

        String dns2 = getValueFromSystemProp("net.dns2");

        if (!TextUtils.isEmpty(dns2)) {
            dnsServers.add(dns2);
        }

        return dnsServers;
    }

    public static boolean hasMarketApp() {
        Intent localIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + ApplicationContext.getPackageName()));
        ResolveInfo localResolveInfo = ApplicationContext.getContext().getPackageManager()
                .resolveActivity(localIntent, 0);
        // True only if some activity can handle a market details URI for this app's own package.
        return (localResolveInfo != null) && (localResolveInfo.activityInfo != null);
    }

    public static boolean isAppInstalled(String packageName) {
        final PackageManager packageManager = ApplicationContext.getContext().getPackageManager();// 获取packagemanager
        boolean isAppInstalled = false;
        try {
            // An absent package raises NameNotFoundException, which is mapped to false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                isAppInstalled = false;
            } else {
                isAppInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }

    /**
     * 查找读或写权限以指定权限结尾的ContentProvider的authority
     *
     * @param context
     * @param permission
     * @return
     */
    public static String getAuthorityFromPermission(Context context, String permission) {
        if (TextUtils.isEmpty(permission))
            return null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_PROVIDERS);
        if (packInfos == null)
            return null;
        // Providers are checked in the order the package manager lists them. The first whose read
        // permission, then write permission, ends with the given suffix wins.
        for (PackageInfo info : packInfos) {
            ProviderInfo[] providers = info.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (provider.readPermission != null
                            && provider.readPermission.endsWith(permission))
                        return provider.authority;
                    if (provider.writePermission != null
                            && provider.writePermission.endsWith(permission))
                        return provider.authority;
                }
            }
        }
        return null;
    }

    /**
     * Result holder for getOriginalSignInfo; its fields are package-private and are filled only by
     * that method.
     */
    public static class OriginalSignInfo {
        Boolean originalFlag;
        Exception exception;
        List<String> md5List = new ArrayList<>();

        public boolean isOriginal() {
            // A null flag, meaning not determined, reads as false.
            return originalFlag != null && originalFlag;
        }

        public Exception getException() {
            return exception;
        }

        public List<String> getMd5() {
            return md5List;
        }
    }

    public static String getDeviceId() {
        return DeviceIdManger.INSTANCE.getDeviceId();
    }
}
