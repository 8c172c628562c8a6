/*
 * Renders a Bundle as one brace-wrapped line of key=value; pairs, recursing into nested bundles.
 */
package com.dorvinia.cylavik.quasafen.util.print

import android.os.Bundle

object BundleFormat {

    fun toString(bundle: Bundle): String {
        val builder = StringBuilder("{")
        val keys = bundle.keySet()
        for (key in keys) {
            val value = bundle.get(key)
            // A nested Bundle is printed as its own braces, without its key.
            if (value is Bundle) {
                builder.append(toString(value))
            } else {
                builder.append(key).append("=").append(value).append("; ")
            }
        }
        builder.append("}")
        return builder.toString()
    }
}
