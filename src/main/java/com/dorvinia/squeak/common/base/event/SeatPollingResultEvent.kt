package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * A room's seat polling answered: the seats as polled (posted by the mic seat view model, read by
 * the meet room's mini float window).
 */
class SeatPollingResultEvent(val data: ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling?)
