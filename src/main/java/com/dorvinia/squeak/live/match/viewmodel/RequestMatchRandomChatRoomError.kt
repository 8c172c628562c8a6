/*
 * Failure handler for the random chat-room match: it logs and gives the optional callback an
 * empty, unsuccessful result. Unlike the background handlers, it posts nothing to LiveData.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom

internal class RequestMatchRandomChatRoomError(
  private val callback: ((PostWrapper<ResponseMatchRandomChatRoom?>) -> Unit)?
) :
  Function0<Unit>
{
  override fun invoke() {
    Logz.d("requestRequestMatchRandomChatRoom error")
    callback?.invoke(PostWrapper(null, false))
  }

}
