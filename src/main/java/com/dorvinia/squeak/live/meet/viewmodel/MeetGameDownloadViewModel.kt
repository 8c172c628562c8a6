/*
 * Starts a party game in a meet room. startGame takes a given game bean or fetches one by game id,
 * may report the start to the server, and then either posts the bean so the game can start or
 * downloads its package. Only the package held in webPackage is tracked, and switching to a
 * different one cancels and deletes the old job if it is still downloading. Download events arrive
 * through EventBus on the main thread and reach LiveData only when their id matches the tracked
 * package.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.annotation.DrawableRes
import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.event.DownloadStateEvent
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.block.game.MeetGameContainerBlock.GameStatus
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.WebPackage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetGameDownloadViewModel : BaseViewModel() {

    //游戏状态
    var mGameStatusLiveData = MutableLiveData<GameStatus>()
    //游戏下载状态
    var gameDownloadStatusLiveData = MutableLiveData<DownloadStateEvent.DownloadContent>()
    //游戏开启事件
    var mStartOrStopGameLiveData = MutableLiveData<PartyGameBean?>()
    var mStartDownloadLiveData = MutableLiveData<PartyGameBean?>()
    /**
     * Gets the resolved bean before any report or start, so observers can update the background
     * even when the report later fails.
     */
    var mBgUrlUpdateLiveData = MutableLiveData<PartyGameBean?>()
    /**
     * The tracked package. startGame and downloadPartyGame set it and cancelDownloadPartyGame
     * clears it. It filters download events and picks the job to cancel.
     */
    var webPackage: WebPackage? = null
    var mRoomModeBean: RoomModeBean? = null

    /**
     * A bean with no package posts null as a failure. An empty webUrl means a local game, which is
     * downloaded or started. A non-empty webUrl is an online game and is posted directly.
     */
    private val startOrDownloadGame = { myPartyGameBean: PartyGameBean? ->
        Logz.d("startGame myPartyGameBean %s ", myPartyGameBean)
        if (myPartyGameBean?.webPackage == null) {
            Logz.d("startGame 失败 ")
            mStartOrStopGameLiveData.postValue(null)
        } else if (TextUtils.isEmpty(myPartyGameBean.webUrl)) {
            val myWebPackage = myPartyGameBean.webPackage!!
            // 未在下载且本地已存在时直接开始本地游戏，否则重新下载
            if (isGameDownloading(myWebPackage) || !isGameExist(myWebPackage)) {
                Logz.d("开始下载下载 %s", myPartyGameBean)
                downloadPartyGame(myPartyGameBean.webPackage)
            } else {
                Logz.d("开始本地游戏 %s", myPartyGameBean)
                mStartOrStopGameLiveData.postValue(myPartyGameBean)
            }
        } else {//线上游戏
            Logz.d("开始在线游戏 %s", myPartyGameBean)
            mStartOrStopGameLiveData.postValue(myPartyGameBean)
        }
    }

    private val reportGame = { partyId: Long, packageId: Long, onRequestResult: (success: Boolean) -> Unit ->
        Logz.d("上报服务端开始游戏：reportGame myPartyGameBean %s %s ", partyId, packageId)
        reportStartGame(partyId, packageId, onRequestResult)
    }

    /**
     * The check keeps the same instance from being registered with EventBus twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Cancels only when the old package has a different id and is still downloading. The same id
     * keeps its running job, and with no tracked package nothing happens.
     */
    private fun cancelAndDeleteOtherJob(newWebPackage: WebPackage?) {
        webPackage?.let {
            val pkgId = it.packageId
            if (newWebPackage?.packageId == pkgId) {
                Logz.d("下载任务一样无需取消 %s", pkgId)
            } else if (GameDownloader.isGameDownloading(it)) {
                Logz.d("取消之前的下载任务 %s", pkgId)
                GameDownloader.cancelAndDeleteDownloadJob(pkgId)
            }
        }
    }

    private fun downloadPartyGame(newWebPackage: WebPackage?) {
        Logz.d("downloadPartyGame %s", newWebPackage?.packageId)
        // Must run before webPackage is overwritten, because the cancel reads the old package.
        cancelAndDeleteOtherJob(newWebPackage)
        webPackage = newWebPackage
        // A null package is downloaded under id -1.
        GameDownloader.downloadGameZip(newWebPackage?.packageId ?: -1L, newWebPackage)
    }

    private fun isGameDownloading(myWebPackage: WebPackage): Boolean {
        return GameDownloader.isGameDownloading(myWebPackage) && GameDownloader.isGameExist(myWebPackage)
    }

    private fun isGameExist(myWebPackage: WebPackage): Boolean {
        return GameDownloader.isGameExist(myWebPackage)
    }

    /**
     * The callback gets true only for rcode 0, and any prompt is shown either way. A null response
     * returns without calling the callback, so the caller never continues.
     */
    private fun reportStartGame(partyId: Long, packageId: Long, onRequestResult: (success: Boolean) -> Unit) {
        commonRequest(
            onRequest = { PartySceneWrapperKT.sendRequestEnterPartyRoomGameAsync(packageId, partyId) },
            onError = {
                Logz.d("reportStartGame error")
                onRequestResult.invoke(false)
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.d("上报结果：reportStartGame it.rcode %s partyId %s packageId %s", it.rcode, partyId, packageId)
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    onRequestResult.invoke(true)
                } else {
                    onRequestResult.invoke(false)
                }
            })
    }

    /**
     * On rcode 0 the returned packages are converted into one bean. An error or a non-zero rcode
     * yields null, and a null response calls nothing.
     */
    private fun requestGetOneWebPackages(gameId: Long, onRequestResult: (myPartyGameBean: PartyGameBean?) -> Unit = {}) {
        commonRequest(
            onRequest = { PartySceneWrapperKT.sendRequestGetOneWebPackagesAsync(1, gameId) },
            onError = {
                Logz.e("requestGetOneWebPackages error %s", gameId)
                onRequestResult.invoke(null)
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.i("requestGetOneWebPackages rcode %s gameId %s", it.rcode, gameId)
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    onRequestResult.invoke(PartyGameBean.convert(it.packages))
                } else {
                    onRequestResult.invoke(null)
                }
            })
    }

    fun cancelDownloadPartyGame() {
        webPackage?.let {
            Logz.d("取消下载")
            // Once webPackage is null, later download events fail the id check in
            // onDownloadStateEvent.
            GameDownloader.cancelAndDeleteDownloadJob(it.packageId)
            webPackage = null
        }
    }

    /**
     * Only package ids 12 and 13 map to bundled backgrounds. Any other id returns -1, which
     * callers must check before using it as a resource.
     */
    @DrawableRes
    fun getBgByPackageId(packageId: Long): Int {
        return when (packageId) {
            12L ->
                R.drawable.ludo
            13L ->
                R.drawable.sweet_crush
            else ->
                -1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadStateEvent(event: DownloadStateEvent) {
        // With no tracked package the event is compared against -1.
        if (!event.isSameUpload(webPackage?.packageId ?: -1L)) return
        Logz.d("处理这个下载事件 %s", event)
        gameDownloadStatusLiveData.postValue(event.downloadStateContent)
    }

    fun reDownload(webPackage: WebPackage, partyId: Long) {
        Logz.d("reDownload ", webPackage.packageId)
        // Posts DOWNLOAD_START first, then refetches with the package id used as the game id and
        // without reporting.
        mGameStatusLiveData.postValue(GameStatus.DOWNLOAD_START)
        startGame(null, webPackage.packageId, partyId, false)
    }

    fun startGame(partyGameBeanParam: PartyGameBean?, gameId: Long, partyId: Long, isNeedReport: Boolean) {
        // With no bean, a failed fetch posts nothing, and the caller sees no status change.
        if (partyGameBeanParam == null) {
            Logz.d("根据gameId获取一个游戏资源 %s", gameId)
            requestGetOneWebPackages(gameId) {
                it?.let { myPartyGameBean ->
                    mBgUrlUpdateLiveData.postValue(myPartyGameBean)
                    if (isNeedReport) {
                        // If the report fails, no start happens and no failure is posted.
                        reportGame(partyId, gameId) {
                            if (it) {
                                startOrDownloadGame(myPartyGameBean)
                            }
                        }
                    } else {
                        startOrDownloadGame(myPartyGameBean)
                    }
                }
            }
        } else {
            mBgUrlUpdateLiveData.postValue(partyGameBeanParam)
            // Set before the report, so the id check in cancelAndDeleteOtherJob matches when this
            // same package is later downloaded, and no job is cancelled.
            webPackage = partyGameBeanParam.webPackage
            if (isNeedReport) {
                reportGame(partyId, gameId) {
                    if (it) {
                        startOrDownloadGame(partyGameBeanParam)
                    }
                }
            } else {
                startOrDownloadGame(partyGameBeanParam)
            }
        }
    }
}
