/*
 * Runs a keyword query when invoked and returns the deferred, nullable response builder from that
 * query.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Deferred

class RequestKeyWordRequest(private val keyWord: String) : () -> Deferred<ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.Builder?> {
    override fun invoke(): Deferred<ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.Builder?> {
        // The keyword is logged on every invoke, before the request starts, so each attempt leaves
        // a trace even if the response is null.
        Logz.d("请求中:keyWord=$keyWord")
        return IMSceneWrapperKT.sendRequestRequestQueryKeyWordAsync(keyWord)
    }
}
