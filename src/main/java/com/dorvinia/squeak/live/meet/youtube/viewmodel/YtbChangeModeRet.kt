/*
 * Holds a party mode update result; requestFinish is true unless the caller passes false.
 */
package com.dorvinia.squeak.live.meet.youtube.viewmodel

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class YtbChangeModeRet(
    val successful: Boolean,
    val originMode: Int,
    val origin: ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode.Builder,
    val requestFinish: Boolean = true
)
