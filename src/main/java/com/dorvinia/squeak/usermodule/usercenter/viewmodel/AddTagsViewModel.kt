/*
 * Holds the state of a tag-editing screen: the user's chosen tags, a pool of recommended tags not
 * yet chosen, and LiveData flags for the done button, the loading indicator and save completion.
 * refreshMyTags fills myTags from the locally cached user, or from a user-info request when no
 * cached user exists. refreshRecommend fetches recommendations only when the pool is empty, drops
 * tags already chosen, and otherwise pages through the pool sixteen at a time. selectTag and
 * deleteTag move a tag between myTags and the recommendation lists, and doneAddTags sends the
 * comma-joined tags to the server. Each request keeps its observer in a field, so a repeat call or
 * onCleared unsubscribes the earlier one.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 *  标签编辑viewModel
 */

class AddTagsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val MAX_RECOMMEND_PAGE = 16   //每组推荐标签数
    }
    private var refreshRecommendScene: SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetCommendTags>>? = null
    var refreshUserInfoScene: SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>? = null
    var saveUserTagsScene: SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseSaveUserTags>>? = null

    var currentRecommendTags = MutableLiveData<ArrayList<String>>() //当前推荐的标签列表
    /**
     * The full pool that changeRecommendInternal pages through, while currentRecommendTags holds
     * only the page on screen; while the pool is non-empty, refreshRecommend makes no request.
     */
    var unselectedRecommendTags = ArrayList<String>()    //未选择的标签，用于刷新推荐标签
    var newTags: ArrayList<String> = ArrayList()  //新增标签列表
    var myTags: MutableLiveData<ArrayList<String>> = MutableLiveData()              //我的标签列表
    var enableDone: MutableLiveData<Boolean> = MutableLiveData()  //是否能够点击完成按钮
    var loading: MutableLiveData<Boolean> = MutableLiveData()  //加载
    var finishSaveTag = MutableLiveData<Boolean>()  //成功保存标签
    var maxTagsCount = 3//界面最大的标签数

    //推荐标签的分组数
    var modGroup = 0

    //当前显示建议标签组的index
    var currentIndex = 0

    //登陆后完善标签
    var mIsLoginAddTag = false

    /**
     * The lists start as empty non-null values, so the in-place edits in selectTag and deleteTag
     * have a list to work on before any refresh arrives.
     */
    init {
        val tagCount = SyncServerInfoManager.getInstance().syncServerInfo.userTagsLimitCount
        if (tagCount > 0) {
            maxTagsCount = tagCount //若服务器返回了标签最大值，则最大值取服务器返回，否则取默认值3
        }
        currentRecommendTags.value = arrayListOf()
        myTags.value = arrayListOf()
        finishSaveTag.value = false
    }

    //切换展开的推荐标签
    private fun changeRecommendInternal() {
        if (!CollectionUtils.isNullOrEmpty(unselectedRecommendTags)) {
            // Example: with 20 pooled tags, modGroup is 20/16+1 = 2, so currentIndex 0 shows tags
            // 0 to 15 and currentIndex 1 shows 16 to 19. Index 2 wraps back to the first page.
            modGroup = unselectedRecommendTags.size / MAX_RECOMMEND_PAGE + 1
            val tempList = safeSubList(unselectedRecommendTags, (currentIndex % modGroup) * MAX_RECOMMEND_PAGE,
                (currentIndex % modGroup + 1) * MAX_RECOMMEND_PAGE)
            // Copied because subList is a view over the pool; without the copy, removals from the
            // displayed page would change the pool's structure as well.
            currentRecommendTags.postValue(ArrayList(tempList))
            currentIndex++
        }
    }

    //选择标签
    fun selectTag(tag: String?, isNew: Boolean = false) {
        if (tag != null) {
            // Uses >= because adding one more tag would pass the limit; for example, with a limit
            // of 3, a fourth tag is refused with a toast.
            if (myTags.value?.size ?: 0 >= maxTagsCount) {
                ShowUtils.toast(ResUtil.getString(R.string.add_tag_failed_hint, maxTagsCount.toString()))
                return
            }
            if (myTags.value?.contains(tag) == true) {
                ShowUtils.toast(ResUtil.getString(R.string.add_tag_already_added))
                return
            }
            if (isNew) {
                newTags.add(tag)
            }
            // The existing lists are edited in place, and the same instances are then posted so
            // that observers are notified of the change.
            myTags.value?.add(tag)
            currentRecommendTags.value?.remove(tag) //推荐列表删除该标签
            unselectedRecommendTags.remove(tag)
            myTags.postValue(myTags.value)
            currentRecommendTags.postValue(currentRecommendTags.value) //更新推荐标签列表
        }
        // Sits outside the null check, so a null tag also enables the done button; only the limit
        // and duplicate checks return before this line.
        enableDone.postValue(true)
    }

    //取消选择标签
    fun deleteTag(tag: String?) {
        // The removed tag is appended to the current page and to the end of the pool, so it moves
        // to a later page position. No check is made that the tag was actually chosen.
        if (tag != null) {
            myTags.value?.remove(tag)
            currentRecommendTags.value?.add(tag)//推荐列表添加该标签
            unselectedRecommendTags.add(tag)
            myTags.postValue(myTags.value)
            currentRecommendTags.postValue(currentRecommendTags.value)  //更新推荐标签列表
            enableDone.postValue(!CollectionUtils.isNullOrEmpty(myTags.value))
        }
    }


    fun doneAddTags() {
        // Uses > rather than >=, so exactly maxTagsCount tags still saves; with a limit of 3,
        // three tags pass.
        if (myTags.value?.size ?: 0 > maxTagsCount) {
            ShowUtils.toast(ResUtil.getString(R.string.add_tag_failed_hint, maxTagsCount.toString()))
            return
        }
        // Example: ["a","b","c"] becomes "a,b,c", and an empty list becomes an empty string.
        var temp = ""
        if (myTags.value != null) {
            for (i in myTags.value!!.indices) {
                temp += if (i < myTags.value!!.size - 1) {
                    myTags.value!![i] + ","
                } else {
                    myTags.value!![i]
                }
            }
        }
        // Set when any tag typed by the user ends with a tag still in myTags, an exact match
        // included; only the analytics event uses it.
        var isNewTag = false
        for (newTag in newTags) {
            for (tag in myTags.value!!) {
                if (newTag.endsWith(tag)) {
                    isNewTag = true
                    break
                }
            }
            if (isNewTag) break
        }
        ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_TAG_EDIT_RESULT", "tag", temp, "isNew", if (isNewTag) 1 else 0)
        // In the post-login flow, an empty tag list finishes the screen without sending a request.
        if (mIsLoginAddTag && temp.isEmpty()) {
            finishSaveTag.postValue(true)
            return
        }
        saveUserTagsScene?.unSubscribe()
        saveUserTagsScene = object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseSaveUserTags>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                loading.postValue(false)
                // In the post-login flow, a failed save still posts completion. Otherwise the
                // screen stays open and only the no-network toast is shown.
                if (mIsLoginAddTag){
                    finishSaveTag.postValue(true)
                }
                ShowUtils.toastNoNetHint()
            }

            override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseSaveUserTags>?) {
                loading.postValue(false)
                // A non-zero rcode clears loading but posts neither completion nor a toast.
                if (result?.resp != null && result.resp.rcode == 0) {
                    val userInfo = UserManager.getMineUserInfo()
                    // The cached user gets the same joined string, so a later refreshMyTags reads
                    // the saved tags back from it.
                    userInfo?.tags = temp
                    userInfo?.let {
                        UserManager.saveUser(it) //更新本地数据库
                    }
                    finishSaveTag.postValue(true)
                }
            }
        }
        loading.postValue(true)
        // The request is subscribed and observed on the main thread, with a 20-second timeout.
        UserSceneWrapper.getInstance().sendRequestSaveUserTags(temp)
            .asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(saveUserTagsScene!!)
    }

    //判断是否最大标签数，是否提示
    fun isMaxTag(): Boolean? {
        if (myTags.value?.size ?: 0 >= maxTagsCount) {
            ShowUtils.toast(ResUtil.getString(R.string.add_tag_failed_hint, maxTagsCount.toString()))
            return true
        }
        return false
    }

    /**
     * Unsubscribes all three requests so that no callback posts to LiveData after the view model
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        refreshRecommendScene?.unSubscribe()
        refreshUserInfoScene?.unSubscribe()
        saveUserTagsScene?.unSubscribe()
    }

    //刷新我的标签
    fun refreshMyTags() {
        // Used only by the remote fallback when no cached user exists.
        val userId = ZySessionDbHelper.getSession().sessionUid
        var userInfo = UserManager.getMineUserInfo()
        if (userInfo != null) {
            if (!TextUtils.isNullOrEmpty(userInfo.tags)) {
                // Replaces myTags with a new list; for example, "a,b" becomes ["a","b"].
                myTags.postValue(ArrayList(userInfo.tags.split(",")))
                enableDone.postValue(true)
            } else {
                enableDone.postValue(false)
            }
        } else {
            // The done button stays disabled unless the response carries non-empty tags; a failure
            // changes nothing beyond the base handling.
            enableDone.postValue(false)
            refreshUserInfoScene?.unSubscribe()
            refreshUserInfoScene = object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                    super.onFailed(e)
                }

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    if (result?.resp != null && result.resp.rcode == 0) {
                        if (!TextUtils.isNullOrEmpty(result.resp.user.tags)) {
                            myTags.postValue(ArrayList(result.resp.user.tags.split(",")))
                            enableDone.postValue(true)
                        }
                    }
                }
            }
            UserSceneWrapper.getInstance().sendITUserInfoScene(userId, "")
                .asObservable()
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshUserInfoScene!!)
        }
    }


    fun refreshRecommend() {

        // Paging is done locally here, so the server is asked again only on the first call or
        // after every pooled tag has been chosen.
        if(!CollectionUtils.isNullOrEmpty(unselectedRecommendTags)){
            changeRecommendInternal()
            return;
        }
        loading.postValue(true)
        refreshRecommendScene?.unSubscribe()
        refreshRecommendScene = object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetCommendTags>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5328", "errorCode", -520, "content", "")
                loading.postValue(false)
                ShowUtils.toastNoNetHint()
            }

            override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseGetCommendTags>?) {
                loading.postValue(false)
                if (result?.resp != null && result.resp.rcode == 0) {
                    // The response is copied so it can be trimmed; remove drops only the first
                    // occurrence of each chosen tag.
                    val temp = ArrayList(result.resp.tagItemsList)
                    //移除已在我的标签中的推荐标签
                    myTags.value?.forEach { myTag ->
                        temp.remove(myTag)
                    }
                    // The pool is replaced, but currentIndex is not reset, so paging continues
                    // from its current count.
                    unselectedRecommendTags = temp   //未选择的标签
                    //切换展开的推荐标签
                    changeRecommendInternal()
                } else {
                    // Reports the server's rcode and prompt; loading was already cleared above,
                    // and no toast is shown here.
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5328", "errorCode", result?.resp?.rcode, "content", PromptUtil.getInstance().getPromptMsg(result?.resp?.prompt))
                }
            }
        }
        UserSceneWrapper.getInstance().sendRequestGetRecommendTags()
            .asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(refreshRecommendScene!!)
    }

    /**
     * Clamps both bounds instead of throwing. Example: for a list of 20, (16,32) gives items 16 to
     * 19, while (32,48) or an empty range gives an empty list.
     */
    fun <T> safeSubList(list: List<T>, fromIndex: Int, toIndex: Int): List<T> {
        val sSize = list.size
        if (fromIndex >= sSize || fromIndex >= toIndex || toIndex <= 0) return emptyList()
        return list.subList(Math.max(0, fromIndex), Math.min(sSize, toIndex))
    }

    /**
     * Must be set before doneAddTags to get the post-login behaviour, which finishes on an empty
     * list or a failed save.
     */
    fun setIsLoginAddTag(isLoginAddTag:Boolean){
        mIsLoginAddTag = isLoginAddTag
    }

}
