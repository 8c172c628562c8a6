/*
 * Adapts the library's LWebSettings abstraction onto one platform WebSettings instance. Setters
 * write straight through to that instance, and the getter reads straight back from it. On the way,
 * the library LayoutAlgorithm values and integer text sizes are translated into the platform
 * enums. Two setters are skipped on API levels below the one where the platform property exists.
 * toString reads live values back for logging.
 */
package com.dorvinia.cylavik.sdk.webview

import android.os.Build
import android.webkit.WebSettings

/**
 * Holds no copy of any setting. A value read after a set comes from the wrapped WebSettings, so
 * changes made to it by other code are visible here too.
 */
class AndroidWebSettingsWrapper(private val settings: WebSettings) : LWebSettings() {

    companion object {
        /**
         * These four values, together with the literal 50 in getATextSize, are the only integers
         * that select a specific platform TextSize. Any other integer falls through to the default
         * branch.
         */
        private const val TEXT_SIZE_LARGEST = 150
        private const val TEXT_SIZE_LARGER = 120
        private const val TEXT_SIZE_NORMAL = 100
        private const val TEXT_SIZE_SMALLER = 75
    }

    /**
     * This is a when expression with no else branch, so it must cover every LayoutAlgorithm
     * constant. Adding a constant to the library enum stops compilation until a matching platform
     * branch is added. Each branch maps to the platform constant of the same name.
     */
    private fun getALayoutAlgorithm(layoutAlgorithm: LayoutAlgorithm): WebSettings.LayoutAlgorithm {
        return when (layoutAlgorithm) {
            LayoutAlgorithm.NORMAL -> {
                WebSettings.LayoutAlgorithm.NORMAL
            }
            LayoutAlgorithm.SINGLE_COLUMN -> {
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }
            LayoutAlgorithm.NARROW_COLUMNS -> {
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            }
        }
    }

    /**
     * Matches exact values only. 50 gives SMALLEST, and 75, 100, 120 and 150 give SMALLER, NORMAL,
     * LARGER and LARGEST. Any other value, for example 110 or 0, takes the else branch and becomes
     * SMALLER rather than the nearest size.
     */
    private fun getATextSize(textSize: Int): WebSettings.TextSize {
        return when (textSize) {
            50 -> WebSettings.TextSize.SMALLEST
            TEXT_SIZE_SMALLER -> WebSettings.TextSize.SMALLER
            TEXT_SIZE_NORMAL -> WebSettings.TextSize.NORMAL
            TEXT_SIZE_LARGER -> WebSettings.TextSize.LARGER
            TEXT_SIZE_LARGEST -> WebSettings.TextSize.LARGEST
            else -> WebSettings.TextSize.SMALLER
        }
    }

    override fun getUserAgentString(): String? {
        return settings.userAgentString
    }

    override fun setAllowContentAccess(allow: Boolean) {
        settings.allowContentAccess = allow
    }

    override fun setAllowFileAccess(allow: Boolean) {
        settings.allowFileAccess = allow
    }

    override fun setAllowFileAccessFromFileURLs(flag: Boolean) {
        settings.allowFileAccessFromFileURLs = flag
    }

    override fun setAllowUniversalAccessFromFileURLs(flag: Boolean) {
        settings.allowUniversalAccessFromFileURLs = flag
    }

    override fun setAppCacheEnabled(flag: Boolean) {
        settings.setAppCacheEnabled(flag)
    }

    override fun setAppCachePath(appCachePath: String) {
        settings.setAppCachePath(appCachePath)
    }

    override fun setBlockNetworkImage(block: Boolean) {
        settings.blockNetworkImage = block
    }

    override fun setBuiltInZoomControls(zoomControls: Boolean) {
        settings.builtInZoomControls = zoomControls
    }

    override fun setCacheMode(mode: Int) {
        settings.cacheMode = mode
    }

    override fun setDatabaseEnabled(databaseEnabled: Boolean) {
        settings.databaseEnabled = databaseEnabled
    }

    override fun setDefaultFixedFontSize(size: Int) {
        settings.defaultFixedFontSize = size
    }

    override fun setDefaultFontSize(size: Int) {
        settings.defaultFontSize = size
    }

    override fun setDisplayZoomControls(enabled: Boolean) {
        settings.displayZoomControls = enabled
    }

    override fun setDomStorageEnabled(domStorageEnabled: Boolean) {
        settings.domStorageEnabled = domStorageEnabled
    }

    override fun setJavaScriptCanOpenWindowsAutomatically(automatically: Boolean) {
        settings.javaScriptCanOpenWindowsAutomatically = automatically
    }

    override fun setJavaScriptEnabled(enabled: Boolean) {
        settings.javaScriptEnabled = enabled
    }

    override fun setLayoutAlgorithm(layoutAlgorithm: LayoutAlgorithm) {
        settings.layoutAlgorithm = getALayoutAlgorithm(layoutAlgorithm)
    }

    override fun setLoadWithOverviewMode(automatically: Boolean) {
        settings.loadWithOverviewMode = automatically
    }

    override fun setLoadsImagesAutomatically(automatically: Boolean) {
        settings.loadsImagesAutomatically = automatically
    }

    override fun setMediaPlaybackRequiresUserGesture(requiresUserGesture: Boolean) {
        // The platform property exists from API 17. On older devices the argument is dropped
        // without error, and the WebView keeps its own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.mediaPlaybackRequiresUserGesture = requiresUserGesture
        }
    }

    override fun setMinimumFontSize(size: Int) {
        settings.minimumFontSize = size
    }

    override fun setMinimumLogicalFontSize(size: Int) {
        settings.minimumLogicalFontSize = size
    }

    override fun setMixedContentMode(mode: Int) {
        // mixedContentMode exists from API 21. Below that, the mode is ignored and no exception is
        // raised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = mode
        }
    }

    override fun setSupportZoom(supportZoom: Boolean) {
        settings.setSupportZoom(supportZoom)
    }

    /**
     * Because getATextSize has a catch-all branch, every call changes the text size. For example,
     * setTextSize(110) sets SMALLER rather than leaving the current size alone.
     */
    override fun setTextSize(textSize: Int) {
        settings.textSize = getATextSize(textSize)
    }

    override fun setTextZoom(textZoom: Int) {
        settings.textZoom = textZoom
    }

    override fun setUseWideViewPort(useWideViewPort: Boolean) {
        settings.useWideViewPort = useWideViewPort
    }

    override fun setUserAgentString(value: String?) {
        settings.userAgentString = value
    }

    override fun toString(): String {
        // Builds a single log line from fresh reads of eleven properties of the wrapped settings.
        // It reflects the current platform state, not only the values passed through this wrapper.
        return "mAndroidWebSettings set parma like this > ${"JavaScriptEnabled：" + settings.javaScriptEnabled}" +
                ";${"LoadsImagesAutomatically：" + settings.loadsImagesAutomatically}" +
                ";${"BlockNetworkImage：" + settings.blockNetworkImage}" +
                ";${"LayoutAlgorithm：" + settings.layoutAlgorithm}" +
                ";${"SupportZoom：" + settings.supportZoom()}" +
                ";${"BuiltInZoomControls：" + settings.builtInZoomControls}" +
                ";${"UseWideViewPort：" + settings.useWideViewPort}" +
                ";${"DomStorageEnabled：" + settings.domStorageEnabled}" +
                ";${"DatabaseEnabled：" + settings.databaseEnabled}" +
                ";${"LoadWithOverviewMode：" + settings.loadWithOverviewMode}" +
                ";${"TextSize：" + settings.textSize}"
    }


}
