/*
 * Builds the ordered list of share targets to show the user. It takes the package list for the
 * current locale language, or a default list, and walks it in order. Pseudo-entries for copy URL,
 * more and message are kept as they are. Real app packages are kept only when installed, with
 * their label and icon loaded through PackageManager. Helpers map a package to a short lowercase
 * app name or to the numeric key in key2ListMap, and the StringDef annotation marks which strings
 * getKeyByPackage accepts.
 */
package com.dorvinia.squeak.common.base.utils.share

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.StringDef
import com.dorvinia.squeak.base.base.utils.LocaleUtil

object SharePackageSearchUtils {

    const val SNAPCHAT_PACKAGE = "com.snapchat.android"
    const val FACEBOOK_PACKAGE = "com.facebook.katana"
    const val WHATSAPP_PACKAGE = "com.whatsapp"
    const val LINE_PACKAGE = "jp.naver.line.android"
    const val TWITTER_PACKAGE = "com.twitter.android"
    const val MESSENGER_PACKAGE = "com.facebook.orca"
    const val COPY_URL_PACKAGE = "COPY_URL_PACKAGE"
    const val MORE_PACKAGE = "MORE_PACKAGE"
    const val MESSAGE = "MESSAGE"

    // Numeric key of each share option
    val key2ListMap: Map<Int, String> by lazy {
        // Keys 1–6 are app packages and 100–102 are pseudo-entries. getKeyByPackage searches the
        // values, so two keys sharing one value would return the first one inserted.
        mapOf(
            Pair(1, SNAPCHAT_PACKAGE),
            Pair(2, WHATSAPP_PACKAGE),
            Pair(3, FACEBOOK_PACKAGE),
            Pair(4, TWITTER_PACKAGE),
            Pair(5, LINE_PACKAGE),
            Pair(6, MESSENGER_PACKAGE),
            Pair(100, COPY_URL_PACKAGE),
            Pair(101, MORE_PACKAGE),
            Pair(102, MESSAGE),
        )
    }
    /**
     * Used when the locale has no entry, and its order is the display order. Snapchat, Line,
     * Messenger and Message are not in it, so they appear only through a locale list.
     */
    val defaultShowList: List<String> by lazy {
        listOf(
            COPY_URL_PACKAGE,
            FACEBOOK_PACKAGE,
            WHATSAPP_PACKAGE,
            TWITTER_PACKAGE,
            MORE_PACKAGE,
        )
    }

    /**
     * The result follows the order of the chosen list, and duplicate names in it give duplicate
     * entries. Apps that are not installed are dropped silently.
     */
    fun getInstallPkgForLocal(
        context: Context,
        local2ListMap: Map<String, List<String>> = emptyMap(),
        defaultLocal2ListMap: List<String> = defaultShowList,
    ): List<ShareAppInfo> {
        // If the package list comes back null, the method returns empty, so even copy URL and more
        // are not added.
        val installedPackages = context.packageManager.getInstalledPackages(0) ?: return emptyList()
        val retList = mutableListOf<ShareAppInfo>()
        // A language key mapped to an empty list gives an empty result, not the default, because
        // only a missing key falls back to defaultLocal2ListMap.
        val packageNameList = local2ListMap[LocaleUtil.getLocaleLanguage()] ?: defaultLocal2ListMap
        packageNameList.forEach { cPkg ->
            when(cPkg){
                //补充需要直接添加的选项
                COPY_URL_PACKAGE, MORE_PACKAGE, MESSAGE ->{
                    // The constant serves as both packageName and appName, and the icon is null,
                    // so the caller must supply its own text and icon.
                    retList.add(
                        ShareAppInfo(
                            packageName = cPkg,
                            appName = cPkg,
                            appIcon = null
                        )
                    )
                }
                else -> {
                    // Linear search of all installed packages for each entry, so a name that
                    // matches no installed package adds nothing.
                    installedPackages.find { it.packageName == cPkg }?.also { targetPackageInfo ->
                        val appName = targetPackageInfo.applicationInfo.loadLabel(context.packageManager).toString()
                        val appIcon = targetPackageInfo.applicationInfo.loadIcon(context.packageManager)
                        val packageName = targetPackageInfo.packageName
                        retList.add(
                            ShareAppInfo(
                                packageName = packageName,
                                appName = appName,
                                appIcon = appIcon
                            )
                        )
                    }
                }
            }
        }
        return retList
    }

    /**
     * Returns an empty string for pseudo-entries and for any unlisted package.
     */
    fun getAppNameByPkg(pkg: String): String = when (pkg) {
        WHATSAPP_PACKAGE -> "whatsapp"
        LINE_PACKAGE -> "line"
        TWITTER_PACKAGE -> "twitter"
        FACEBOOK_PACKAGE -> "facebook"
        MESSENGER_PACKAGE -> "messenger"
        SNAPCHAT_PACKAGE -> "snapchat"
        else -> ""
    }
    
    /**
     * For example, MORE_PACKAGE gives 101, while an unknown string gives 0, which is never a key
     * in key2ListMap.
     */
    fun getKeyByPackage(@ShareItemPackageEnum packageName: String) = key2ListMap.entries.firstOrNull { it.value == packageName }?.key ?: 0

    data class ShareAppInfo(
        val packageName: String,
        val appName: String,
        val appIcon: Drawable?
    )
    /**
     * Lint checks calls against this set, and the compiled code does not enforce it.
     */
    @StringDef(
        SNAPCHAT_PACKAGE,
        COPY_URL_PACKAGE,
        FACEBOOK_PACKAGE,
        WHATSAPP_PACKAGE,
        TWITTER_PACKAGE,
        LINE_PACKAGE,
        MESSENGER_PACKAGE,
        MORE_PACKAGE,
        MESSAGE
    )
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ShareItemPackageEnum
}
