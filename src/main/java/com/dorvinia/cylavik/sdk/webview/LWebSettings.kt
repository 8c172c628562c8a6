/*
 * Declares the WebView settings an implementation must accept. These are plain setters plus one
 * getter for the user agent string. The file also defines its own LayoutAlgorithm enum and
 * TextSize constants instead of reusing the android.webkit types. Callers configure a page only
 * through this type, and each implementation decides how every setter reaches its engine.
 */
package com.dorvinia.cylavik.sdk.webview

abstract class LWebSettings {

    abstract fun setJavaScriptEnabled(flag: Boolean)

    abstract fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean)

    abstract fun setAllowFileAccess(flag: Boolean)

    abstract fun setAllowFileAccessFromFileURLs(flag: Boolean)

    abstract fun setAllowContentAccess(flag: Boolean)

    abstract fun setAllowUniversalAccessFromFileURLs(flag: Boolean)

    abstract fun setDomStorageEnabled(enabled: Boolean)

    abstract fun setDatabaseEnabled(enabled: Boolean)

    abstract fun setAppCacheEnabled(flag: Boolean)

    abstract fun setAppCachePath(appCachePath: String)

    abstract fun setBuiltInZoomControls(enabled: Boolean)

    abstract fun setSupportZoom(support: Boolean)

    abstract fun setDisplayZoomControls(enabled: Boolean)

    abstract fun setTextZoom(textZoom: Int)

    abstract fun setTextSize(textSize: Int)

    abstract fun setBlockNetworkImage(flag: Boolean)

    /**
     * setLayoutAlgorithm takes this enum, not the platform one. An implementation that passes the
     * value on to a platform settings object has to map each of the three values itself.
     */
    enum class LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS
    }

    abstract fun setLayoutAlgorithm(layoutAlgorithm: LayoutAlgorithm)

    abstract fun setUseWideViewPort(use: Boolean)

    abstract fun setLoadWithOverviewMode(overview: Boolean)

    abstract fun setLoadsImagesAutomatically(flag: Boolean)

    abstract fun setMediaPlaybackRequiresUserGesture(require: Boolean)

    abstract fun setUserAgentString(ua: String?)

    abstract fun setMixedContentMode(mode: Int)

    abstract fun setDefaultFontSize(size: Int)

    abstract fun setDefaultFixedFontSize(size: Int)

    abstract fun setMinimumFontSize(size: Int)

    abstract fun setMinimumLogicalFontSize(size: Int)

    /**
     * Integer sizes from 50 to 150, with NORMAL at 100. In ascending order they are SMALLEST,
     * SMALLER, NORMAL, LARGER, LARGEST.
     */
    object TextSize {
        const val NORMAL = 100
        const val SMALLER = 75
        const val SMALLEST = 50
        const val LARGER = 120
        const val LARGEST = 150
    }

    abstract fun getUserAgentString(): String?

    abstract fun setCacheMode(mode: Int)
}
