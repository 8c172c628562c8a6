/*
 * Tracks the signed-in user's party state as four flags and publishes it as a JSON string through
 * userInfoLiveData. Each flag setter posts a fresh snapshot only when its value actually changes.
 * Every snapshot joins all four flags with the profile UserManager reports at that moment. A
 * separate call fetches another user's info by id and passes the response, or null on failure, to
 * a callback on the main thread.
 */
package com.dorvinia.squeak.live.party2.userInfo.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class UserInfoBlockVieModel : ViewModel(){
/**
 * Read again on every access, so a snapshot always uses the current profile, or leaves the profile
 * out when this is null.
 */
val user: User?
    get() = UserManager.getMineUserInfo()

    var userInfoLiveData :MutableLiveData<String> = MutableLiveData()

    var showUserInfoLiveData :MutableLiveData<ZYComuserModelPtlbuf.user> = MutableLiveData()
    /**
     * partyId
     */
    var partyId = -1L

    /**
     * 角色类型
     */
    var role :Int = -1
    set(value) {
        // Setting role to its present value, say 2 again, posts nothing; postValue also allows
        // calls from any thread, and posts made close together may reach observers as only the
        // last one.
        val changed = value != field
        field = value
        if(changed){
            userInfoLiveData.postValue(convertPartyUserInfo())
        }
    }

    /**
     * 是否开麦
     */
    var isMicOpen : Boolean = false
        set(value) {
            val changed = value != field
            field = value
            if(changed){
                userInfoLiveData.postValue(convertPartyUserInfo())
            }
        }

    /**
     * 是否在座位上
     */
    var isOnSeat : Boolean = false
        set(value) {
            val changed = value != field
            field = value
            if(changed){
                userInfoLiveData.postValue(convertPartyUserInfo())
            }
        }
    /**
     * 是否在等待队列中
     */
    var isOnWaiting = false
        set(value) {
            val changed = value != field
            field = value
            if(changed){
                userInfoLiveData.postValue(convertPartyUserInfo())
            }
        }

    /**
     * 转换为用户信息
     */
    fun convertPartyUserInfo() : String{
        // With nothing set yet, this yields role -1, three false flags and status success.
        val jsObj = JSONObject()
        jsObj.put("role" ,role)
        jsObj.put("micOpen" ,isMicOpen)
        jsObj.put("onSeat" ,isOnSeat)
        jsObj.put("onWaitingQueue" ,isOnWaiting)
        jsObj.put("status" ,"success")
        val user = user
        if(user != null){
            // putOpt drops any pair whose value is null, so a missing gender, portrait or nickname
            // leaves that key out of the JSON.
            jsObj.putOpt("userId" ,user?.id.toString())
            jsObj.putOpt("gender" ,user?.gender)
            jsObj.putOpt("portrait" ,user?.cardImage)
            jsObj.putOpt("nickName" ,user?.nickname)
        }
        return jsObj.toString()
    }

    /**
     * 请求用户信息
     */
    fun requestUserInfo(userId :Long , onResult:(ZYUserBusinessPtlbuf.ResponseUserInfo?) -> Unit ){
        ModuleServiceUtil.UserService.module
                .sendITUserInfoScene(userId,"")
                .asObservable()
                .timeout(60L,TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                    override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                        // A reply without a user object is reported as null, the same as a
                        // failure, so callers need only one null check.
                        if(result?.resp == null || result.resp?.user == null){
                            onResult(null)
                        }else{
                            onResult(result.resp)
                        }
                    }
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        onResult(null)
                    }
                })

    }
}
