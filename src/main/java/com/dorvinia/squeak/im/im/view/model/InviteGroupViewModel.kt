/*
 * Checks a URL against a server-side white list and reports the outcome through LiveData, showing
 * a progress dialog on the calling activity while the request runs. requestUrlWhiteListCheck sends
 * the URL through commonRequest with 60 * 1000 as its third argument. Both an error and a non-zero
 * rcode post a failed PostWrapper carrying urlType -1 and an empty action, while rcode 0 posts the
 * server's urlType and action.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf

class InviteGroupViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the latest check result; the Boolean in PostWrapper is true only when the server
     * returned rcode 0.
     */
    var requestUrlWhiteListCheck = MutableLiveData<PostWrapper<UrlWhiteListCheck>>()

    fun requestUrlWhiteListCheck(context: Context, url: String) {
        commonRequest(viewModelScope, {}, 60L * 1000L, onRequest = {
            if (context is BaseActivity) {
                context.showProgressDialog()
            }
            IMSceneWrapperKT.sendRequestUrlWhiteListCheck(
                url
            )
        }, onError = {
            requestUrlWhiteListCheck.postValue(
                PostWrapper(
                    UrlWhiteListCheck(-1, ""), false
                )
            )
            if (context is BaseActivity && !context.isDestroyed()) {
                context.dismissProgressDialog()
            }
        }, onSuccess = { it: ZYIMBusinessPtlbuf.ResponseUrlWhiteListCheck.Builder? -> it!!;
            if (context is BaseActivity) {
                context.dismissProgressDialog()
                // On success nothing is posted once the activity is destroyed, whereas the error
                // path still posts its failure value.
                if (context.isDestroyed()) {
                    return@commonRequest
                }
            }
            if (it.rcode == 0) {
                requestUrlWhiteListCheck.postValue(
                    PostWrapper(
                        UrlWhiteListCheck(
                            it.urlType, it.action
                        ), true
                    )
                )
            } else {
                requestUrlWhiteListCheck.postValue(
                    PostWrapper(
                        UrlWhiteListCheck(-1, ""), false
                    )
                )
            }
        })
    }

    class UrlWhiteListCheck(var urlType: Int, var action: String)

}
