/*
 * Runs a full-screen guide dialog around one highlighted view and a friend-recommendation response
 * builder. Call show() before creation, because show() is what sets both values. onActivityCreated
 * builds the animation helper and the wishing and mood handlers on the inflated root, then starts
 * the animation. While alive, the dialog follows MeViewChangeEvent to move the highlight.
 */
package com.dorvinia.squeak.usermodule.moodguid

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.moodguid.event.MeViewChangeEvent
import com.dorvinia.squeak.usermodule.moodguid.mood.MoodFeelingHandleBlock
import com.dorvinia.squeak.usermodule.moodguid.wishing.WishingHandleBlock
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatusGuidInnerDialog : DialogFragment() {

    private var highlightView: View? = null
    private var userStatus: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder? = null
    private var rootView: StatusGuidPopWindViewRoot? = null
    private var moodAnimationHelper: StatusGuidAnimationHelper? = null
    private var moodDoingHandleBlock: WishingHandleBlock? = null
    private var moodFeelingHandleBlock: MoodFeelingHandleBlock? = null
    private var attachFragment: BaseFragment? = null

    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If any of the three values is missing, all setup is skipped, so the handlers and
        // animation exist only after show() and a successful inflate.
        val highlightView = highlightView ?: return
        val rootView = rootView ?: return
        val userStatus = userStatus ?: return
        val moodAnimationHelper = StatusGuidAnimationHelper(requireContext(), lifecycle, highlightView, rootView)
        this.moodAnimationHelper = moodAnimationHelper
        this.moodDoingHandleBlock = WishingHandleBlock(this, rootView, moodAnimationHelper, userStatus)
        this.moodFeelingHandleBlock = MoodFeelingHandleBlock(this, rootView, moodAnimationHelper, userStatus)
        moodAnimationHelper.startGuidAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only show() sets these fields, so an instance created any other way closes itself.
        if (highlightView == null || userStatus == null) {
            dismiss()
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflating with a null parent means the root's own layout params are not applied.
        rootView = inflater.inflate(R.layout.pop_layout_moodguid, null) as StatusGuidPopWindViewRoot
        // any touch on the overlay closes the guide
        rootView?.setOnTouchListener { v, event ->
            dismiss()
            true
        }

        highlightView?.apply {
            // Posting defers the read until the view's queued work runs, so its visible rect
            // reflects a finished layout. The rect's top then places the guide content.
            post {
                val rect = Rect()
                highlightView?.getGlobalVisibleRect(rect)
                this@StatusGuidInnerDialog.rootView?.upDatePosition(rect.top)
            }
        }

        return rootView
    }

    private fun initView() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun show(fragment: BaseFragment, highlightView: View, state: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder) {
        this.highlightView = highlightView
        this.userStatus = state
        // The child fragment manager makes the dialog follow the host fragment's lifecycle.
        show(fragment.childFragmentManager, "")
    }


    fun upDateHighlight(view: View) {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // A non-positive top or a detached view keeps the current highlight. Otherwise the
        // snapshot background is rebuilt from the new view and the guide moves to its top.
        if (rect.top > 0 && view.isAttachedToWindow) {
            highlightView = view
            val rootView = this.rootView ?: return
            StatusGuidPopUtils.updateBg(view, rootView)
            rootView.upDatePosition(rect.top)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateHighlightEvent(event: MeViewChangeEvent) {
        upDateHighlight(event.view)
    }

}
