/*
 * Success handler for the keyword query: it logs the code and prompt, hands any prompt to
 * PromptUtil, then passes the keyword to the optional callback.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord

internal class ConvertTopic2KeyWordResponse(
  private val callback: ((PostWrapper<KeyWord?>) -> Unit)?
) :
  (ResponseQueryKeyWord.Builder) -> Unit
{
  override fun invoke(it: ResponseQueryKeyWord.Builder) {
    Logz.d(
      "convertTopic2KeyWord rCode %s prompt %s",
      it.rcode,
      it.prompt
    )
    // The prompt is parsed before the callback, whether or not the request succeeded.
    if (it.hasPrompt()) {
      PromptUtil.getInstance().parsePrompt(it.prompt)
    }
    // The keyword is forwarded even on a nonzero code, flagged as failed; e.g. rcode 3 gives
    // PostWrapper(keyWord, false). No LiveData is posted here.
    callback?.invoke(
      PostWrapper(
        it.keyWord, it.rcode == 0
      )
    )
  }

}
