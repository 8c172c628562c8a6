/*
 * Failure handler for the keyword-based background lookup. It logs, sends an empty failed result
 * to the optional callback and posts the same failure to the view model's background LiveData.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord

internal class RequestOnlineMatchBgError(
  private val callback: ((PostWrapper<KeyWord?>) -> Unit)?,
  private val viewModel: MatchMainViewModel
) :
  Function0<Unit>
{
  override fun invoke() {
    Logz.d("requestOnlineMatchBgByKeyWord error")
    callback?.invoke(PostWrapper(null, false))
    viewModel.mVoiceMatchBgUrlLiveData.postValue(PostWrapper(null, false))
  }

}
