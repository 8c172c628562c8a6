package com.dorvinia.cylavik.sdk.webview.utils

import java.net.URI

@Deprecated(message = "使用优化签注方式，不再需要该类")
class LizhiPermission {
    private val mPermissionSet: MutableSet<String> = HashSet()
    fun removeLizhiPermission(url: String?) {
        var permissionUrl = url
        try {
            // A URI parse failure, including a null url, leaves the raw value as the key; null is
            // never stored.
            val uri = URI(url)
            permissionUrl = uri.scheme + "://" + uri.authority + uri.path
        } catch (e: Exception) {
        }
        if (permissionUrl != null) {
            mPermissionSet.remove(permissionUrl)
        }
    }

    fun hasLizhiPermission(url: String?): Boolean {
        var permissionUrl = url
        try {
            val uri = URI(url)
            permissionUrl = uri.scheme + "://" + uri.authority + uri.path
        } catch (e: Exception) {
        }
        return permissionUrl != null && mPermissionSet.contains(permissionUrl)
    }

    fun saveLizhiPermission(url: String?) {
        var permissionUrl = url
        try {
            val uri = URI(url)
            permissionUrl = uri.scheme + "://" + uri.authority + uri.path
        } catch (e: Exception) {
        }
        if (permissionUrl != null) {
            mPermissionSet.add(permissionUrl)
        }
    }
}
