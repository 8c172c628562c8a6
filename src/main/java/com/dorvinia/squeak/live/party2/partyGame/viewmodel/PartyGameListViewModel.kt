/*
 * Drives the party game panel: it fetches the schedule's game list, resolves one game package by
 * id, reports a game start or exit to the server, and decides whether a game can launch at once or
 * must be downloaded first. Public startGame can report first, and only when the report succeeds
 * does it hand the bean to the private startGame lambda, which either posts to
 * mStartOrStopGameLiveData or starts a GameDownloader job. The webPackage field is shared state:
 * it picks which download events get forwarded, and the download, cancel and teardown paths
 * replace it or set it to null.
 */
package com.dorvinia.squeak.live.party2.partyGame.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.event.DownloadStateEvent
import com.dorvinia.squeak.common.base.event.DownloadStateEvent.DownloadContent
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.party2.partyGame.view.PartyGameContainerBlock
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseGetOneWebPackages
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseWebPackages
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.WebPackage
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseEnterPartyRoomGame
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseExitPartyRoomGame
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyGameListViewModel : BaseViewModel() {
    /**
     * Empty at first. The list request sends it, and each successful response that carries a
     * performance id replaces it, so later requests ask for that schedule.
     */
    private var performanceId = ""     // 请求服务器排期id
    var mRoomModeBean: RoomModeBean? = null
    var gameListLiveData = MutableLiveData<PostWrapper<MutableList<PartyGameBean>>>()
    var gameDownloadStatusLiveData = MutableLiveData<DownloadContent>()
    /**
     * Package being started or downloaded. onDownloadStateEvent forwards only events for its
     * packageId, so setting it to null stops that forwarding.
     */
    var webPackage: WebPackage? = null
    val partyGameList = ArrayList<PartyGameBean>()
    var mIsDismiss = false

    //刷新最新排期结果
    var mRefreshGameListLiveData = MutableLiveData<Any>()
    /**
     * Receives the bean when a game can launch, by web URL or from local files, and receives null
     * when the bean has no webPackage.
     */
    var mStartOrStopGameLiveData = MutableLiveData<PartyGameBean>()  //包含启动，关闭
    var mStartDownloadLiveData =  MutableLiveData<PartyGameBean>()

    var mGameStatusLiveData = MutableLiveData<PartyGameContainerBlock.GameStatus>()

    /**
     * Registers only when not already registered, because EventBus throws when the same subscriber
     * is registered twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The receiver is nullable, so callers may pass a null bean. A non-empty webUrl comes first: a
     * bean with a URL launches online even if its package is also on disk. Without a URL, a
     * package that exists and is not downloading launches locally. Any other case starts a
     * download and posts nothing here, so the UI has to follow gameDownloadStatusLiveData instead.
     */
    private val startGame:PartyGameBean?.()-> Unit = startGame@{
        Logz.d("startGame myPartyGameBean %s ", this)
        if (this?.webPackage == null) {
            Logz.d("startGame 失败 ")
            mStartOrStopGameLiveData.postValue(null)
            return@startGame
        }
        if (!TextUtils.isEmpty(webUrl)) { // 启动在线游戏
            Logz.d("开始在线游戏 %s", this)
            mStartOrStopGameLiveData.postValue(this@startGame)
        } else if (!isGameDownloading(webPackage!!) && isGameExist(webPackage!!)) { //启动本地游戏
            Logz.d("开始本地游戏 %s", this)
            mStartOrStopGameLiveData.postValue(this@startGame)
        }else{
            Logz.d("开始下载下载 %s", this)
            downloadPartyGame(this.webPackage)
        }
    }

    /**
     * Wraps reportStartGame and keeps its argument order (partyId, packageId), adding a log line.
     */
    private val reportGame:(Long, Long, (Boolean)-> Unit) ->Unit = { partyId, packageId ,onRequestResult->
        Logz.d("上报服务端开始游戏：reportGame myPartyGameBean %s %s ", partyId, packageId)
        reportStartGame(partyId, packageId, onRequestResult)
    }

    /**
     * Cancels only a previous job for a different packageId, and only while that job is still
     * downloading, so restarting the same package keeps its job running.
     */
    private fun cancelAndDeleteOtherJob(webPackage: WebPackage?) {
        this.webPackage?.let{
            if (webPackage?.packageId == it.packageId) {
                Logz.d("下载任务一样无需取消 %s", it.packageId)
            } else if (GameDownloader.isGameDownloading(it)) {
                Logz.d("取消之前的下载任务 %s", it.packageId)
                GameDownloader.cancelAndDeleteDownloadJob(it.packageId)
            }
        }
    }

    private fun downloadPartyGame(webPackage: WebPackage?) {
        Logz.d("downloadPartyGame %s", webPackage?.packageId)
        // Has to run before this.webPackage is overwritten, because it reads the previous package
        // from that field.
        cancelAndDeleteOtherJob(webPackage)
        this.webPackage=webPackage
        // A null package is passed with id -1.
        GameDownloader.downloadGameZip(webPackage?.packageId ?:-1, webPackage)
    }

    private fun isGameDownloading(webPackage: WebPackage): Boolean {
        // True only when GameDownloader reports both an active download and existing game files,
        // and startGame reads false together with existing files as a finished local copy.
        return GameDownloader.isGameDownloading(webPackage) && GameDownloader.isGameExist(webPackage)
    }


    private fun isGameExist(webPackage: WebPackage): Boolean {
        return GameDownloader.isGameExist(webPackage)
    }

    /**
     * The callback gets true only for rcode 0, and false for any other rcode or for a request
     * error. A null response returns before the callback, so the caller never launches in that
     * case.
     */
    private fun reportStartGame(partyId: Long, packageId: Long, onRequestResult:(Boolean)-> Unit ) {
        commonRequest(
            onRequest = {
                PartySceneWrapperKT.sendRequestEnterPartyRoomGameAsync(packageId, partyId)
            },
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
                }else{
                    onRequestResult.invoke(false)
                }
            })
    }

    /**
     * The callback gets the converted bean on rcode 0 and null on an error or any other rcode. It
     * is skipped entirely on a null response.
     */
    private fun requestGetOneWebPackages(gameId: Long , onRequestResult:((PartyGameBean?)->Unit) = {}){
        commonRequest(
            onRequest = {
                PartySceneWrapperKT.sendRequestGetOneWebPackagesAsync(1, gameId)
            },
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
                    onRequestResult.invoke(PartyGameBean.convert((it.packages)))
                } else {
                    onRequestResult.invoke(null)
                }
            })
    }

    /**
     * Clears webPackage after cancelling, so later events for that job are no longer forwarded.
     * Does nothing when no package is set.
     */
    fun cancelDownloadPartyGame() {
        webPackage?.let {
            Logz.d("取消下载")
            GameDownloader.cancelAndDeleteDownloadJob(it.packageId)
            webPackage = null
        }
    }

    /**
     * Linear search by packageId that returns the first match, or null when the list is empty or
     * nothing matches.
     */
    fun getPartyGameBeanByGameId(gameId: Long): PartyGameBean? {
        var bean:PartyGameBean? =null
        if(partyGameList.isNotEmpty()){
            partyGameList.forEach {
                if (it.packageId == gameId){
                    bean = it
                    return bean
                }
            }
        }
        return bean
    }

    /**
     * Unregistering stops download events from reaching a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        webPackage = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadStateEvent(event: DownloadStateEvent) {
        // The -1 fallback matches the id that downloadPartyGame uses for a null package.
        if (!event.isSameUpload(webPackage?.packageId ?: -1)) {
            return
        }
        Logz.d("处理这个下载事件 %s", event)
        gameDownloadStatusLiveData.postValue(event.downloadStateContent)
    }

    fun reDownload(webPackage: WebPackage, partyId: Long) {
        Logz.d("reDownload ", webPackage.packageId)
        // Goes through startGame with no bean and no report, so the package is fetched again by id
        // and the launch rules run again. Those rules download it when there is no web URL and no
        // finished local copy.
        startGame(null, webPackage.packageId, partyId,false )
    }

    /**
     * Errors are only logged, and the rcode is not passed on to any caller.
     */
    fun reportGameOver(partyId: Long) {
        commonRequest(
            onRequest = {
                PartySceneWrapperKT.sendRequestExitPartyRoomGameAsync(partyId)
            },
            onError = {
                Logz.d("reportGameOver error %s", partyId)
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.d("reportGameOver rcode %s gameId %s", it.rcode, partyId)
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                it.rcode
            })
    }

    /**
     * Posts a successful wrapper with the converted packages for rcode 0, and an empty failed
     * wrapper for any other rcode or a request error. A null response leaves gameListLiveData
     * unchanged.
     */
    fun requestGameList() {
        commonRequest(
            onRequest = {
                PartySceneWrapperKT.sendITRequestWebPackagesAsync(performanceId, 1)
            },
            onError = {
                gameListLiveData.postValue(PostWrapper(ArrayList(), isSuccess = false))
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.d("it.packagesList %s %s", it.packagesList, it.rcode)
                partyGameList.clear()
                if (it.rcode == 0) {
                    if (it.hasPerformanceId()) {
                        performanceId = it.performanceId
                    }

                    val partyGameBeans = ArrayList<PartyGameBean>()
                    it.packagesList.forEach {
                        partyGameBeans.add(PartyGameBean.convert(it))
                    }
                    gameListLiveData.postValue(PostWrapper(partyGameBeans, isSuccess = true))
                } else {
                    partyGameList.clear()
                    gameListLiveData.postValue(PostWrapper(ArrayList(), isSuccess = false))
                }
            })
    }

    /**
     * Both branches store the package in webPackage before reporting, so its download events are
     * forwarded while the report is pending. With isNeedReport the game starts only after the
     * server accepts, and a rejected report ends silently. Without a bean the package is fetched
     * by gameId first, and a failed fetch still reaches the private startGame with null, which
     * then posts null.
     */
    fun startGame(partyGameBeanParam: PartyGameBean?,gameId: Long, partyId: Long,isNeedReport:Boolean) {
        //先获取游戏
         if(partyGameBeanParam==null){
            Logz.d("根据gameId获取一个游戏资源 %s", gameId)
             this.requestGetOneWebPackages(gameId){
                 this.webPackage = it?.webPackage
                 //上报给服务端
                 if(isNeedReport){
                     this.reportGame(partyId,gameId) {isResult ->
                         if (isResult) {
                             //启动游戏
                             this.startGame(it)
                         }
                     }
                 }else{
                     this.startGame(it)
                 }
            }
        }
        else{
            this.webPackage = partyGameBeanParam?.webPackage
            //上报给服务端
            if(isNeedReport){
                this.reportGame(partyId,gameId) {isResult ->
                    if (isResult) {
                        //启动游戏
                        this.startGame(partyGameBeanParam)
                    }
                }
            }else{
                //启动游戏
                this.startGame(partyGameBeanParam)
            }
        }
    }

}
