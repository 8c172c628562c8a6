/*
 * Hosts the party game area of the meet room: a game web view, a download tip and a background,
 * all inside a view inflated from a ViewStub. Construction inflates that view and hands it to a
 * MeetGameWebBlock and a MeetGameDownloadBlock, whose providers forward to this block's own
 * provider. It then observes two LiveData streams on the fragment's view lifecycle. Room-mode
 * changes from the provider decide whether a game is shown and started through
 * MeetGameDownloadViewModel. Game status changes from that view model decide which child views are
 * visible. exit cancels any download and hides the web view.
 */
package com.dorvinia.squeak.live.meet.block.game

import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.viewmodel.MeetGameDownloadViewModel
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout

import kotlinx.android.extensions.LayoutContainer

class MeetGameContainerBlock(
  val fragment: BaseFragment,
  override val containerView: View,
  private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer {


  private var mGameDownloadBlock: MeetGameDownloadBlock? = null
  private var mGameModeBlock: MeetGameWebBlock? = null
  private var mGameModeView: View? = null //麦上模式View

  val gameOverLiveData = MutableLiveData<Boolean>()

  /**
   * Declared before the init block, so it is already set when initObserver runs; Kotlin runs
   * property initializers and init blocks in source order.
   */
  private var mViewModel: MeetGameDownloadViewModel =
    ViewModelProviders.of(fragment)
      .get(MeetGameDownloadViewModel::class.java)


  init {
    // initBlock has to come first, since the observers later show, hide and cancel the view and
    // child blocks it creates.
    initBlock()
    initViewModel()
    initObserver()
    initListener()
  }

  private fun initViewModel() {

  }

  fun exit() {
    mGameDownloadBlock?.cancelDownloadPartyGame()
    mGameModeBlock?.hideGameWeb()
  }


  private fun initListener() {
  }

  private fun initObserver() {
    // viewLifecycleOwner needs the fragment's view to exist, so this block must be built while
    // that view is alive; the observers are removed when the view is destroyed.
    mViewModel.mGameStatusLiveData.observe(fragment.viewLifecycleOwner) {
      // Every status starts from all three views hidden, so each case only turns on what it needs.
      // For example, WEB ends with background and web view visible and the download tip gone.
      hideAll()
      Logz.d("游戏状态： %s", it)
      when (it) {
        GameStatus.DOWNLOAD_START -> {
          containerView.findViewById<ImageView>(R.id.ivMeetGameBg)?.visibility =
            View.VISIBLE
          containerView.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)?.visibility =
            View.GONE
          containerView.findViewById<ConstraintLayout>(R.id.clGameDownloadTip)?.visibility =
            View.VISIBLE
        }
        GameStatus.WEB -> {
          containerView.findViewById<ImageView>(R.id.ivMeetGameBg)?.visibility =
            View.VISIBLE
          containerView.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)?.visibility =
            View.VISIBLE
          containerView.findViewById<ConstraintLayout>(R.id.clGameDownloadTip)?.visibility =
            View.GONE
        }
        // NONE leaves all three views hidden.
        GameStatus.NONE -> {
          Logz.d("NONE.........")
          containerView.findViewById<ImageView>(R.id.ivMeetGameBg)?.visibility =
            View.GONE
        }
      }
    }

    //模式切换监听
    provider.getGameModeBeanLiveData()?.observe(
      fragment.viewLifecycleOwner,
      Observer<RoomModeBean> { t ->
        Logz.d("修改模式 %s", t)
        // A bean equal to the last handled one is ignored, so a repeated post of the same mode
        // does not restart the download.
        if (t == mViewModel.mRoomModeBean) {
          Logz.d("数据相同", t.gameId, t.subPartyRoomMode)
          return@Observer
        }
        mViewModel.mRoomModeBean = t
        // Leaving game mode hides the whole game view and cancels a download even if none is
        // running.
        if (!t.isGameMode) {
          Logz.d("非游戏模式 隐藏游戏列表 %s", t.gameId)
          mGameModeView?.visibility = View.GONE
          Logz.d("当前处于非游戏模式，要取消游戏，当前可能没有处于下载，反正先调一下。")
          mGameDownloadBlock?.cancelDownloadPartyGame()
        } else {
          //游戏入口
          if (t.gameId > 0) {
            mGameModeView?.visibility = View.VISIBLE
            Logz.d("收到模式切换：${t.gameId}")
            //麦上模式显示游戏下载信息；如果是游戏模式，则进入下载中
            //检查下是否需要重新加载游戏
            mViewModel.mGameStatusLiveData.postValue(GameStatus.DOWNLOAD_START)
            mViewModel.startGame(null, t.gameId, provider.getPartyId(), false)
          }
        }
      })
  }

  private fun hideAll() {
    Logz.d("游戏状态： 隐藏所有子view")
    containerView.findViewById<ImageView>(R.id.ivMeetGameBg)?.visibility =
      View.GONE
    containerView.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)
      ?.visibility =
      View.GONE
    containerView.findViewById<ConstraintLayout>(R.id.clGameDownloadTip)?.visibility =
      View.GONE
  }

  //游戏模式
  override fun initBlock() {
    super.initBlock()
    // A ViewStub can be inflated only once, so the inflated view is kept and reused if initBlock
    // runs again.
    if (mGameModeView == null) {
      // If the stub is not found, mGameModeView stays null and both child blocks receive null.
      mGameModeView = containerView.findViewById<ViewStub>(R.id.meetGamModeViewStub)?.inflate()
    }
    Logz.d("初始化meet game component %s", mGameModeView)
    //派对游戏
    mGameModeBlock =
      MeetGameWebBlock(
        fragment,
        mGameModeView,
        object : MeetGameWebBlock.IProvider {
          override fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>? {
            return provider.getGameModeBeanLiveData()
          }

          override val partyId: Long get() {
            return provider.getPartyId()
          }

          override fun onPartyUserStateChangedLiveData(): MutableLiveData<String>? {
            return provider.userInfoLiveData()
          }

        })
    mGameDownloadBlock =
      MeetGameDownloadBlock(
        fragment,
        mGameModeView,
        object : MeetGameDownloadBlock.IProvider {
          override fun getPartyId(): Long {
            return provider.getPartyId()
          }

          override fun isOwner(): Boolean {
            return provider.isOwner()
          }
        }
      )
  }

  interface IProvider {
    fun getPartyId(): Long
    fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>?
    fun userInfoLiveData(): MutableLiveData<String>?
    fun isOwner(): Boolean
  }

  enum class GameStatus {
    DOWNLOAD_START, WEB, NONE
  }


}
