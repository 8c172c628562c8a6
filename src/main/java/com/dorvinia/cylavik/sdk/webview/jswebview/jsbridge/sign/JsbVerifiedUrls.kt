/*
 * Keeps an in-memory set of approved URLs, each reduced to scheme, authority and path so that
 * query strings and fragments are ignored; the verifier calls save and remove, and asks
 * hasPermission first.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign

import com.dorvinia.cylavik.sdk.webview.jswebview.JsBridgeConfig
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.net.URI
import java.util.HashSet

object JsbVerifiedUrls {

    /**
     * Plain HashSet with no locking; entries last until removed or the process ends.
     */
    private val mPermissionSet: HashSet<String> = HashSet()

    fun remove(url: String?) {
        url?.let {
            try {
                val uri = URI(url)
                "${uri.scheme}://${uri.authority}${uri.path}"
            } catch (e: Exception) {
                url
            }
        }?.let { mPermissionSet.remove(it) }
    }

    fun save(url: String?) {
        url?.let {
            try {
                val uri = URI(url)
                "${uri.scheme}://${uri.authority}${uri.path}"
            } catch (e: Exception) {
                url
            }
        }?.let { mPermissionSet.add(it) }
    }


    fun hasPermission(url: String?): Boolean {
        // A debug switch in the bridge config approves every URL, whether or not it is cached.
        if (JsBridgeConfig.verifyPassWhenDebug) {
            LogUtils.logD("verified passed when debug url $url")
            return true
        }
        return (try {
            val uri = URI(url)
            "${uri.scheme}://${uri.authority}${uri.path}"
        } catch (e: Exception) {
            url
        }).let {
            val hasPermission = mPermissionSet.contains(it)
            if (hasPermission) {
                LogUtils.logD("verified passed cached url $url")
            }
            hasPermission
        }
    }
}
