/*
 * Failure handler for the topic-to-keyword lookup. It logs, sends an empty failed result to the
 * optional callback, and posts the same failure to the view model's background LiveData.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord

internal class ConvertTopic2KeyWordError(
  private val callback: ((PostWrapper<KeyWord?>) -> Unit)?,
  private val viewModel: MatchMainViewModel
) :
  Function0<Unit>
{
  override fun invoke() {
    Logz.d("convertTopic2KeyWord error")
    callback?.invoke(PostWrapper(null, false))
    // postValue lets this run off the main thread.
    viewModel.mVoiceMatchBgUrlLiveData.postValue(PostWrapper(null, false))
  }

}
