/*
 * Success handler for the keyword background lookup: it logs the code, URL and prompt, and hands
 * any prompt to PromptUtil. It then delivers the same result to the optional callback and to the
 * view model's background LiveData. The URL is only logged.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceMatchBgByKeyWord
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord

internal class RequestOnlineMatchBgResponse(
  private val callback: ((PostWrapper<KeyWord?>) -> Unit)?,
  private val viewModel: MatchMainViewModel
) :
  (ResponseGetOnlineVoiceMatchBgByKeyWord.Builder) -> Unit
{
  override fun invoke(it: ResponseGetOnlineVoiceMatchBgByKeyWord.Builder) {
    Logz.d(
      "requestOnlineMatchBgByKeyWord rCode %s voiceMatchBgUrl %s prompt %s",
      it.rcode,
      it.voiceMatchBgUrl,
      it.prompt
    )
    if (it.hasPrompt()) {
      PromptUtil.getInstance().parsePrompt(it.prompt)
    }
    // With rcode 0, the response keyword goes to both targets with true. Any other code sends null
    // with false, so observers never get a keyword from a failed call.
    if (it.rcode == 0) {
      callback?.invoke(
        PostWrapper(
          it.keyWord, true
        )
      )
      // postValue lets this update run off the main thread.
      viewModel.mVoiceMatchBgUrlLiveData.postValue(
        PostWrapper(
          it.keyWord, true
        )
      )
    } else {
      callback?.invoke(PostWrapper(null, false))
      viewModel.mVoiceMatchBgUrlLiveData.postValue(PostWrapper(null, false))
    }
  }

}
