/*
 * Backs a tag-editing screen: it loads the current user's tags, fetches recommended tag JSON,
 * saves the chosen tags and stores voice match tags in DataStore. Results reach the UI only
 * through the LiveData fields: myTags, tagItemJsob, loading and finishSaveTag. Network calls go
 * through commonRequest on viewModelScope, apart from the user-info fallback, which uses an Rx
 * observer held in refreshUserInfoScene. The isLoginAddTag flag must be set before saveTags, since
 * it turns an empty save and any save failure into a finished save.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.bean.TagBean
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.TagsUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper
import com.dorvinia.squeak.usermodule.usercenter.event.EditTagSuccessEvent
import com.dorvinia.squeak.usermodule.usercenter.network.UserWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class NewAddTagsViewModel(application: Application) : AndroidViewModel(application) {

    var maxTagsCount = 12

    var myTags = MutableLiveData<List<TagBean>>()
    var finishSaveTag = MutableLiveData<Boolean>()
    var loading = MutableLiveData<Boolean>()//是否正在请求
    /**
     * Carries the recommended tags as a raw JSON string, or an empty string when the server
     * returns a non-zero rcode.
     */
    var tagItemJsob = MutableLiveData<String>()
    var isLoginAddTag = false//是否登录后添加标签

    init {
        // Starts false, so an observer sees no finished save before saveTags runs.
        finishSaveTag.value = false
    }

    /**
     * 刷新我的标签
     */
    fun refreshMyTags(){

        // Read up front but used only by the fallback request below.
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        //刷新我的列表
        val mineUserInfo = UserManager.getMineUserInfo()
        // Cached user info wins and no request is sent; empty cached tags post an empty list so
        // the screen still clears.
        if (mineUserInfo != null) {
            if (!TextUtils.isNullOrEmpty(mineUserInfo.tags)) {
                val myTags = TagsUtils.getListDataFromJson(mineUserInfo.tags)
                this.myTags.postValue(myTags)
            } else {
                this.myTags.postValue(ArrayList())
            }
        } else {
            // Cancels the previous observer before replacing it, so only the latest request's
            // observer stays held in refreshUserInfoScene.
            refreshUserInfoScene?.unSubscribe()
            refreshUserInfoScene = object :
                SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {


                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                }

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    // A failure, a non-zero rcode or empty tags posts nothing, so myTags keeps
                    // whatever value it already had.
                    if (result != null && result.resp != null && result.resp.rcode == 0 && !TextUtils.isNullOrEmpty(
                            result.resp.user.tags
                        )
                    ) {
                        val myTags = TagsUtils.getListDataFromJson(result.resp.user.tags)
                        this@NewAddTagsViewModel.myTags.postValue(myTags)
                    }

                }


            }
            // The request is given a 20-second timeout, and both subscription and delivery run on
            // the main thread.
            UserSceneWrapper.getInstance()
                .sendITUserInfoScene(sessionUid, "")
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshUserInfoScene!!)
        }
    }

    //获取推荐标签
    fun requestRecommendTags() {

        // Loading is set true at start and false on both error and success; a server prompt is
        // shown before rcode is checked.
        commonRequest(viewModelScope, onStartRequestBlock = {
            loading.postValue(true)

        }, onRequest = {
            UserWrapperKT.requestRecommendTags()

        }, onError = {
            loading.postValue(false)
            Logz.d("获取系统标签失败")

        }, onSuccess = {
            it ?: return@commonRequest
            loading.postValue(false)
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                Logz.d("获取系统标签成功")
                tagItemJsob.postValue(it.tagItemJson)

            } else {
                tagItemJsob.postValue("")
                Logz.d("获取系统标签失败，it.rcode != 0x00")
            }
        })
    }

    //保存用户标签
    fun saveTags(tags: String,tagCount:Int) {
        // In the after-login flow, an empty tag string skips the request and finishes the screen
        // at once.
        if (isLoginAddTag && tags.isNullOrEmpty()) {//登录后启动的页面，
            finishSaveTag.postValue(true)
            return
        }
        // On error or a non-zero rcode, the after-login flow still posts true so the screen can
        // close, while the normal flow posts false and stays open.
        commonRequest(viewModelScope, onStartRequestBlock = {
            loading.postValue(true)
        }, onRequest = {
            UserWrapperKT.saveUserTags(tags)

        }, onError = {
            if (isLoginAddTag) {//登录后启动的页面，
                finishSaveTag.postValue(true)
            } else {
                finishSaveTag.postValue(false)
            }
            ShowUtils.toastNoNetHint()
            Logz.d("保存标签失败")

        }, onSuccess = {
            it ?: return@commonRequest
            loading.postValue(false)
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                Logz.d("保存标签成功")
                //保存好本地标签
                val mineUserInfo = UserManager.getMineUserInfo()
                if (mineUserInfo != null) {
                    // tagCount, not the tags string, decides whether the cached tags are cleared,
                    // so a count of 0 stores an empty string whatever tags holds.
                    if (tagCount == 0) {
                        mineUserInfo.tags = ""
                    } else {
                        mineUserInfo.tags = tags
                    }
                    UserManager.saveUser(mineUserInfo)

                }
                // Posted even when there is no cached user info to update.
                EventBus.getDefault().post(EditTagSuccessEvent())
                finishSaveTag.postValue(true)

            } else {
                if (isLoginAddTag) {//登录后启动的页面，
                    finishSaveTag.postValue(true)
                } else {
                    finishSaveTag.postValue(false)
                }
                ShowUtils.toastNoNetHint()
                Logz.d("保存标签失败")
            }
        })
    }

    /**
     * Has no loading or error handling, so a failure leaves no trace in the LiveData fields.
     */
    fun sendRequestGetOnlineVoiceTags(){
        commonRequest(viewModelScope, onSuccess = {
            it ?: return@commonRequest
            viewModelScope.launch {
                // Writing to DataStore runs in its own coroutine, and the response is built before
                // it is saved.
                DataStoreManager.dsMatchTopicList.save(it.build())
                Logz.tag("DataStoreTag").d("save size = ${it.voiceMatchTagsCount} \n $it")
            }
        }, onRequest = {
            UserWrapperKT.sendRequestGetOnlineVoiceTags()
        })
    }

    /**
     * Same effect as assigning the public isLoginAddTag field directly.
     */
    fun setIsLoginAddTag(isLogin:Boolean) {
        isLoginAddTag = isLogin
    }

    //刷新用户信息的请求
    var refreshUserInfoScene: SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>? =
        null

}
