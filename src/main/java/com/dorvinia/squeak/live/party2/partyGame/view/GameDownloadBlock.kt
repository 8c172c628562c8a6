/*
 * Drives the download stage of a party game by turning provider LiveData and download events into
 * status values. Events come from a PartyGameListViewModel scoped to the fragment and are posted
 * to its mGameStatusLiveData for the page to render. Start and progress events update a percentage
 * text. Completion starts the game only if the downloaded package matches the view model's
 * webPackage and the page has not been dismissed. Retry re-downloads the stored webPackage. Return
 * cancels the download and posts to the provider's game-list LiveData.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.View
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.event.DownloadStateEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.party2.partyGame.viewmodel.PartyGameListViewModel
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

/**
 * 游戏下载有关的块
 */
class GameDownloadBlock(val fragment: BaseFragment, override var containerView: View?, val provider: IProvider) :
        BaseBlock(fragment), LayoutContainer {
    private val mViewModel = ViewModelProviders.of(fragment).get(PartyGameListViewModel::class.java)

    init {
        initView()
        initListener()
        initObserver()
    }

    private fun initView() {
    }

    private fun initListener() {
        // Does nothing when the view model holds no webPackage to retry.
        containerView!!.findViewById<TextView>(R.id.tvGameLoadFailedReLoad).setOnClickListener {
            mViewModel.webPackage?.let { webPackage ->
                Logz.d("重新下载")
                mViewModel.reDownload(webPackage, provider.getPartyId())
            }
        }
        //返回游戏列表返回游戏页
        containerView!!.findViewById<TextView>(R.id.tvGameLoadingFailedReturnText).setOnClickListener {
            Logz.d("返回游戏列表")
            hideDownloadPage()
            // Posting lets the game-list page react on the main thread; the value true is only a
            // signal.
            provider.getReturnGameListPage()?.postValue(true)
        }
    }

    private fun initObserver() {
        provider.getGameModeBeanLiveData()?.observe(fragment, Observer {
            //既不是游戏模式也不是预览模式，或者没有游戏时，隐藏下载页
            if ((!it.isGameMode && !it.isPreView) || it.gameId <= 0) {
                Logz.d("修改模式 隐藏下载模块 %s ", it)
                hideDownloadPage()
            }
        })
        // A null game counts as a failed start, and any real game hides the download page.
        provider.getStartGameLiveData()?.observe(fragment, Observer { game ->
            if (game == null) {
                showGameDownloadFailed()
            } else {
                hideDownloadPage()
            }
        })
        mViewModel.gameDownloadStatusLiveData.observe(fragment, Observer {
            // Once the page is dismissed, late download events are ignored so they cannot reopen
            // the download UI or start a game.
            if (mViewModel.mIsDismiss) {
                Logz.d("关闭了页面，不需要再处理下载进度的页面相关")
                return@Observer
            }
            when (it) {
                is DownloadStateEvent.OnStart -> {
                    // The string is formatted with the percent value and a literal "%" sign,
                    // starting at 0.
                    containerView!!.findViewById<TextView>(R.id.tvGameLoadingText).text = ResUtil.getString(R.string.游戏资源加载中, 0, "%")
                    showGameDownloading()
                }

                is DownloadStateEvent.OnProgress -> {
                    containerView!!.findViewById<TextView>(R.id.tvGameLoadingText).text =
                            ResUtil.getString(R.string.游戏资源加载中, it.percent, "%")
                }

                is DownloadStateEvent.OnFailed -> {
                    // Both failure and completion notify the live module of a seat status change
                    // with an empty map.
                    ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(fragment.baseActivity, LinkedHashMap())
                    showGameDownloadFailed()
                }

                is DownloadStateEvent.OnComplete -> {
                    ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(fragment.baseActivity, LinkedHashMap())
                    val packageId = it.packageId
                    containerView!!.findViewById<TextView>(R.id.tvGameLoadingText).text = ResUtil.getString(R.string.游戏资源加载中, 100, "%")
                    // Only the owner's start is reported, because isOwner is passed as the report
                    // flag.
                    startGame(packageId, provider.isOwner())
                }
            }
        })
    }


    /**
     * Exposes the view model's LiveData so other blocks can request a download.
     */
    fun getStartDownloadLiveData(): MutableLiveData<PartyGameBean> {
        return mViewModel.mStartDownloadLiveData
    }

    fun hideDownloadPage() {
        // Hiding means cancelling the current download in the view model.
        mViewModel.cancelDownloadPartyGame()
    }

    private fun startGame(packageId: Long, isNeedReport: Boolean) {
        Logz.d("startGame packageId %s mIsDismissed %s", packageId, mViewModel.mIsDismiss)
        // A completion for a package other than the current webPackage is treated as stale and
        // ignored.
        if (mViewModel.webPackage?.packageId == packageId) {

            if (!mViewModel.mIsDismiss) {// 还在游戏页面，才进行跳转
                Logz.d("检测packageId通过，startGame开始游戏啦")
                mViewModel.webPackage?.apply {
                    mViewModel.startGame(PartyGameBean.convert(this), packageId, provider.getPartyId(), isNeedReport)
                }
            }
        }
    }

    private fun showGameDownloadFailed() {
        // postValue is used, so the status is delivered on the main thread even if the caller runs
        // elsewhere.
        mViewModel.mGameStatusLiveData.postValue(PartyGameContainerBlock.GameStatus.DOWNLOAD_FAILED)
    }

    private fun showGameDownloading() {
        mViewModel.mGameStatusLiveData.postValue(PartyGameContainerBlock.GameStatus.DOWNLOADING)
    }

    interface IProvider {
        fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>?
        fun getStartGameLiveData(): MutableLiveData<PartyGameBean>?
        fun getReturnGameListPage(): MutableLiveData<Any>?
        fun getPartyId(): Long
        fun isOwner(): Boolean
    }

}
