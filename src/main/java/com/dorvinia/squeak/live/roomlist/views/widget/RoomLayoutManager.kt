/*
 * A vertical LinearLayoutManager for a list of room cards that snaps one card at a time through
 * RoomSnapHelper, fades a cover view on each card by how far it sits below the list's center, and
 * moves to the next card on request or when the last visible card is tapped. onAttachedToWindow
 * attaches the snap helper and a tap listener and keeps the RecyclerView reference that
 * moveToNextPost and startSmooth need; onDetachedFromWindow clears that reference. startSmooth
 * stores a one-shot callback in smoothScrollListenerOnce. The scroller built in
 * smoothScrollToPosition then runs and clears that callback when the scroll settles, when a drag
 * interrupts it, or when no movement is needed. Layout, each scroll step and the idle state all
 * recompute the cover alpha.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import kotlin.math.min
import kotlin.math.sqrt

class RoomLayoutManager(val fragment: BaseFragment) : LinearLayoutManager(fragment.context) {

    private var itemClickListener: RecyclerItemClickListener? = null
    private var recyclerView: RecyclerView? = null
    private val snapHelper: RoomSnapHelper = RoomSnapHelper()

    /**
     *  在onScrollStateChanged里或onScrollListener的state = IDLE的时候调用,因为此刻减速滚动完成了
     */
    var selectedViewListener: ((View, Int) -> Unit)? = null
    /**
     * One-shot callback set by startSmooth; every path that runs it also nulls it, so a later
     * scroll never fires it a second time.
     */
    private var smoothScrollListenerOnce: (() -> Unit)? = null


    /**
     * 根据item中线与列表中线的距离设置item遮罩的透明度
     */
    private fun scaleVerticalChildView() {
        recyclerView?.let {
            // Example: a list 1000 px tall gives rvMiddle 500, and a card centered at 750 gets
            // alpha 250/500 = 0.5. A card centered at 1000 or lower is clamped to 1, and cards
            // centered at or above the middle get 0, so only cards below the center are dimmed.
            val rvMiddle = it.height / 2
            for (i in 0 until childCount) {
                getChildAt(i)?.let { child ->
                    val childMiddle = (child.top + child.bottom) / 2
                    val distance = (childMiddle - rvMiddle).toFloat()
                    val coefficient = if (distance > 0) min(1f, distance / rvMiddle) else 0f
                    child.findViewById<View>(R.id.viewCover)?.alpha = coefficient
                }
            }
        }
    }

    fun moveToNextPost(onStop: () -> Unit) {
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        // Without an LzQuickAdapter or its data, count falls back to Int.MAX_VALUE, so the range
        // check then only rejects NO_POSITION (-1).
        val count = (recyclerView?.adapter as? LzQuickAdapter<*>)?.let {
            it.data?.size ?: Int.MAX_VALUE
        } ?: Int.MAX_VALUE
        if (lastVisibleItemPosition in 0 until count) {
            // Scrolling to the last visible position snaps that card's top to the list's start,
            // bringing the partly shown next card into place; onStop runs when that scroll ends.
            startSmooth(lastVisibleItemPosition, onStop)
            Logz.tag("RoomListBlock").d("onItemMove position = $lastVisibleItemPosition count = $count name = ${((recyclerView?.adapter as? LzQuickAdapter<*>)?.getItem(lastVisibleItemPosition) as RoomCardBean?)?.name}")
        }
    }


    override fun onAttachedToWindow(recyclerView: RecyclerView?) {
        super.onAttachedToWindow(recyclerView)

        this.recyclerView = recyclerView

        recyclerView?.let {
            snapHelper.attachToRecyclerView(it)

            // Only a tap on the last visible card that lies inside the adapter data scrolls it
            // into place. Here count falls back to 0, so an adapter that is not an LzQuickAdapter
            // disables tap scrolling.
            RecyclerItemClickListener(it) { position ->
                val lastVisibleItemPosition = findLastVisibleItemPosition()
                val count = (it.adapter as? LzQuickAdapter<*>)?.data?.size ?: 0
                if (position == lastVisibleItemPosition && position in 0 until count) {
                    startSmooth(position, null)
                }
            }.also { itemClickListener ->
                it.addOnItemTouchListener(itemClickListener)
                this.itemClickListener = itemClickListener
            }
        }
    }

    @CallSuper
    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)

        // Clearing recyclerView turns moveToNextPost and startSmooth into no-ops until the layout
        // manager is attached again.
        itemClickListener?.let {
            recyclerView?.removeOnItemTouchListener(it)
        }
        recyclerView = null
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)

        // The pre-layout pass is skipped because children there stand in transient positions used
        // for change animations.
        if (itemCount >= 0 && state?.isPreLayout != true) {
            scaleVerticalChildView()
        }
    }

    /**
     * 用于检测滚动状态变化
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            //更新item遮罩透明度
            scaleVerticalChildView()
            //get selecting view
            snapHelper.findSnapView(this)?.let {
                // Reports the snapped card and its adapter position once a fling or snap has come
                // to rest.
                selectedViewListener?.invoke(it, getPosition(it))
            }
        }
    }

    /**
     * 用于监听竖直方向滑动
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Alpha is computed before super applies dy, so each step reflects the positions before
        // that step; the idle callback corrects the final frame.
        scaleVerticalChildView()
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    /**
     * 该方法用于调用smoothScrollToPosition时使用
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller =
                object : LinearSmoothScroller(recyclerView.context) {
                    override fun getVerticalSnapPreference(): Int {
                        // SNAP_TO_START aligns the target card's top with the list's top edge, the
                        // same alignment RoomSnapHelper uses.
                        return LinearSmoothScroller.SNAP_TO_START
                    }

                    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                        super.onTargetFound(targetView, state, action)
                        // The distance is recomputed so the update below can replace the super
                        // call's timing with a decelerating one; a card that is already aligned
                        // yields distance 0 and time 0.
                        val dx: Int = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                        val dy: Int = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                        val time: Int = calculateTimeForDeceleration(sqrt((dx * dx + dy * dy).toDouble()).toInt())
                        if (time > 0) {
                            action.update(-dx, -dy, time, mDecelerateInterpolator)
                            smoothScrollListenerOnce?.let {
                                // The listener ends the one-shot callback on IDLE, or on DRAGGING
                                // when the user interrupts; in both cases it removes itself.
                                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                        super.onScrollStateChanged(recyclerView, newState)
                                        when (newState) {
                                            RecyclerView.SCROLL_STATE_IDLE -> {
                                                smoothScrollListenerOnce?.invoke()
                                                smoothScrollListenerOnce = null
                                                recyclerView.removeOnScrollListener(this)
                                            }
                                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                                smoothScrollListenerOnce?.invoke()
                                                recyclerView.removeOnScrollListener(this)
                                                smoothScrollListenerOnce = null
                                            }
                                        }
                                    }
                                })
                            }
                        } else {
                            // No scroll will start, so no idle event will arrive; the callback
                            // runs right away.
                            smoothScrollListenerOnce?.invoke()
                            smoothScrollListenerOnce = null
                        }
                    }
                }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }


    fun startSmooth(pos: Int, onStop: (() -> Unit)? = null) {
        // onStop is wrapped so the callback is non-null even without onStop, which means the
        // scroller always installs its listener; a pending, unfired callback is replaced.
        smoothScrollListenerOnce = {
            onStop?.invoke()
        }
        // RecyclerView.smoothScrollToPosition delegates to this layout manager's override above.
        recyclerView?.smoothScrollToPosition(pos)
    }

    /**
     * Turns single taps into adapter positions through a GestureDetector, dropping taps that come
     * too soon after the last accepted one.
     */
    class RecyclerItemClickListener(recyclerView: RecyclerView?, var listener: ((Int) -> Unit)) : RecyclerView.OnItemTouchListener {

        companion object {
            /**
             * Minimum gap in milliseconds between accepted taps; being a companion var, it is
             * shared by every instance.
             */
            var MIN_CLICK_DELAY_TIME: Long = 500
        }

        private val gestureDetector: GestureDetector = GestureDetector(
                recyclerView?.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapUp(e: MotionEvent?): Boolean {
                        if (recyclerView != null && e != null) {
                            val currentTimeMillis = System.currentTimeMillis()
                            // Example: a tap at t=1000 is accepted, one at 1300 is dropped, and
                            // one at 1600 passes because 600 > 500. getChildAdapterPosition may
                            // give -1, which the caller's range check filters.
                            if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = currentTimeMillis
                                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                                if (childView != null) {
                                    listener.invoke(recyclerView.getChildAdapterPosition(childView))
                                }
                            }
                        }
                        // Returns SimpleOnGestureListener's default false, so the tap is not
                        // reported as consumed.
                        return super.onSingleTapUp(e)
                    }
                })

        /**
         * Starts at 0, so the first tap always clears the delay check.
         */
        private var lastClickTime: Long = 0L

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Every event goes to the detector, and the RecyclerView intercepts only when the
            // detector reports that it handled the event.
            return gestureDetector.onTouchEvent(e)
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }


}
