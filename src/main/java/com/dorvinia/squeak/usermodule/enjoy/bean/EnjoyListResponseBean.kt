/*
 * Turns either of two paged voice-card list responses into one shared holder, so callers read both
 * through the same fields. Each covertFromProtocol overload reads a response builder. It copies
 * prompt and performanceId only when present, and copies the result code, card list and last-page
 * flag every time.
 */
package com.dorvinia.squeak.usermodule.enjoy.bean

import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

class EnjoyListResponseBean {
    var prompt: ZYBasicModelPtlbuf.prompt? = null
    var performanceId: String = ""
    /**
     * The value -1 remains only on a bean built with the constructor, since both converters
     * overwrite it with the builder's rcode.
     */
    var rcode: Int = -1
    var voiceCardsList: MutableList<ZYSouncardModelPtlbuf.voiceCard> = ArrayList()
    var isLastPage: Boolean = false

    companion object {
        fun covertFromProtocol(builder: ZYSoundpairBusinessPtlbuf.ResponseGetMeEnjoyUserVoiceCardList.Builder): EnjoyListResponseBean {
            return EnjoyListResponseBean().apply {
                // The presence check keeps prompt null when the response carries none.
                if (builder.hasPrompt()) {
                    prompt = builder.prompt
                }
                if (builder.hasPerformanceId()) {
                    performanceId = builder.performanceId
                }
                rcode = builder.rcode
                // Replaces the default ArrayList with the list object returned by the builder.
                voiceCardsList = builder.voiceCardsList
                isLastPage = builder.isLastPage
            }
        }

        fun covertFromProtocol(builder: ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList.Builder): EnjoyListResponseBean {
            return EnjoyListResponseBean().apply {
                if (builder.hasPrompt()) {
                    prompt = builder.prompt
                }
                if (builder.hasPerformanceId()) {
                    performanceId = builder.performanceId
                }
                rcode = builder.rcode
                // Same read as in the other overload, written as the Java getter call instead of
                // the property form.
                voiceCardsList = builder.getVoiceCardsList()
                isLastPage = builder.isLastPage
            }
        }

    }
}
