/*
 * Requests sync-server info and reports the outcome through two LiveData fields.
 * showLoadingLiveData goes true when the request starts and false on failure or success.
 * wechatPayInfoliveData receives the welfare URL. postValue lets the callbacks run on any thread.
 */
package com.dorvinia.squeak.live.party.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils

class WechatPayViewModel : ViewModel() {

    var wechatPayInfoliveData = MutableLiveData<String>()

    var showLoadingLiveData = MutableLiveData<Boolean>()

    fun getWechatPayInfo() {
        RequestSyncServerInfoUtils.requestSyncServerInfo(object : RequestSyncServerInfoUtils.Callback {
            override fun onFailed() {
                showLoadingLiveData.postValue(false)
            }

            override fun onStart() {
                showLoadingLiveData.postValue(true)
            }

            override fun onSuccess(syncServerInfo: SyncServerInfo) {
                showLoadingLiveData.postValue(false)
                // The URL is posted only when welfare and its url are non-null and the url is
                // non-empty. Otherwise observers keep their previous value and only the loading
                // flag changes.
                if (syncServerInfo.welfare?.url != null && syncServerInfo.welfare?.url!!.isNotEmpty()) {
                    Logz.d("请求到数据 %s", syncServerInfo.welfare?.url)
                    wechatPayInfoliveData.postValue(syncServerInfo.welfare?.url)
                }
            }
        })
    }

}
