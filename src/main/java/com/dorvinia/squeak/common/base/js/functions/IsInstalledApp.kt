/*
 * Tells the page whether an app with a given package name is installed, replying {"isInstalled":1}
 * or {"isInstalled":0}. invoke checks the packageName parameter, and checkAppInstalled asks the
 * application context's package manager.
 */
package com.dorvinia.squeak.common.base.js.functions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import org.json.JSONObject

public class IsInstalledApp : JSFunction() {
    /**
     * Returns true only when getPackageInfo finds the package; a NameNotFoundException leaves
     * packageInfo null, which gives false.
     */
    private fun checkAppInstalled(context: Context, pkgName: String): Boolean {
        if (pkgName.isEmpty()) {
            return false
        }
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageInfo != null
    }

    override fun invoke(activity: BaseActivity, lWebView: LWebView, params: JSONObject) {
        // Stays "0" when packageName is absent or empty, so the reply always carries an unquoted
        // number.
        var isInstallStr = "0";
        if (params.has("packageName")) {
            val packageName = params.optString("packageName", "")
            if (!TextUtils.isEmpty(packageName)) {
                val context = ApplicationContext.getContext()
                if (checkAppInstalled(context, packageName)) {
                    isInstallStr = "1"
                }
            }
        }
        callOnFunctionResultInvokedListener("{\"isInstalled\":$isInstallStr}")
    }
}
