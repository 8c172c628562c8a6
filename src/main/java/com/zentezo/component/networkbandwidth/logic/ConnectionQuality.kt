package com.zentezo.component.networkbandwidth.logic

/**
 * The download bandwidth class that NetworkBandwidth judges from its samples; UNKNOWN until a
 * sample was taken.
 */
enum class ConnectionQuality {
    /** below 150 kbit/s */
    POOR,
    /** 150 to 550 kbit/s */
    MODERATE,
    /** 550 to 2000 kbit/s */
    GOOD,
    /** 2000 kbit/s and more */
    EXCELLENT,
    UNKNOWN
}
