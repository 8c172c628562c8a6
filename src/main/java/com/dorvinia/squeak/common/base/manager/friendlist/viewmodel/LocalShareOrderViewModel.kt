/*
 * Fetches sync server info on each share call and exposes only the first language sort entry
 * through sortLiveData.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils

class LocalShareOrderViewModel : ViewModel() {

    var sortLiveData: MutableLiveData<SyncServerInfo.LanguageSort> = MutableLiveData()


    fun share() {
        RequestSyncServerInfoUtils.requestSyncServerInfo(object : RequestSyncServerInfoUtils.Callback {
            override fun onStart() {

            }

            // Posts null on failure, so observers must handle null.
            override fun onFailed() {
                sortLiveData.postValue(null)
            }

            override fun onSuccess(syncServerInfo: SyncServerInfo?) {

                // Null info, a null languageSort or an empty list all post null as well.
                sortLiveData.postValue(syncServerInfo?.languageSort?.firstOrNull())
            }
        })
    }


}
