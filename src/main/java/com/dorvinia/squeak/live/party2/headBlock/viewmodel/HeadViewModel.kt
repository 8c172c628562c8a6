/*
 * Backs a user header block with two network requests, one adding a friend and one reading the
 * follow relation with a single user, and exposes their results as LiveData. Each public request
 * builds a fresh observer through a private factory, which also stores it in a field, then
 * subscribes it to the scene's observable on the IO scheduler. When a scene completes, the
 * observer passes the response's prompt to PromptUtil. On success it posts to its LiveData;
 * postValue is used because these callbacks run on the IO thread. Callers invoke follow or
 * requestFollowStatus and observe mAddFriendResult or mFollowStatus.
 */
package com.dorvinia.squeak.live.party2.headBlock.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.schedulers.Schedulers

class HeadViewModel(application: Application) : AndroidViewModel(application) {

    private var mAddFriendObserver: SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend?>?>? =
            null
    private var mLikeRelationObserver: SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations?>?>? =
            null
    /**
     * Receives the raw add-friend response on success, including null when the result carries
     * none; rcode is not checked here, so observers must inspect it themselves.
     */
    var mAddFriendResult: MutableLiveData<ZYUserBusinessPtlbuf.ResponseAddFriend?> = MutableLiveData()
    /**
     * Holds relationFlag masked by checkFlag for the requested user, posted only when the response
     * rcode is 0 and the relation list is non-empty.
     */
    var mFollowStatus: MutableLiveData<Long?> = MutableLiveData()

    private fun createLikeUsersRelationsObs(): SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations?>?> {
        mLikeRelationObserver = object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations?>?>() {
            override fun onComplete(scene: QuasaFenSceneBase<*>?) {
                super.onComplete(scene)
                if (scene != null) {
                    // The safe cast yields null when the scene's protobuf response is of another
                    // type, so the prompt argument is then null.
                    PromptUtil.getInstance().parsePrompt((scene.reqResp?.response?.pbResp as? ZYUserBusinessPtlbuf.ResponseLikeUsersRelations)?.prompt)
                }
            }

            override fun onSucceed(sceneResult: SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations?>?) {
                val resp = sceneResult?.resp
                if (resp != null && resp.rcode == 0) {
                    if (resp.usersRelationsList != null && resp.usersRelationsList.size > 0) {
                        // Only the first relation is read, which matches the single-user list
                        // built in requestFollowStatus.
                        val relation = resp.usersRelationsList[0]
                        // Keeps only the bits selected by checkFlag: for example, relationFlag 6
                        // (110) and checkFlag 2 (010) give status 2.
                        val status = relation.relationFlag.toLong().and(relation.checkFlag.toLong())
                        // Kotlin's infix and binds tighter than >=, so this compares the re-masked
                        // status with zero; masking again by checkFlag leaves status unchanged.
                        if (relation.hasCheckFlag() && status and relation.checkFlag.toLong() >= 0)
                            mFollowStatus.postValue(status)
                    }
                }
            }
        }
        return mLikeRelationObserver!!
    }

    private fun createAddFriendObs(): SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend?>?> {
        mAddFriendObserver = object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend?>?>() {
            override fun onComplete(scene: QuasaFenSceneBase<*>?) {
                super.onComplete(scene)
                if (scene != null) {
                    PromptUtil.getInstance().parsePrompt((scene.reqResp?.response?.pbResp as? ZYUserBusinessPtlbuf.ResponseAddFriend)?.prompt)
                }
            }

            override fun onSucceed(sceneResult: SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend?>?) {
                mAddFriendResult.postValue(sceneResult?.resp)
            }
        }
        return mAddFriendObserver!!
    }

    fun follow(userId: Long) {
        ModuleServiceUtil.UserService.scene.sendITAddFriendScene(userId, 0).asObservable().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).
                doOnSubscribe {
                    if (mAddFriendObserver != null) {
                        mAddFriendObserver!!.unSubscribe()
                    }
                }.subscribe(createAddFriendObs())
    }

    override fun onCleared() {
        super.onCleared()
        if (mAddFriendObserver != null) {
            mAddFriendObserver!!.unSubscribe()
        }
    }

    fun requestFollowStatus(userId: Long) {
        val users: MutableList<Long> = ArrayList()
        users.add(userId)
        ModuleServiceUtil.UserService.scene.sendITLikeUsersRelationsScene(users).asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    if (mLikeRelationObserver != null) {
                        mLikeRelationObserver!!.unSubscribe()
                    }
                }
                .subscribe(createLikeUsersRelationsObs())

    }
}
