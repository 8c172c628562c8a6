/*
 * Shows or hides a party-room game entry from polling data, and opens the game page in
 * LiveGameLayout when the entry is tapped. Polling results reach onRevGamePollingData through the
 * gameData LiveData of a PartyGamePollingViewModel scoped to the fragment. That method stores the
 * game with id 2 in gameInfo and calls renderTurntableEntry to show or hide the entry. gameInfo
 * must be set by such an update before onReport2Cobub or openGame run, since both read it.
 * closeWebView and onDestroy reset isVisibleDuobaoWebView, and onDestroy also releases the layout
 * and stops polling.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.manager.config.GameConfigManager
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.views.LiveGameLayout
import com.dorvinia.squeak.live.party2.partyGame.viewmodel.PartyGamePollingViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

/**
 * 多宝游戏入口块
 */
class DoubaoPartyGameBlock(
        fragment: androidx.fragment.app.Fragment,
        override val containerView: View?,
        private var mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {
    /**
     * Scoped to the fragment, so blocks using the same fragment share this view model and its
     * polling data.
     */
    private val viewModel = ViewModelProvider(fragment).get(PartyGamePollingViewModel::class.java)
    private lateinit var gameInfo: ZYPartyModelPtlbuf.PartyGame  //多宝的游戏信息

    var isVisibleDuobaoWebView = false // 多宝游戏是否在可显示阶段（只要没点关闭则都是可显示阶段）

    init {
        containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry).setOnClickListener(this)
        Logz.d("viewmodel %s viewModel.gameData %s", viewModel, viewModel.gameData)
        // The observer follows the fragment lifecycle, and updates are dropped while the provider
        // says the entry may not show.
        viewModel.gameData.observe(fragment, Observer {
            if (mProvider.isEnableShow()) {
                onRevGamePollingData(it)
            }
        })
    }

    /**
     * 收到游戏轮询数据，更新多宝入口
     */
    private fun onRevGamePollingData(data: ZYPartyBusinessPtlbuf.ResponseGamesPolling) {
        if (data.gamesCount != 0) {
            for (item in data.gamesList) {
                // If several entries have game id 2, each one is rendered in turn, and the last
                // one stays in gameInfo.
                if (item.gameId == 2L) {
                    gameInfo = item
                    Logz.d("onRevGamePollingData %s", gameInfo)
                    // The game's disable flag is inverted, so a disabled game hides the entry.
                    renderTurntableEntry(!gameInfo.disable)
                }
            }
        }
    }

    /**
     * 关闭多宝游戏页
     */
    fun closeWebView() {
        containerView!!.findViewById<LiveGameLayout>(R.id.liveGameLayout).closeWebView()
        isVisibleDuobaoWebView = false
    }

    /**
     * 隐藏多宝入口
     */
    fun hideEntrance() {
        containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry)?.visibility = View.GONE
    }


    override fun onClick(v: View?) {
        // Only the entry triggers an action; clicks on the game layout, which openGame also wires
        // to this listener, fall through.
        if (v == containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry)) {
            onReport2Cobub("EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_CLICK")
            openGame()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isVisibleDuobaoWebView = false
        containerView!!.findViewById<LiveGameLayout>(R.id.liveGameLayout)?.release()
        stopRequestPartyGamePolling()
    }

    fun onReport2Cobub(eventName: String) {
        // Reads the lateinit gameInfo, so a polling update for game id 2 must have arrived first.
        val gameId = gameInfo.gameId
        ZYUmsAgentUtil.onEvent(eventName,
                "partyId", mProvider.getPartyId(),
                "contentId", gameId,
                "status", "")
    }

    fun openGame() {
        containerView!!.findViewById<LiveGameLayout>(R.id.liveGameLayout).setOnClickListener(this)
        containerView!!.findViewById<LiveGameLayout>(R.id.liveGameLayout).addGameWebView(
                -1,
                mProvider.getPartyId(),
                mProvider.getPartyOwnerId(),
                2L
        )
        // Loads the page for the last polled game after the web view has been added above.
        containerView!!.findViewById<LiveGameLayout>(R.id.liveGameLayout).loadGameIndexWebView(gameInfo)
        isVisibleDuobaoWebView = true
    }

    /**
     * The entry is shown only when it is enabled and the game files for id 2 exist locally. The
     * exposure event fires only when the entry turns visible: GONE to VISIBLE reports once, while
     * VISIBLE to VISIBLE on later polls does not.
     */
    fun renderTurntableEntry(isEable: Boolean) {
        Logz.d("renderTurntableEntry %s", isEable)
        if (!isEable) {
            containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry)?.visibility = View.GONE
            return
        }
        // The previous visibility is kept so an exposure is reported only on a change.
        val pre = containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry).visibility
        containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry).visibility = if (GameDownloader.isGameFileExist(2L, false, GameConfigManager.getGameWithType(2L)) && isEable) View.VISIBLE else View.GONE
        if (containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry).visibility == View.VISIBLE) {
            if (!gameInfo.disable && pre != containerView!!.findViewById<RelativeLayout>(R.id.rlDuobaoGameEntry).visibility) {
                onReport2Cobub("EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_EXPOSURE")
            }
        }
    }

    fun startRequestPartyGamePolling() {
        viewModel.startRequestPartyGamePolling(mProvider.getPartyId())
    }

    fun stopRequestPartyGamePolling() {
        viewModel.stopRequestPartyGamePolling()
    }

    interface IProvider {
        fun getPartyId(): Long
        fun getPartyOwnerId(): Long
        fun isEnableShow(): Boolean// 是否能显示
    }

}
