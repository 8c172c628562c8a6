/*
 * Searches users by key and posts the returned user list and any toast text to LiveData for the
 * screen to observe, without a loading indicator.
 */
package com.dorvinia.squeak.usermodule.contact.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

class SearchUserViewModel : BaseViewModel() {

    //  search user
    var mSearchUserLiveData = MutableLiveData<List<ZYComuserModelPtlbuf.user>>()

    //  show toast
    var mShowToastLiveData = MutableLiveData<String>()


    /**
     * 单个搜索用户
     */
    fun searchUser(searchKey: String) {
        commonRequest<ZYUserBusinessPtlbuf.ResponseSearchUser.Builder>(
            isShowLoading = false,
            onRequest = {
                UserSceneWrapperKT.requestSearchUser(searchKey)
            },
            onError = {
                mShowToastLiveData.postValue(ResUtil.getString(R.string.network_fail))
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0) {
                    mSearchUserLiveData.postValue(it.userList)
                } else {
                    // On a non-zero rcode the server prompt message becomes the toast only if it
                    // has one, and the user list is still posted, so observers receive a list
                    // whatever the rcode.
                    if (it.prompt != null && it.prompt.hasMsg()) {
                        mShowToastLiveData.postValue(it.prompt.msg)
                    }
                    mSearchUserLiveData.postValue(it.userList)
                }
            }
        )
    }
}
