/*
 * Shows a game entry pendant in a party room and opens the game web view when the pendant is
 * tapped. Polling results arrive through the view model's gameData LiveData. While the provider
 * allows showing, the first game in each response becomes gameInfo and, unless a web view is
 * already visible, drives renderTurntableEntry. That method switches between the animated and
 * static icons, may open the game by itself and reports exposure. Taps report a click and open the
 * game through LiveGameLayout. The caller starts polling with startRequestPartyGamePolling, and
 * onDestroy stops it.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.common.base.event.OpenOtherWebViewEvent
import com.dorvinia.squeak.common.base.manager.config.GameConfigManager
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.views.LiveGameLayout
import com.dorvinia.squeak.live.party2.partyGame.viewmodel.PartyGamePollingViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGamesPolling
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyGame

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * IProvider supplies the party ids and the two gates, isEnableShow and isVisibleWebView, that
 * decide whether polling data is rendered.
 */
class SpinPartyGameBlock(
    fragment: Fragment, override val containerView: View?,
    private val mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {
    //是否显示
    private var isVisibleGameWebView = false// 游戏容器是否显示
    /**
     * Obtained through the fragment's ViewModelProvider, so it is the same instance as anything
     * else scoped to that fragment.
     */
    private var viewModel: PartyGamePollingViewModel
    /**
     * Set only from polling data, while onReport2Cobub, openGame and renderTurntableEntry read it,
     * so those need a non-empty response first.
     */
    private lateinit var gameInfo: PartyGame

    // 每次访问都从容器视图中查找
    private val sivGameEntry get() = containerView!!.findViewById<SVGAImageView>(R.id.sivGameEntry)
    private val ivGameEntry get() = containerView!!.findViewById<ImageView>(R.id.ivGameEntry)
    private val rlGameEntry get() = containerView!!.findViewById<RelativeLayout>(R.id.rlGameEntry)
    private val liveGameLayout get() = containerView!!.findViewById<LiveGameLayout>(R.id.liveGameLayout)

    init {
        sivGameEntry.setOnClickListener(this)
        ivGameEntry.setOnClickListener(this)
        viewModel = ViewModelProvider(fragment).get(PartyGamePollingViewModel::class.java)
        // With the fragment as lifecycle owner, values are delivered only while the fragment is at
        // least started, and a value arriving while isEnableShow is false is ignored.
        viewModel.gameData.observe(fragment) { responseGamesPolling ->
            if (mProvider.isEnableShow()) {
                onRevGamePollingData(responseGamesPolling)
            }
        }
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun onRevGamePollingData(data: ResponseGamesPolling) {
        // An empty game list leaves gameInfo and the entry as they were.
        if (data.gamesCount == 0) {
            return
        }
        val game = data.gamesList[0]
        if (null != game) {
            gameInfo = game
            // While a web view is visible, gameInfo is still refreshed but the entry is not
            // re-rendered. A positive status such as 1 selects the animated icon, and 0 selects
            // the static one.
            if (!mProvider.isVisibleWebView()) {
                renderTurntableEntry(game.gameStatus > 0)
            }
        }
    }

    fun closeWebView() {
        liveGameLayout.closeWebView()
        isVisibleGameWebView = false //容器不显示
    }

    fun hideEntrance() {
        rlGameEntry.visibility = View.GONE
    }

    fun isVisibleGameWebView() = isVisibleGameWebView

    /**
     * After openGame, liveGameLayout also uses this listener, but its clicks match neither icon
     * and do nothing.
     */
    override fun onClick(v: View?) {
        if (v == sivGameEntry || v == ivGameEntry) {
            onReport2Cobub("EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_CLICK")
            openGame()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRequestPartyGamePolling()
        liveGameLayout?.release()
        isVisibleGameWebView = false
    }

    /**
     * Status is reported as processing for a positive gameStatus and as unopened otherwise, for
     * example 2 gives processing and 0 gives unopened.
     */
    fun onReport2Cobub(eventName: String) {
        val gameId = gameInfo.gameId
        ZYUmsAgentUtil.onEvent(
            eventName,
            "partyId", mProvider.getPartyId(),
            "contentId", gameId,
            "status", if (gameInfo.gameStatus > 0) "processing" else "unopened"
        )
    }

    fun openGame() {
        liveGameLayout.setOnClickListener(this)
        liveGameLayout.addGameWebView(-1, mProvider.getPartyId(), mProvider.getPartyOwnerId(), 1L)
        // The flag is set only after the view has been added and gameInfo loaded into it.
        liveGameLayout.loadGameWebView(-1, gameInfo)
        isVisibleGameWebView = true
    }

    /**
     * Delivered on the main thread because the handler touches the layout's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openOtherWebView(event: OpenOtherWebViewEvent) {
        liveGameLayout.openOtherWebView(event)
    }

    fun renderTurntableEntry(isShowSVGA: Boolean) {
        Logz.d("renderTurntableEntry %s", isShowSVGA)
        // A disabled game hides the entry and skips auto-open and exposure reporting.
        if (gameInfo.disable) {
            rlGameEntry.visibility = View.GONE
            return
        }

        // Captured before the update so exposure is reported only when the entry changes to
        // VISIBLE.
        val mLastVisibility = rlGameEntry.visibility
        // True when the entry or animated icon is hidden and the game layout is not on screen.
        val isNotExpand = (sivGameEntry.visibility == View.GONE || rlGameEntry.visibility == View.GONE) && liveGameLayout.visibility != View.VISIBLE
        // The entry is shown only when the game resource file exists locally.
        rlGameEntry.visibility = if (GameDownloader.isGameFileExist(1L, false, GameConfigManager.getGameWithType(1L))) View.VISIBLE else View.GONE //是否有转盘资源包
        sivGameEntry.visibility = if (isShowSVGA) View.VISIBLE else View.GONE
        ivGameEntry.visibility = if (!isShowSVGA) View.VISIBLE else View.GONE // 有待开启图标

        // For example, if the entry was GONE, the status turns positive and the file exists, the
        // game opens without a tap.
        if (isNotExpand && isShowSVGA && GameDownloader.isGameFileExist(1L, false, GameConfigManager.getGameWithType(1L))) {
            openGame() // 不显示,正常返回 ， 加载资源成功显示出来后直接开启对应游戏(图标不存在时/返回时)
        }

        // GONE before and VISIBLE now reports once, and a further poll that stays VISIBLE reports
        // nothing.
        if (rlGameEntry.visibility == View.VISIBLE && mLastVisibility != rlGameEntry.visibility) {
            onReport2Cobub("EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_EXPOSURE")
        }
    }

    fun setVisibleGameWebView(isVisibleGameWebView: Boolean) {
        this.isVisibleGameWebView = isVisibleGameWebView
    }

    /**
     * The view model ignores this call while it already holds a task.
     */
    fun startRequestPartyGamePolling() {
        viewModel.startRequestPartyGamePolling(mProvider.getPartyId())
    }

    fun stopRequestPartyGamePolling() {
        viewModel.stopRequestPartyGamePolling()
    }

    interface IProvider {
        fun isEnableShow(): Boolean
        fun isVisibleWebView(): Boolean
        fun getPartyId(): Long
        fun getPartyOwnerId(): Long
    }
}
