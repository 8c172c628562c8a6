/*
 * Zero-argument function that sends an add-friend request for one user each time it is invoked.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseAddFriend
import kotlinx.coroutines.Deferred

internal class RequestAddFriendRequest(private val userId: Long) :
  Function0<Deferred<ResponseAddFriend.Builder?>> {

  override fun invoke(): Deferred<ResponseAddFriend.Builder?> {
    // The three numeric arguments after the id are fixed for every request from this class.
    return AddFriendPBHelper.sendRequestAddFriendAsync(
      userId,
      0,
      3,
      5
    )
  }

}
