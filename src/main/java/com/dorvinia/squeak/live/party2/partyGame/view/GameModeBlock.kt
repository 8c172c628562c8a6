/*
 * Shows and drives the party game's web view inside the LiveGameModeLayout found under
 * containerView. It observes three LiveData sources: user-state strings passed on to the layout,
 * room-mode beans that close the web view, and the start/stop LiveData of the
 * PartyGameListViewModel scoped to the fragment. A non-null game adds the web view, sets the
 * shared status to WEB and loads either a locally downloaded package or an online URL, while null
 * closes it. It also registers on EventBus so a KillWebSocketEvent makes the page run its
 * party-closed JavaScript.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.event.KillWebSocketEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.party2.partyGame.viewmodel.PartyGameListViewModel

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameModeBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {

    /**
     * Computed on each read with no backing field, so other blocks, such as the download block
     * through the container, post the game to start or stop straight into the view model's
     * LiveData.
     */
    val startGameLiveData: MutableLiveData<PartyGameBean>? get() = mViewModel.mStartOrStopGameLiveData

    /**
     * Scoped to the fragment, so every block created with the same fragment gets this same view
     * model instance and shares its LiveData.
     */
    private var mViewModel: PartyGameListViewModel = ViewModelProviders.of(fragment).get(PartyGameListViewModel::class.java)

    init {
        provider.onPartyUserStateChangedLiveData()?.observe(fragment) {
            Logz.d("派对间-用户信息修改的时候回调 %s", it)
            containerView!!.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).onPartyUserStateChanged(it)
        }
        // Only a mode that is neither game mode nor preview closes the web view, so a preview
        // leaves a running game loaded.
        provider?.getGameModeBeanLiveData()?.observe(fragment) {
            if (!it.isGameMode && !it.isPreView) {
                Logz.d("修改模式  %s %s 隐藏游戏模块", it.subPartyRoomMode, it.partyModeContent)
                hideGameWeb()
            }
        }
        // A non-null game starts the web view, null stops it
        mViewModel.mStartOrStopGameLiveData.observe(fragment) {
            // The web view is added and the status set to WEB before the URL loads; the
            // container's status observer makes the layout visible.
            if (it != null) {
                containerView!!.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).addGameWebView()
                mViewModel.mGameStatusLiveData.value = PartyGameContainerBlock.GameStatus.WEB
                if (TextUtils.isEmpty(it.webUrl)) {
                    val url = "file://${GameDownloader.getFileDir(it.packageId)}index.html"
                    containerView!!.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).loadUrl(url)
                    Logz.d("加载游戏-本地 %s  %s  %s", it.webUrl, it.packageId, url)
                } else {
                    Logz.d("加载游戏-在线 %s  %s", it.webUrl, it.packageId)
                    containerView!!.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).loadUrl(it.webUrl)
                }
            } else {
                hideGameWeb()
            }
        }
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun killWebSocket() {
        Logz.d("GameModeBlock onDestroy" + PartyMiniFloatManager.getInstance().isMiniPartyActive)
        // Sends the party id as a string, 2 when the mini float party is active or 1 otherwise,
        // and the status "success".
        containerView!!.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).triggerPartyClosedJs(
            provider.getPartyId().toString(),
            if (PartyMiniFloatManager.getInstance().isMiniPartyActive) 2 else 1,
            "success"
        )
    }


    fun gameOver(partyId: Long) {
        mViewModel.reportGameOver(partyId)
    }

    /**
     * Called on mode change, on a null game, in onDestroy and from the container's game-over
     * handling.
     */
    fun hideGameWeb() {
        Logz.d("关闭游戏web")
        containerView!!.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).closeWebView()
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        hideGameWeb()
    }

    /**
     * Runs on the main thread because it touches views; the event's content is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenKillWebSocketEvent(killWebSocketEvent: KillWebSocketEvent?) {
        killWebSocket()
    }

    /**
     * Implemented by PartyGameContainerBlock, which passes each call on to its own provider.
     */
    interface IProvider {
        fun getPartyId(): Long
        fun onPartyUserStateChangedLiveData(): MutableLiveData<String>?
        fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>?
    }
}
