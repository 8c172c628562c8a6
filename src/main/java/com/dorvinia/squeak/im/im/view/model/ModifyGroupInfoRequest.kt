/*
 * Captures every field of a group-info edit at construction and sends them together in one change
 * request when invoked, returning a deferred, nullable response builder.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

/**
 * The values are fixed once built, so each edit needs a new instance, and invoking the same
 * instance again resends identical values.
 */
class ModifyGroupInfoRequest(
        private val groupId: Long,
        private val groupName: String,
        private val uploadId: Long,
        private val introduce: String,
        private val needCertification: Int,
        private val question: String
) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseChangeGroupInfo.Builder?> {
        return IMSceneWrapperKT.modifyGroupInfo(
                groupId,
                groupName,
                uploadId,
                introduce,
                needCertification,
                question
        )
    }
}
