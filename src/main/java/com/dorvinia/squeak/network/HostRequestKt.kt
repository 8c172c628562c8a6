/*
 * Sends two protobuf friend requests, one to ignore a friend application and one to add a friend.
 * Each function pairs a request builder with a response builder in a PBCoTask, sets its op code
 * and passes the fields to lazySetParam inside a Consumer. sendAsync then starts the task, and its
 * Deferred of the response builder goes back to the caller.
 */
package com.dorvinia.squeak.network

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestAddFriend
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestIgnoreFriendApply
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseAddFriend
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseIgnoreFriendApply

import io.reactivex.functions.Consumer

import kotlinx.coroutines.Deferred

fun sendRequestIgnoreFriendApplyAsync(
        ignoreUserId: Long): Deferred<ResponseIgnoreFriendApply.Builder> = PBCoTask(
        RequestIgnoreFriendApply.newBuilder(),
        ResponseIgnoreFriendApply.newBuilder()).let {
    it.op = 21304
    it.lazySetParam(Consumer<RequestIgnoreFriendApply.Builder> { req ->
        req.head = PbHeadHelper.getPbHead()
        req.ignoreUserId = ignoreUserId
    })
    it.sendAsync()
}

fun sendRequestAddFriendAsync(
        userId: Long, fromType: Int, version: Int = 0): Deferred<ResponseAddFriend.Builder> {
    return PBCoTask(
            RequestAddFriend.newBuilder(), ResponseAddFriend.newBuilder()).let {
        it.op = 21266
        it.lazySetParam(Consumer { req: RequestAddFriend.Builder ->
            req.head = PbHeadHelper.getPbHead()
            req.userId = userId
            req.fromType = fromType
            req.version = version
        })
        it.sendAsync()
    }
}
