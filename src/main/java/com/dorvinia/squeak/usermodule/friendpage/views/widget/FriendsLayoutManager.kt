/*
 * Lays out a vertical friends list and shrinks and fades each attached child by where it sits
 * against a four-row window centred in the RecyclerView. onAttachedToWindow must run first,
 * because it stores the RecyclerView whose height places that window; before attach and after
 * detach, styling is skipped. Layout passes, each scroll step and the idle state restyle the
 * children. The scroll paths also publish to an activity-scoped FriendsViewModel whether the first
 * four rows have scrolled out. startSmooth pairs a smooth scroll with a one-shot callback that
 * fires when the scroll settles.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.views.widget.GravitySnapHelper
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel
import kotlin.math.max
import kotlin.math.sqrt

class FriendsLayoutManager(val fragment: BaseFragment) :
    LinearLayoutManager((fragment.context)) {
    private val mSnapHelper = GravitySnapHelper(Gravity.TOP)
    /**
     * A row at the window's top edge gets minScale, and one at the end of the slot below the
     * window gets both minScale and minAlpha; rows above the window fade to 0 rather than to
     * minAlpha.
     */
    private val minScale = 0.8f
    private val minAlpha = 0.6f

    //列表项之间的间距高度
    private val spaceHeight = 6.dp

    //单行item高度
    private val lineHeight = 0.33f * ScreenUtil.getScreenWidth()
    /**
     * Step from one row's top to the next; every band boundary in scaleVerticalChildView is a
     * multiple of it. Example: a screen width of 1080 gives lineHeight 356.4, and with spaceHeight
     * 18, itemHeight is 374.4.
     */
    private val itemHeight = lineHeight + spaceHeight

    private var mOnSelectedViewListener: OnSelectedViewListener? = null
    private var mRecyclerView: RecyclerView? = null

    interface OnSelectedViewListener {
        fun onSelectedView(view: View, position: Int)
    }

    /**
     * Set to null after it is notified or after a drag takes over, so each assignment is notified
     * at most once.
     */
    var smoothScrollListenerOnce: SmoothScrollListener? = null

    interface SmoothScrollListener {
        fun onStop(manager: FriendsLayoutManager, firstVisiblePosition: Int)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?,
            position: Int
    ) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun isPendingInitialRun(): Boolean {
                return super.isPendingInitialRun()
            }
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                // dx is 0 because this manager only scrolls vertically, so distance is the size of
                // dy.
                val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                val time = calculateTimeForDeceleration(distance)
                // A zero time means no distance is left, so the callback fires at once instead of
                // waiting for the scroll state.
                if (time > 0) {
                    action.update(-dx, -dy, time, mDecelerateInterpolator)
                    if(smoothScrollListenerOnce != null) recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            when(newState) {
                                // A user drag takes over the scroll, so the callback is dropped
                                // without being called.
                                RecyclerView.SCROLL_STATE_DRAGGING -> {
                                    recyclerView.removeOnScrollListener(this)
                                    smoothScrollListenerOnce = null
                                }
                                RecyclerView.SCROLL_STATE_IDLE -> {
                                    smoothScrollListenerOnce?.onStop(this@FriendsLayoutManager, findFirstCompletelyVisibleItemPosition())
                                    smoothScrollListenerOnce = null
                                    recyclerView.removeOnScrollListener(this)
                                }
                            }
                        }
                    })
                } else {
                    smoothScrollListenerOnce?.onStop(this@FriendsLayoutManager, findFirstCompletelyVisibleItemPosition())
                    smoothScrollListenerOnce = null
                }
            }
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel. At 480 dpi this is about 0.21, so 1000 px take roughly
                // 208 ms before deceleration timing is applied.
                return 100f / displayMetrics.densityDpi
            }

            override fun updateActionForInterimTarget(action: Action) {
                super.updateActionForInterimTarget(action)
            }
        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    /**
     * The callback must be set before the scroll starts, because onTargetFound reads it to decide
     * whether to wait for the idle state; RecyclerView passes the call to smoothScrollToPosition
     * above.
     */
    fun startSmooth(rv: RecyclerView, position: Int, callback: SmoothScrollListener) {
        smoothScrollListenerOnce = callback
        rv.smoothScrollToPosition(position)
    }

    // 4项列表在RecyclerView中垂直居中时的顶部偏移
    fun getOffsetHeight() : Float {
        // A height of 0 means no RecyclerView is attached or it is not yet measured.
        var targetHeight = mRecyclerView?.height ?: 0
        if (targetHeight == 0) {
            return 0f
        }
        // Example: a height of 1600 with lineHeight 356.4 and spaceHeight 18 gives (1600 − 1479.6)
        // / 2 = 60.2. A RecyclerView shorter than four rows gives a negative value, and
        // scaleVerticalChildView then skips styling.
        return ((targetHeight - (lineHeight * 4 + spaceHeight * 3)) / 2)
    }

    private fun checkIsScrollOverOneScreen() {
        // A first visible position of 4 or more means the first four-row screen is out of view;
        // the activity scope lets other screens in that activity read the same flag.
        val isScrollOverOneScreen = findFirstVisibleItemPosition() >= 4
        ViewModelProvider(fragment.activity as FragmentActivity).get(FriendsViewModel::class.java)
            .mIsScrollOverOneScreen.postValue(isScrollOverOneScreen)
    }

    private fun scaleVerticalChildView() {
        // Otherwise the children keep whatever scale and alpha they already have.
        if (childCount < 4 || null == mRecyclerView) {
            return
        }
        val offsetHeight = getOffsetHeight()
        if (offsetHeight < 0) return
        for (i in 0 until childCount) {
            val child: View? = getChildAt(i)
            if (null != child) {
                val childTop = child.top
                val childBottom = child.bottom
                val scale: Float
                val alpha: Float
                when {
                    // For a row crossing the window top, fraction is the part still below the top
                    // divided by itemHeight. Example: an offset of 60.2 and a bottom of 247.4 give
                    // 0.5, so scale is 0.9 and alpha is 0.5.
                    childTop <= offsetHeight -> {
                        val fraction = max((childBottom - offsetHeight) / itemHeight, 0f)
                        scale =  minScale + (1f - minScale) * fraction
                        alpha = fraction
                    }
                    // This is checked before the next branch, whose condition also holds here. The
                    // row ends past the slot below the window, so it keeps shrinking and fading
                    // from minScale and minAlpha, floored at 0.
                    childBottom > offsetHeight + 3 * itemHeight + lineHeight -> {
                        val fraction = (childBottom - (offsetHeight + 3 * itemHeight + lineHeight)) / itemHeight
                        alpha = max(minAlpha - minAlpha * fraction, 0f)
                        scale = max(minScale - (1f - minScale) * fraction, 0f)
                    }
                    // The row ends in the slot just below the window. Example: half a row past the
                    // window bottom gives alpha 0.8 and scale 0.9.
                    childBottom > offsetHeight + 3 * itemHeight -> {
                        val fraction = (childBottom - (offsetHeight + 3 * itemHeight)) / itemHeight
                        alpha = 1f - (1f - minAlpha) * fraction
                        scale = 1f - (1f - minScale) * fraction
                    }
                    else -> {
                        alpha = 1f
                        scale = 1f
                    }
                }
                child.scaleX = scale
                child.scaleY = scale
                child.alpha = alpha
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        mSnapHelper.setSnapToPadding(true)
        mSnapHelper.attachToRecyclerView(view)
        mRecyclerView = view
    }

    @CallSuper
    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        // Without this reference, scaleVerticalChildView returns early until the manager is
        // attached again.
        mRecyclerView = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // Pre-layout positions are temporary, so styling waits for the real layout pass.
        if (itemCount < 0 || null != state && state.isPreLayout) {
            return
        }
        scaleVerticalChildView()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            scaleVerticalChildView()
            checkIsScrollOverOneScreen()
            // The view the snap helper settles on is reported with its adapter position.
            val view = mSnapHelper.findSnapView(this)
            if (view != null) {
                mOnSelectedViewListener?.onSelectedView(view, getPosition(view))
            }
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Children are styled before super applies dy, so their styling reflects positions from
        // before this step; the idle state restyles them at the final positions.
        scaleVerticalChildView()
        checkIsScrollOverOneScreen()
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    fun setOnSelectedViewListener(listener: OnSelectedViewListener?) {
        mOnSelectedViewListener = listener
    }

    companion object {
        const val TAG = "FriendsLayoutManager"
    }
}
