/*
 * Runs a guide dialog over a friends list and keeps only a weak reference to it, so a missing
 * reference always means no dialog. show() opens the dialog for a given view and replaces the
 * reference; the other paths read that reference. Scrolling, pausing the block while the activity
 * stays resumed, resuming the activity on another tab, or destroying the block dismisses the
 * dialog. Adapter changes wait for the next layout pass and then point the dialog's highlight at a
 * view in row 0 or row 1. Save events arrive through EventBus and go to the fragment-scoped
 * StatusGuidViewModel, so the block must reach onDestroy to unregister.
 */
package com.dorvinia.squeak.usermodule.moodguid

import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatusGuidPopWindow(
    val fragment: BaseFragment,
    val recyclerView: RecyclerView,
    val adapter: LzMultiItemQuickAdapter<FriendsLine>
) : BaseBlock(fragment) {

    /**
     * Set once in init from the fragment's ViewModelProvider, so it is the same instance other
     * users in that fragment get.
     */
    var statusGuidViewModel: StatusGuidViewModel? = null
    /**
     * Starts empty and is replaced on each show(); a cleared or empty reference makes closeDialog,
     * isCurrentShow and updateHighlight do nothing.
     */
    var beforeDialog: WeakReference<StatusGuidInnerDialog> = WeakReference(null)

    /**
     * Observes the hosting activity rather than the fragment, so the tab check runs each time the
     * activity returns to the foreground.
     */
    val activityLifeCycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // The guide only belongs on the friends tab
            if (NavTabPageManager.friendPageIndex() != NavTabPageManager.currentPosition) {
                closeDialog()
            }
        }
    }

    init {
        initRv()
        initEvent()
        initViewModel()
    }

    private fun initEvent() {
        // EventBus throws if the same subscriber registers twice, so the check lets this run
        // safely more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Reaching the activity can throw when the fragment is not attached; the exception is only
        // logged and the block then runs without the tab check on resume.
        try {
            fragment.baseActivity.lifecycle.addObserver(activityLifeCycleObserver)
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    private fun initRv() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll callback while the dialog is resumed dismisses it, because the dialog
                // is never repositioned to follow the rows.
                if (isCurrentShow()) {
                    closeDialog()
                }
            }
        })
        // Every kind of adapter notification, including payload updates, ends in updateHighlight,
        // so the highlight follows the row views that the new data produces.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                updateHighlight()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                updateHighlight()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                updateHighlight()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                updateHighlight()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                updateHighlight()
            }


            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                updateHighlight()
            }
        })
    }

    private fun initViewModel() {
        statusGuidViewModel = ViewModelProvider(fragment).get(StatusGuidViewModel::class.java)
    }

    private fun updateHighlight() {
        // Rows are not laid out yet when an adapter notification arrives, so the lookup waits for
        // the next global layout. The listener removes itself on its first call, so each
        // notification costs one lookup; several quick notifications queue several one-shot
        // listeners that all run on the same pass.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val dialog = beforeDialog.get() ?: return
                // Returns null for a row that is not currently laid out, e.g. when the list is
                // scrolled past its top two rows; then no highlight is updated.
                val zeroPositionViewHolder = recyclerView.findViewHolderForAdapterPosition(0)
                val onePositionViewHolder = recyclerView.findViewHolderForAdapterPosition(1)
                // Row 0 of view type 101 holds the own entry; otherwise highlight the centre of row 1
                if (zeroPositionViewHolder != null && zeroPositionViewHolder.itemViewType == 101) {
                    dialog.upDateHighlight(zeroPositionViewHolder.itemView.findViewById(R.id.itemMe))
                } else if (onePositionViewHolder != null) {
                    dialog.upDateHighlight(onePositionViewHolder.itemView.findViewById(R.id.itemCenter))
                }
            }
        })
    }

    /**
     * Does nothing when no dialog is referenced or it is no longer added, so scroll, pause, resume
     * and destroy can all call it repeatedly.
     */
    fun closeDialog() {
        val dialog = beforeDialog.get()
        if (dialog != null && dialog.isAdded) {
            dialog.dismiss()
        }
    }

    fun isCurrentShow(): Boolean {
        val dialog = beforeDialog.get() ?: return false
        // Uses isResumed rather than isAdded, so a dialog still being shown or already paused does
        // not count for the scroll check.
        return dialog.isResumed
    }

    override fun onDestroy() {
        // Dismisses first, then unregisters from EventBus and the activity lifecycle, so neither
        // keeps a reference to the block afterwards.
        super.onDestroy()
        closeDialog()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        try {
            fragment.baseActivity.lifecycle.removeObserver(activityLifeCycleObserver)
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    override fun onPause() {
        super.onPause()
        // Continues only when the activity is a BaseActivity, and closes only if that activity is
        // still at least RESUMED. A pause of the block alone therefore dismisses the dialog, while
        // a pause of the whole activity leaves it.
        this.fragment.activity.let {
            if (it !is BaseActivity) {
                return@let null
            }
            it
        }?.let {
            if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                closeDialog()
            }
        }
    }

    @MainThread
    fun show(highlightView: View, state: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder) {
        // The body runs only on the main thread; a call from another thread returns without
        // showing anything.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            closeDialog()

            val dialog = StatusGuidInnerDialog()
            dialog.show(fragment, highlightView, state)
            // Stored after the closeDialog call above, so that call dismisses only the previous
            // dialog and at most one dialog is referenced.
            beforeDialog = WeakReference(dialog)
        }
    }


    /**
     * Delivered on the main thread, so the view model can set LiveData.value directly. Event types
     * other than wish or mood are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun submitSaveEvent(event: SaveMoodAndWishEvent) {
        if (event.type == SaveMoodAndWishEvent.REFRESH_REASON_WISH) {
            statusGuidViewModel?.saveWish(event.id, event.position)
        } else if (event.type == SaveMoodAndWishEvent.REFRESH_REASON_MOOD) {
            statusGuidViewModel?.saveMood(event.id, event.position)
        }
    }
}
