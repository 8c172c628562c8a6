package com.zentezo.component.basetool.ntp

import java.io.IOException

/**
 * Invalid SNTP Response exception.
 *
 *
 * Thrown when the received time data is malformed or invalid.
 *
 */
class InvalidNtpServerResponseException(
    s: String?,
    root_delay: String? = null,
    rootDelay: Float = 0.0f,
    rootDelayMax: Float = 0.0f
) : IOException() {
    /**
     * Message-only form; root_delay and the float parameters take their defaults.
     */
    constructor(s: String) : this(s, null)
}
