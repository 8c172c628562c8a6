/*
 * Shows a small slide-up comment strip over the room when the shared RoomModeViewModel reports
 * sub-party mode 1, and removes it when the mode changes to anything else. Every mode update flows
 * through onGameModeStateChange, which toggles room entry through the provider and then calls
 * onStateChange only when the mode actually differs from the last one. Showing inflates a fresh
 * container into clMainContent, loads the comment list currently held by the provider's LiveData
 * into one long-lived adapter, and reveals the strip after a 4000 ms delay the first time.
 * registerCommentObserver must be called separately for later comments to be appended, and
 * onDestroy drops the pending reveal and those observers.
 */
package com.dorvinia.squeak.live.meet.block

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party2.partyGame.adapter.MeetGameSlideCommentAdapter
import kotlinx.android.extensions.LayoutContainer

class GameMeetCommentMiniBlock(private val mFragment: BaseFragment, override val containerView : View?,  private var mProvider: IProvider) :
    BaseBlock(mFragment),LayoutContainer {
    private var slideContainer: View? = null
    private var slideScrollView: SlideUpLayout? = null
    /**
     * Created once per block, so the same adapter is attached to every container inflated by later
     * shows.
     */
    private var adapter = MeetGameSlideCommentAdapter(containerView?.context)
    private val MODE_GAME = 1
    private var MODE_NORMAL = 0
    private var mCurrentMode = -1
    /**
     * Posted on each show; once it runs, isInit stays true, so later shows are visible and
     * animated at once.
     */
    private var delayRunnale = Runnable {
        isInit = true
        slideScrollView?.visibility = View.VISIBLE
        slideScrollView?.setAnimEnable(isInit)
    }

    /**
     * 是否已完成初始展示
     */
    private var isInit = false

    interface IProvider {
        fun onExpandClick()
        fun getCommendComponent(): IPartyCommentComponent.IView?
        fun setEntryRoomEnable(enable: Boolean)
    }

    /**
     * 游戏模式变化处理
     */
    private fun onGameModeStateChange(mode: Int) {
        // Entry is toggled on every update, even a repeated mode, because this runs before the
        // duplicate check below.
        if (mode == MODE_GAME) {
            mProvider.setEntryRoomEnable(false)
        } else {
            mProvider.setEntryRoomEnable(true)
        }
        // mCurrentMode starts at -1, so the first update always passes; a first mode of 0 calls
        // onStateChange(false), which does nothing because no container exists yet.
        if (mCurrentMode == mode) return
        mCurrentMode = mode
        if (mode == MODE_GAME) { // 显示小窗口
            onStateChange(true)
        } else {
            onStateChange(false)
        }
    }

    override fun initBlock() {
        val model = ViewModelProviders.of(mFragment.baseActivity).get(RoomModeViewModel::class.java)
        model.partyModeUpdateLiveData.observe(mFragment) { partyRoomInfo ->
            if (partyRoomInfo != null) {
                val mode = partyRoomInfo.subPartyRoomMode
                Logz.d("devlog GameMeetCommentMiniBlock 游戏模式监听回调，结果为:$mode")
                onGameModeStateChange(mode)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending reveal so it cannot run after the block is destroyed.
        ApplicationUtils.mMainHandler.removeCallbacks(delayRunnale)
        mProvider?.getCommendComponent()?.commentInsertLiveData?.removeObservers(mFragment)
    }

    /** 状态变化回调 */
    fun onStateChange(isShow: Boolean) {
        if (isShow) {
            // The parent is passed only for layout params; with attachToRoot false, the next line
            // adds the view explicitly.
            slideContainer = LayoutInflater.from(containerView?.context).inflate(R.layout.layout_comment_mini_game_meet, containerView!!.findViewById<ConstraintLayout>(R.id.clMainContent), false)
            containerView!!.findViewById<ConstraintLayout>(R.id.clMainContent).addView(slideContainer)
            slideScrollView = slideContainer?.findViewById(R.id.sulView)
            slideScrollView?.setAdapter(adapter)
            // Before the first delayed reveal the strip stays GONE and its animation is off.
            if (!isInit) {
                slideScrollView?.visibility = View.GONE
            } else {
                slideScrollView?.visibility = View.VISIBLE
            }
            slideScrollView?.setAnimEnable(isInit)
            ApplicationUtils.mMainHandler.postDelayed(delayRunnale, 4000)
            // Copies the current list into the adapter at show time, skipping null entries.
            if (mProvider?.getCommendComponent()?.commentInsertLiveData != null) {
                mProvider?.getCommendComponent()?.commentInsertLiveData?.value?.run {
                    forEach { bean ->  bean?.run {   adapter.addData(this) } }
                }
            }
            slideContainer?.findViewById<View>(R.id.flGameComment)?.setOnClickListener {
                mProvider.onExpandClick()
                // Hides the container but leaves it attached, so a later setVisibility(true) can
                // bring it back.
                setVisibility(false)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            if (slideContainer != null) {
                containerView!!.findViewById<ConstraintLayout>(R.id.clMainContent).removeView(slideContainer)
            }
        }
    }

    /**
     * Acts only on the most recent container and does nothing before the first show.
     */
    fun setVisibility(isShow: Boolean) {
        if (isShow) {
            slideContainer?.visibility = View.VISIBLE
        } else {
            slideContainer?.visibility = View.GONE
        }
    }

    /**
     * Each call registers a new observer tied to the fragment lifecycle; every emission appends
     * its non-null beans, and null or empty lists are ignored.
     */
    fun registerCommentObserver() {
        mProvider.getCommendComponent()?.commentInsertLiveData?.observe(mFragment, Observer { list ->
            if(!list.isNullOrEmpty()){
                for (bean in list){
                    bean?.run { adapter.addData(this) }
                }
            }
        })
    }
}
