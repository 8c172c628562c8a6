/*
 * Sends a protobuf request to save a chosen mood or wish and reports the outcome. saveMood and
 * saveWish each hand their Inner request builder to commonRequest in viewModelScope. They publish
 * true or false to their LiveData and show a toast or the server prompt on failure. For a nonzero
 * id they also log a ResultBack analytics event. The two paths differ only in op code, request
 * field, LiveData and business_type.
 */
package com.dorvinia.squeak.usermodule.moodguid

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf

import io.reactivex.functions.Consumer

import kotlinx.coroutines.Deferred

class StatusGuidViewModel : ViewModel() {

    /**
     * Gets true after rcode 0 and false after a network error or a nonzero rcode; it holds no
     * value until the first request finishes.
     */
    val saveWishLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val saveMoodLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * id is sent as moodId, and position is used only as the analytics content_id. A null response
     * returns before setting LiveData or logging anything.
     */
    fun saveMood(id: Int, position: Int) {
        commonRequest(scope = viewModelScope,
            onRequest = { saveMoodInner(id) },
            onError = {
                saveMoodLiveData.value = false
                ToastUitls.showShortToast(ResUtil.getString(com.dorvinia.squeak.common.R.string.net_error))
                Logz.e("请求 ResponseSaveMood onError")
            },
            onSuccess = {
                it ?: return@commonRequest
                var failReason: String = ""
                val result = if (it.rcode == 0) {
                    saveMoodLiveData.value = true
                    true
                } else {
                    // failReason carries the numeric rcode, e.g. rcode 3 logs fail_reason "3"; on
                    // success it stays empty.
                    failReason = it.rcode.toString()
                    Logz.e("请求 ResponseSaveMood onError $it")
                    // The response's prompt goes to PromptUtil, so the server supplies the failure
                    // message instead of the generic network toast.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                    saveMoodLiveData.value = false
                    false
                }
                if (id != 0) ZYUmsAgentUtil.onEvent(
                    "ResultBack",
                        "result_type", "status_setting",
                        "page_business_type", "my_friends",
                        "business_type", "mood",
                        "content_id", position,
                        "is_success", if (result) "success" else "fail",
                        "fail_reason", failReason
                )
            }
        )
    }

    /**
     * Pairs a request builder with a response builder under op code 21025. A Consumer given to
     * lazySetParam fills the head and moodId, and sendAsync returns the Deferred that saveMood
     * passes to commonRequest.
     */
    fun saveMoodInner(id: Int): Deferred<ZYSoundcardBusinessPtlbuf.ResponseSaveMood.Builder> = PBCoTask(
        ZYSoundcardBusinessPtlbuf.RequestSaveMood.newBuilder(),
        ZYSoundcardBusinessPtlbuf.ResponseSaveMood.newBuilder()
    )
        .run {
            setOP(21025)
            lazySetParam(Consumer<ZYSoundcardBusinessPtlbuf.RequestSaveMood.Builder> {
                with(it) {
                    // A fresh head is taken from PbHeadHelper on each request.
                    head = PbHeadHelper.getPbHead()
                    moodId = id
                }
            })
            sendAsync()
        }

    /**
     * Mirrors saveMood with id sent as wishId. The analytics business_type is "will", and the
     * error log text names ResponseSaveMood.
     */
    fun saveWish(id: Int, position: Int) {
        commonRequest(scope = viewModelScope,
            onRequest = { saveWishInner(id) },
            onError = {
                saveWishLiveData.value = false
                ToastUitls.showShortToast(ResUtil.getString(com.dorvinia.squeak.common.R.string.net_error))
                Logz.e("请求 ResponseSaveMood onError")
            },
            onSuccess = {
                it ?: return@commonRequest
                var failReason: String = ""
                val result = if (it.rcode == 0) {
                    saveWishLiveData.value = true
                    true
                } else {
                    // For example, rcode 5 sets saveWishLiveData to false and logs fail_reason
                    // "5".
                    failReason = it.rcode.toString()
                    Logz.e("请求 ResponseSaveMood onError $it")
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                    saveWishLiveData.value = false
                    false
                }
                if (id != 0) ZYUmsAgentUtil.onEvent(
                    "ResultBack",
                        "result_type", "status_setting",
                        "page_business_type", "my_friends",
                        "business_type", "will",
                        "content_id", position,
                        "is_success", if (result) "success" else "fail",
                        "fail_reason", failReason
                )
            }
        )
    }


    /**
     * Same construction as saveMoodInner, with op code 21026 and the id set as wishId.
     */
    fun saveWishInner(id: Int): Deferred<ZYSoundcardBusinessPtlbuf.ResponseSaveWish.Builder> = PBCoTask(
        ZYSoundcardBusinessPtlbuf.RequestSaveWish.newBuilder(),
        ZYSoundcardBusinessPtlbuf.ResponseSaveWish.newBuilder()
    )
        .run {
            setOP(21026)
            lazySetParam(Consumer<ZYSoundcardBusinessPtlbuf.RequestSaveWish.Builder> {
                with(it) {
                    head = PbHeadHelper.getPbHead()
                    wishId = id
                }
            })
            sendAsync()
        }
}
