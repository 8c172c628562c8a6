/*
 * Reports a user-picked country to the server and publishes the result through LiveData.
 * reportSelect runs the request in viewModelScope, so it stops when the ViewModel is cleared;
 * fetchReportSelect builds the protobuf task. Observers of reportLiveData get a built response on
 * success or null on failure.
 */
package com.dorvinia.squeak.common.base.debug.changecountry.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.RequestReportUserCountry
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseReportUserCountry

import kotlinx.coroutines.Deferred

class ChangeCountryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created on first access; observers should treat a null value as a failed report.
     */
    val reportLiveData by lazy { MutableLiveData<ResponseReportUserCountry>() }

    private fun fetchReportSelect(
            code: String,
            name: String
    ): Deferred<ResponseReportUserCountry.Builder> {
        val req = RequestReportUserCountry.newBuilder()
        val res = ResponseReportUserCountry.newBuilder()
        // The task pairs the request builder with the response builder that it fills.
        val task = PBCoTask(req, res)
        task.setOP(20522)
        // Fields are set lazily, so the head from PbHeadHelper is read when the task fills its
        // parameters, not here.
        task.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.countryCode = code
            it.countryName = name
        }
        return task.sendAsync()
    }

    fun reportSelect(code: String, name: String) {
        commonRequest(
                viewModelScope,
                {},
                onRequest = { fetchReportSelect(code, name) },
                onError = { reportLiveData.postValue(null) ; ShowUtils.toast(ResUtil.getString(R.string.net_error)) },
                onSuccess = { reportLiveData.postValue(it!!.build()) }
        )
    }
}
