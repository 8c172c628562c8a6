/*
 * Rates the device by OS version alone: API levels below 28 count as low (0), and all others as
 * high (2).
 */
package com.dorvinia.squeak.common.base.utils

import android.os.Build

object MobileLevel {
        const val DEVICE_LEVEL_LOW = 0
        const val DEVICE_LEVEL_HIGH = 2
        val mobileLevel: Int
                get() = if (Build.VERSION.SDK_INT < 28) DEVICE_LEVEL_LOW else DEVICE_LEVEL_HIGH
}
