package com.dorvinia.squeak.usermodule.friendpage.models.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.common.base.manager.UnreadCountManager
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class FriendsRedPointViewModel : BaseViewModel() {

    val chatHeadRedPoint: MutableLiveData<Int> = LiveDataBus.BusMutableLiveData<Int>()

    /**
     * 获取好友新增粉丝人数
     */
    fun requestGetNewFansCount() {
        UserSceneWrapper.getInstance().sendRequestFriendsRedPoint()
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>>() {
                    // On failure the stored count and the red point are both reset to 0, so an old
                    // badge is not left showing.
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        Logz.d("requestGetNewFansCount failed")
                        //请求失败，设置未读消息数为0
                        UnreadCountManager.updateGetNewFansCount(0)
                        chatHeadRedPoint.postValue(0)
                    }

                    override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>?) {
                        // A null result or a null resp changes neither the count nor the red
                        // point, so the last shown value stays.
                        if (result != null && result.resp != null) {
                            val resp = result.resp
                            Logz.d("requestGetNewFansCount rcode %s", resp.rcode)
                            // Only rcode 0 is success. Any other code clears the count, the same
                            // as a failed request.
                            if (resp.rcode == 0) {
                                Logz.d("requestGetNewFansCount count %s", resp.count.toInt())
                                UnreadCountManager.updateGetNewFansCount(resp.count.toInt())
                                chatHeadRedPoint.postValue(resp.count.toInt())
                            } else {
                                //请求失败，设置未读消息数为0
                                UnreadCountManager.updateGetNewFansCount(0)
                                chatHeadRedPoint.postValue(0)
                            }
                        }
                    }
                })
    }
}
