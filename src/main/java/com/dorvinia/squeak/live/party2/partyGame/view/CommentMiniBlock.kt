/*
 * Shows a small sliding comment strip over the room's main content while the party room is in game
 * mode. initBlock listens for room mode updates. onGameModeStateChange switches room entry and
 * filters repeated modes. onStateChange inflates or removes the strip. Comments reach the strip's
 * adapter from the provider's LiveData, first as a snapshot on show and then, after
 * registerCommentObserver, on each emission until onDestroy.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party2.partyGame.adapter.GameSlideCommentAdapter

import kotlinx.android.extensions.LayoutContainer

/**
 * 游戏伴聊评论view
 */
class CommentMiniBlock(
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider
) :
    BaseBlock(mFragment), LayoutContainer {

    /**
     * A new strip is inflated on each show; setVisibility toggles whichever one is current.
     */
    private var slideContainer: View? = null
    /**
     * Stays false until 4 seconds after the first show, and decides whether the strip starts
     * visible and animated.
     */
    private var isInit = false
    private val MODE_GAME = 1
    private var MODE_NORMAL = 0
    /**
     * Starts at -1 so the first update with mode 0 or 1 is not treated as a repeat.
     */
    private var mCurrentMode = -1
    private var adapter = GameSlideCommentAdapter(containerView?.context)

    /**
     * Entry is set on every call, even for a repeated mode, before a repeat returns early. Mode 1
     * shows the strip and 0 removes it. Any other value, such as 2, re-enables entry and is stored
     * without a view change.
     */
    private fun onGameModeStateChange(mode: Int) {
        if(mode == 1){
            mProvider.setEntryRoomEnable(false)
        }else{
            mProvider.setEntryRoomEnable(true)
        }
        mCurrentMode = if (mCurrentMode == mode) {
            return
        } else {
            mode
        }
        if (mCurrentMode == MODE_GAME) {
            onStateChange(true)
        } else if (mCurrentMode == MODE_NORMAL) {
            onStateChange(false)
        }
    }

    override fun initBlock() {
        // The view model is scoped to the activity, but the observer ends with this fragment; null
        // updates are skipped.
        ViewModelProviders.of(mFragment.baseActivity)
            .get(RoomModeViewModel::class.java)
            .partyModeUpdateLiveData
            .observe(mFragment) { partyModeUpdateBean ->
                partyModeUpdateBean?.let {
                    onGameModeStateChange(
                        it
                            .subPartyRoomMode
                    )
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the observer added by registerCommentObserver, along with any other observer this
        // fragment placed on that LiveData.
        mProvider.commendComponent?.commentInsertLiveData?.removeObservers(mFragment)
    }

    fun onStateChange(isShow: Boolean) {
        if (isShow) {
            slideContainer = LayoutInflater.from(containerView?.context).inflate(
                R.layout.layout_comment_mini, containerView?.findViewById<ConstraintLayout>(R.id.clMainContent), false)
            containerView?.findViewById<ConstraintLayout>(R.id.clMainContent)?.addView(slideContainer)
            val sulView = slideContainer?.findViewById<SlideUpLayout>(R.id.sulView)
            sulView?.setAdapter(adapter)
            if (!isInit) {
                sulView?.visibility = View.GONE
            } else {
                sulView?.visibility = View.VISIBLE
            }
            sulView?.setAnimEnable(isInit)
            // On the first show the strip stays hidden for 4 seconds and then appears with
            // animation.
            ApplicationUtils.mMainHandler.postDelayed(Runnable {
                isInit = true
                sulView?.visibility = View.VISIBLE
                sulView?.setAnimEnable(isInit)
            }, 4000)
            // Seeds the adapter with the comments already held, skipping null entries.
            if (mProvider.commendComponent?.commentInsertLiveData != null) {
                val list =
                    mProvider.commendComponent?.commentInsertLiveData?.value
                list?.forEach {
                    if (it != null) {
                        adapter?.addData(it)
                    }
                }
            }
            // Expanding hands off to the provider and only hides the strip; it stays in the layout
            // until a non-game mode removes it.
            slideContainer?.findViewById<View>(R.id.flGameComment)?.setOnClickListener {
                mProvider.onExpandClick()
                setVisibility(isShow = false)
                //埋点
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_COMMENT_UNFOLD_CLICK")
            }
        } else {
            if (slideContainer != null) {
                containerView?.findViewById<ConstraintLayout>(R.id.clMainContent)?.removeView(slideContainer)
            }
        }
    }

    /**
     * Each call adds another observer that appends every non-null comment from each emitted list.
     */
    fun registerCommentObserver() {
        mProvider.commendComponent?.commentInsertLiveData?.observe(mFragment, androidx.lifecycle.Observer {
            it?.forEach {
                if (it != null) {
                    adapter?.addData(it)
                }
            }
        })
    }

    /**
     * Only toggles an already inflated strip, so it does nothing before the first show.
     */
    fun setVisibility(isShow: Boolean) {
        if (isShow) {
            slideContainer?.visibility = View.VISIBLE
        } else {
            slideContainer?.visibility = View.GONE
        }
    }

    interface IProvider {
        val commendComponent: IPartyCommentComponent.IView?
        fun onExpandClick()
        fun setEntryRoomEnable(enable: Boolean)
    }
}
