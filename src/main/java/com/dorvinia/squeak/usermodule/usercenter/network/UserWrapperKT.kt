/*
 * Sends three protobuf requests asynchronously. Each function pairs a new request builder with a
 * new response builder in a PBCoTask, passes a fixed number to setOP and fills the request fields
 * in a lambda given to lazySetParam. It then returns the Deferred from sendAsync, which callers
 * await for the response builder. Every request sets its head from PbHeadHelper.getPbHead.
 */
package com.dorvinia.squeak.usermodule.usercenter.network

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Deferred

object UserWrapperKT {

    /**
     * Takes no arguments, so every call sends the same fields apart from whatever the head holds.
     */
    fun requestRecommendTags(): Deferred<ZYUserBusinessPtlbuf.ResponseGetClassifiedRecommendTags.Builder>{
        val requestGetClassifiedRecommendTags =
            ZYUserBusinessPtlbuf.RequestGetClassifiedRecommendTags.newBuilder()
        val build =
            ZYUserBusinessPtlbuf.ResponseGetClassifiedRecommendTags.newBuilder()
        return PBCoTask(requestGetClassifiedRecommendTags, build).also {
            it.setOP(21305)
            it.lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                builder.performanceId = ""
            }
        }.sendAsync()
    }


    fun saveUserTags(tags: String): Deferred<ZYUserBusinessPtlbuf.ResponseSaveUserTags.Builder> {
        val requestSaveUserTags =
            ZYUserBusinessPtlbuf.RequestSaveUserTags.newBuilder()
        val build = ZYUserBusinessPtlbuf.ResponseSaveUserTags.newBuilder()
        return PBCoTask(requestSaveUserTags,build).also {
            it.setOP(21289)
            it.lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                // The tags string is passed through exactly as given, with no splitting or
                // checking here.
                builder.tags = tags
                // tagType is always 1 for this call.
                builder.tagType = 1
            }
        }.sendAsync()
    }

    fun sendRequestGetOnlineVoiceTags(): Deferred<com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.Builder> {
        val request =
                com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestGetOnlineVoiceTags.newBuilder()
        val build = com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.newBuilder()
        return PBCoTask(request,build).also {
            it.setOP(22393)
            it.lazySetParam { builder ->
                builder.head = PbHeadHelper.getPbHead()
                // type is always 5, since the function takes no arguments.
                builder.type = 5
            }
        }.sendAsync()
    }
}
