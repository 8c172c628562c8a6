/*
 * Success handler for the random chat-room match: it shows any prompt, logs the code and party id,
 * then reports to the optional callback.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom

internal class RequestMatchRandomChatRoomResponse(
  private val callback: ((PostWrapper<ResponseMatchRandomChatRoom?>) -> Unit)?
) :
  (ResponseMatchRandomChatRoom.Builder) -> Unit
{
  override fun invoke(it: ResponseMatchRandomChatRoom.Builder) {
    if (it.hasPrompt()) {
      PromptUtil.getInstance().parsePrompt(it.prompt)
    }
    Logz.d(
      "requestRequestMatchRandomChatRoom rCode %s partyId %s",
      it.rcode,
      it.partyId
    )
    // Only rcode 0 counts as success, and the builder is then built into a response and passed on.
    // Any other code, e.g. 1, gives PostWrapper(null, false) and drops the response.
    if (it.rcode == 0) {
      callback?.invoke(
        PostWrapper(
          it.build(), true
        )
      )
    } else {
      callback?.invoke(PostWrapper(null, false))
    }
  }

}
