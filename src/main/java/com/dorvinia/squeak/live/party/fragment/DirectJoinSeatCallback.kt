/*
 * Implements DirectJoinSeatHelper's callback by only writing a debug log line at each request
 * stage (start, failure, success), with no other effect; the internal constructor limits creation
 * to this module.
 */
package com.dorvinia.squeak.live.party.fragment

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper

class DirectJoinSeatCallback internal constructor(): DirectJoinSeatHelper.ICallback {

    override fun onStartRequest() {
        Logz.d("DirectJoinSeatHelper onStartRequest")
    }

    override fun onResponseJoinFail() {
        Logz.d("DirectJoinSeatHelper onResponseJoinFail")
    }

    override fun onResponseJoinSuccess() {
        Logz.d("DirectJoinSeatHelper onResponseJoinSuccess")
    }

}
