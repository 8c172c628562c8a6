/*
 * Switches the party game panel between list, waiting, downloading, failure and web states, driven
 * by the status LiveData in the fragment-scoped PartyGameListViewModel. Each status change first
 * hides every child view, then shows only the one that status needs. The game-mode ViewStub is
 * inflated, and the list, mode and download blocks are created, only once, the first time the room
 * enters game mode. The child blocks are wired through anonymous providers that read this block's
 * provider and each other's LiveData at access time. Room-mode changes show or hide the panel and
 * set mIsDismiss, and gameOverLiveData reports the game's end and returns to a refreshed list.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.party2.partyGame.viewmodel.PartyGameListViewModel

import kotlinx.android.extensions.LayoutContainer

class PartyGameContainerBlock(
    val fragment: BaseFragment,
    override val containerView: View,
    private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {


    private var mViewModel: PartyGameListViewModel = ViewModelProviders.of(fragment).get(PartyGameListViewModel::class.java)
    /**
     * The three child blocks stay null until checkInitBlock first runs, so every use of them goes
     * through a safe call.
     */
    private var mGameListBlock: GameListBlock? = null
    private var mGameDownloadBlock: GameDownloadBlock? = null
    private var mGameModeBlock: GameModeBlock? = null
    /**
     * Holds the inflated ViewStub layout; it stays null until the first game mode.
     */
    private var mGameModeView:View? = null
    /**
     * Keeps initBlock to a single run however often the room toggles in and out of game mode.
     */
    private var mHasInitBlock = false

    private fun checkInitBlock(){
        if (!mHasInitBlock){
            initBlock()
            mHasInitBlock = true
        }
    }

    private fun hideAll(){
        // Returns early so the lookups below never run before the child blocks and stub exist.
        if (!mHasInitBlock){
            return
        }
        Logz.d("游戏状态： 隐藏所有子view")
        containerView.findViewById<RecyclerView>(R.id.rvGameList).visibility = View.GONE
        containerView.findViewById<Group>(R.id.groupSelectGame).visibility = View.GONE
        containerView.findViewById<Group>(R.id.groupLoadingFailedGameList).visibility = View.GONE
        containerView.findViewById<Group>(R.id.groupLoadingGameList).visibility = View.GONE
        containerView.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).visibility = View.GONE
        containerView.findViewById<TextView>(R.id.tvGameLoadingFailedReturnText).visibility = View.GONE
    }

    /**
     * Any posted value ends the current game; the value itself is ignored.
     */
    val gameOverLiveData = MutableLiveData<Boolean>()

    private fun initObserver() {
        // 子view状态观察
        mViewModel.mGameStatusLiveData.observe(fragment.viewLifecycleOwner) {
            // With everything hidden first, at most one group ends up visible; NONE leaves them
            // all hidden.
            hideAll()
            Logz.d("游戏状态： %s", it)
            when (it) {
                GameStatus.NONE -> Logz.d("NONE.........")
                GameStatus.LIST -> containerView.findViewById<RecyclerView>(R.id.rvGameList).visibility = View.VISIBLE
                GameStatus.WAIT -> containerView.findViewById<Group>(R.id.groupSelectGame).visibility = View.VISIBLE
                GameStatus.DOWNLOADING -> containerView.findViewById<Group>(R.id.groupLoadingGameList).visibility = View.VISIBLE
                GameStatus.WEB -> {
                    containerView.findViewById<LiveGameModeLayout>(R.id.liveGameModeLayout).visibility = View.VISIBLE
                }
                GameStatus.DOWNLOAD_FAILED -> {
                    containerView.findViewById<Group>(R.id.groupLoadingFailedGameList).visibility = View.VISIBLE
                    // Only the owner sees the return text after a failed download.
                    if (provider.isOwner()){
                        containerView.findViewById<TextView>(R.id.tvGameLoadingFailedReturnText).visibility = View.VISIBLE
                    }else{
                        containerView.findViewById<TextView>(R.id.tvGameLoadingFailedReturnText).visibility = View.GONE
                    }
                }
            }
        }

        provider?.getGameModeBeanLiveData()?.observe(fragment.viewLifecycleOwner) {
            Logz.d("修改模式 %s", it)
            // Preview hides the panel but neither resets the children nor notifies seat status.
            if (it.isPreView){
                mViewModel.mIsDismiss = true
                mGameModeView?.visibility = View.GONE
            }else{
                if (it.isGameMode) {
                    mViewModel.mIsDismiss = false
                    // Entering game mode creates the child blocks on first use, then shows the
                    // inflated view.
                    checkInitBlock()
                    mGameModeView?.visibility = View.VISIBLE
                } else {
                    mViewModel.mIsDismiss = true
                    mGameModeView?.visibility = View.GONE
                    // Leaving game mode hides every child view and reports a seat status change
                    // with an empty map.
                    hideAll()
                    ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(fragment.baseActivity, mutableMapOf())
                }
            }


        }
        // Observed with the fragment rather than its view lifecycle. If the child blocks were
        // never created, each safe call does nothing.
        gameOverLiveData.observe(fragment) {
            Logz.d("游戏结束 ")
            mGameModeBlock?.gameOver(provider.getPartyId())
            mGameModeBlock?.hideGameWeb()
            mGameDownloadBlock?.hideDownloadPage()
            mGameListBlock?.getRefreshGameListLiveData()?.postValue(true)
        }
    }

    /**
     * Each value maps to the one child view the status observer shows.
     */
    enum class GameStatus {
        LIST,
        WAIT,
        DOWNLOADING,
        DOWNLOAD_FAILED,
        WEB,
        NONE,
    }

    override fun initBlock() {
        super.initBlock()
        if (mGameModeView == null){
            // A ViewStub can be inflated only once, so the null check reuses the first result.
            mGameModeView = containerView.findViewById<ViewStub>(R.id.viewStubGamMode).inflate()
        }
        Logz.d("初始化party game component %s", mGameModeView)
        // The providers read values when they are accessed, not when the block is built, so later
        // changes in this block are seen.
        mGameListBlock = GameListBlock(fragment, mGameModeView!!, object : GameListBlock.IProvider {
            override val partyId: Long get() {
                return provider.getPartyId()
            }

            override val isOwner: Boolean get() {
                return provider.isOwner()
            }

            override val gameModeBeanLiveData: MutableLiveData<RoomModeBean>? get() {
                return provider.getGameModeBeanLiveData()
            }

            override val startDownloadLiveData: MutableLiveData<PartyGameBean>? get() {
                // mGameDownloadBlock is created after this block, so a read made while
                // GameListBlock is being constructed returns null.
                return mGameDownloadBlock?.getStartDownloadLiveData()
            }

        })

        // Gets containerView rather than the inflated stub, since it finds liveGameModeLayout from
        // there.
        mGameModeBlock = GameModeBlock(fragment, containerView,object : GameModeBlock.IProvider {
            override fun getPartyId(): Long {
                return provider.getPartyId()
            }

            override fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>? {
                return provider.getGameModeBeanLiveData()
            }

            override fun onPartyUserStateChangedLiveData(): MutableLiveData<String>? {
                // The container's user info LiveData becomes GameModeBlock's user-state source.
                return provider?.userInfoLiveData()
            }
        })

        // Created last, so its getters find the list and mode blocks already assigned.
        mGameDownloadBlock = GameDownloadBlock(fragment, mGameModeView!!, object : GameDownloadBlock.IProvider{
            override fun getReturnGameListPage(): MutableLiveData<Any>? {
                return mGameListBlock?.getRefreshGameListLiveData()
            }

            override fun getStartGameLiveData(): MutableLiveData<PartyGameBean>? {
                return mGameModeBlock?.startGameLiveData
            }

            override fun isOwner(): Boolean {
                return provider.isOwner()
            }

            override fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>? {
                return provider.getGameModeBeanLiveData()
            }

            override fun getPartyId(): Long {
                return provider.getPartyId()
            }
        })
    }

    override fun onClick(v: View?) {
    }

    /**
     * Placed after the property initializers, so mViewModel and gameOverLiveData already exist
     * when initObserver observes them.
     */
    init {
        initObserver()
        initListener()
    }

    private fun initListener() {
    }

    /**
     * The host supplies these values; the child providers read from it on each access.
     */
    interface IProvider {
        fun userInfoLiveData(): MutableLiveData<String>?
        fun getPartyId(): Long
        fun isOwner(): Boolean
        fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>?
    }
}
