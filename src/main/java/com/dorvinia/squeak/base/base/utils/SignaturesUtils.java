/*
 * Reads an installed package's signing certificate through PackageManager and hashes it with MD5
 * into upper-case hex. The app's own hash can then be compared against the GP_SIGNATURE_MD5
 * constant.
 */
package com.dorvinia.squeak.base.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取应用签名工具类
 */

public class SignaturesUtils {

    public static String GP_SIGNATURE_MD5 = "406A909E24D0AB288A14DCC2A37677BC";

    /**
     * 获取指定应用签名MD5
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static String getAppSignaturesMD5(Context context, String packageName) {
        // Delegates to the PackageManager overload using this context's manager.
        return getAppSignaturesMD5(context.getPackageManager(), packageName);
    }

    /**
     * 获取本应用签名MD5
     */
    public static String getSelfAppSignaturesMD5(Context context) {
        return getAppSignaturesMD5(context.getPackageManager(), context.getPackageName());
    }

    /**
     * 判断自己是不是GP
     */
    public static boolean isGpSignature(Context context) {
        String selfAppSignaturesMD5 = SignaturesUtils.getSelfAppSignaturesMD5(context);
        // The comparison ignores case. A package that is not found yields an empty string, which
        // does not match the constant.
        return selfAppSignaturesMD5.equalsIgnoreCase(GP_SIGNATURE_MD5);
    }


    /**
     * 获取指定应用签名MD5
     *
     * @param packageName    包名
     */
    public static String getAppSignaturesMD5(PackageManager packageManager, String packageName) {
        try {
            // 通过包名获取签名
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first entry of signatures is hashed, so any further certificates do not
            // affect the result.
            String signMd5 = MD5.hexdigest(packageInfo.signatures[0].toByteArray()).toUpperCase();
            String info = "获取" + packageName + " 签名MD5：" + signMd5;
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/utils/SignaturesUtils");
            LogzTagUtils.i(info);
            return signMd5;
        } catch (PackageManager.NameNotFoundException e) {
            // 默认返回空字符串
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/utils/SignaturesUtils");
            // The failure is logged under this class's tag and also printed, so the caller gets a
            // value instead of an exception.
            LogzTagUtils.e(e);
            e.printStackTrace();
            return "";
        }
    }
}
