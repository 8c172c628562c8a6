/*
 * Drives the check-in flow: one call fetches the user's check-in state, the other reports a
 * check-in, and each publishes its outcome through its own LiveData. Both requests go through the
 * user scene wrapper with a 30-second timeout and deliver callbacks on the main thread. Any prompt
 * in a reply is handed to PromptUtil before the return code is examined, so a server message is
 * shown even when the code is nonzero.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class UserCheckInViewModel : ViewModel() {


    /**
     * Receives only replies with rcode 0; failures and nonzero codes post nothing here.
     */
    var mResponseCheckInInfo = MutableLiveData<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo>()
    /**
     * true means the server confirmed the check-in with at least one bonus entry; false comes from
     * a failed request or a nonzero rcode.
     */
    var mReportCheckIn = MutableLiveData<Boolean>()
    fun requestCheckInInfo() {
        UserSceneWrapper.getInstance().sendITRequestCheckinInfo().asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(30, TimeUnit.SECONDS)
            .doOnSubscribe {
            }
            .subscribe(object :
                SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo>>() {


                // Only the base handling runs; mResponseCheckInInfo keeps its previous value.
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                }

                override fun onSucceed(result: SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo>) {
                    if (result.resp != null) {
                        val resp = result.resp
                        if (resp.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(resp.prompt)
                        }
                        // A nonzero code only raises a debug toast; observers get no update.
                        if (resp.rcode == 0) {
                            mResponseCheckInInfo.postValue(resp)
                        } else {
                            DebugUtil.toast("resp.getRcode() == 0 && resp.getIsCheckin() == 0 &&!resp.getDisableCheckin() &&!lastCycleValue.equals(resp.getCycleValue())")

                        }
                    }
                }
            })
    }

    fun requestReportCheckIn() {
        UserSceneWrapper.getInstance().sendITRequestReportCheckin().asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())


            .doOnSubscribe {
            }
            .subscribe(object :
                SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin>>() {


                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    mReportCheckIn.postValue(false)
                }

                override fun onSucceed(result: SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportCheckin>) {
                    // A null resp posts nothing, unlike onFailed, which posts false.
                    if (result.resp != null) {
                        val resp = result.resp
                        if (resp.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(resp.prompt)
                        }
                        if (resp.rcode == 0) {

                            // With rcode 0 but an empty bonus list nothing is posted, so observers
                            // see neither success nor failure.
                            if (resp.bonusInfoCount != 0 && resp.getBonusInfo(0) != null) {
                                mReportCheckIn.postValue(true)
                            }
                        } else {
                            DebugUtil.toast("签到rcode!=0")
                            mReportCheckIn.postValue(false)

                        }
                    }
                }
            })
    }
}
