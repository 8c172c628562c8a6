/*
 * Plays animations on the friend cells visible in a RecyclerView, with at most four cells holding
 * a slot and starts spaced at least 2000 ms apart. Scroll idle, adapter changes and resume call
 * updateItemAnimation, which collects eligible cells, shuffles them into a queue and posts a
 * message. The main-thread handler then runs execAnimation to take cells off the queue. A finished
 * animation frees its slot and requeues its cell, so visible cells keep cycling while they stay
 * eligible. Dragging pauses running animations, and onPause stops and clears everything.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.control

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsLayoutManager

@SuppressLint("LogUsage")
class ContractAnimationControl(
    val base: BaseFragment,
    val rvFriendList: RecyclerView,
    val adapter: LzMultiItemQuickAdapter<FriendsLine>,
    val mLayoutManager: FriendsLayoutManager
) :
    BaseBlock(base) {
    val EXE_ANIMATION_MSG = 1
    /**
     * Bound to the main looper, so messages, scroll events and animator callbacks all change the
     * collections on one thread.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (msg.what == EXE_ANIMATION_MSG) {
                execAnimation()
            }
        }

    }
    /**
     * Cells that are currently eligible, in shuffled order; a finishing animation requeues its
     * cell only if the cell is still in here.
     */
    val allExeAnimationList = LinkedHashSet<FriendsItemView>()
    val unActionList = LinkedHashSet<FriendsItemView>()
    /**
     * Running or scheduled cells mapped to their planned start time in epoch milliseconds;
     * MAX_ACTION_NUMBER caps its size.
     */
    val actionList = mutableMapOf<FriendsItemView, Long>()

    val MIN_ELAPSE_TIME = 2000
    val MAX_ACTION_NUMBER = 4

    init {
        initRvListener()
    }
    private fun execAnimation() {
        if (isOnResume().not()) {
            onStopAllAnimation()
            return
        } else {
            // setAnimatorDelay adds each started cell to actionList, and that is how the size
            // check grows. The loop stops once four cells hold slots or the queue is empty. With 1
            // cell running and 5 queued, three more are started.
            for (i in 0..MAX_ACTION_NUMBER) {
                if (actionList.size >= MAX_ACTION_NUMBER) {
                    break
                }
                val view = unActionList.firstOrNull() ?: break
                unActionList.remove(view)
                execRealAnimation(view)
            }
        }
    }

    private fun execRealAnimation(b: FriendsItemView) {
        b.execStopAnimation()
        val animatorSet = b.buildAnimation()
        var isCancelAnim = false
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The slot is freed before posting, so the next execAnimation can start another
                // queued cell. The post runs it on a later handler turn, not inside this callback.
                actionList.remove(b)
                if (allExeAnimationList.contains(b)) {
                    unActionList.add(b)
                }
                postExeAnimation()
            }

            override fun onAnimationCancel(animation: Animator?) {
                isCancelAnim = true
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        setAnimatorDelay(b, animatorSet)
        animatorSet.start()
    }

    private fun initRvListener() {
        rvFriendList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // 停止
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        updateItemAnimation()
                    }
                    // 拖动
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        onPauseAllAnimation()
                    }
                    //惯性滑动
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                }
            }
        })
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Waits for the next layout pass so the visible range and view holders match the
                // new data. The listener removes itself, so it fires only once per change.
                rvFriendList.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        rvFriendList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateItemAnimation()
                    }
                })

            }
        })
    }

    private fun setAnimatorDelay(itemView: FriendsItemView, animatorSet: AnimatorSet) {
        var lastActionItem: MutableMap.MutableEntry<FriendsItemView, Long>? = null
        for (actionItem in actionList) {
            if (lastActionItem == null || lastActionItem.value < actionItem.value) {
                lastActionItem = actionItem
            }
        }
        val curTime = System.currentTimeMillis()
        // Each new start comes MIN_ELAPSE_TIME after the latest planned start. With nothing
        // scheduled the cell starts now. If the latest started 500 ms ago, the delay is 1500 and
        // now plus 1500 is stored. If it started 2500 ms ago, there is no delay.
        if (lastActionItem == null) {
            animatorSet.startDelay = 0
            actionList[itemView] = curTime
        } else {
            val subTime = curTime - lastActionItem.value
            if (subTime >= 0) {
                if (subTime >= MIN_ELAPSE_TIME) {
                    animatorSet.startDelay = 0
                    actionList[itemView] = curTime
                } else {
                    val delayTime = MIN_ELAPSE_TIME - subTime
                    animatorSet.startDelay = delayTime
                    actionList[itemView] = curTime + delayTime
                }
            } else {
                // the latest item is still scheduled in the future: queue after it
                val startTime = lastActionItem.value + MIN_ELAPSE_TIME
                // For example, a latest start planned 1500 ms from now gives this cell a start and
                // delay of 3500 ms.
                animatorSet.startDelay = startTime - curTime
                actionList[itemView] = startTime
            }
        }
    }

    internal fun updateItemAnimation() {
        val ivPosition = mLayoutManager.findFirstVisibleItemPosition()
        val loPosition = mLayoutManager.findLastVisibleItemPosition()
        val currentAnimationList = LinkedHashSet<FriendsItemView>()
        if (-1 == ivPosition || -1 == loPosition) {
            onStopAllAnimation()
            return
        }
        for (i in ivPosition..loPosition) {
            val viewHolder = rvFriendList.findViewHolderForAdapterPosition(i)
            // Rows of view type 101 and positions without a bound holder have no cells to animate.
            if (null == viewHolder || viewHolder.itemViewType == 101) {
                continue
            }
            val itemView = viewHolder.itemView
            val itemLeft = itemView.findViewById<FriendsItemView>(R.id.itemLeft)
            val itemCenter = itemView.findViewById<FriendsItemView>(R.id.itemCenter)
            val itemRight = itemView.findViewById<FriendsItemView>(R.id.itemRight)
            // A cell qualifies only if neither it nor its parent is fully transparent and
            // canPlayAnimation allows it.
            if (null != itemLeft && (itemLeft.parent as View).alpha > 0 && itemLeft.alpha > 0 && itemLeft.canPlayAnimation()) {
                currentAnimationList.add(itemLeft)
            }
            if (null != itemCenter && (itemCenter.parent as View).alpha > 0 && itemCenter.alpha > 0 && itemCenter.canPlayAnimation()) {
                currentAnimationList.add(itemCenter)
            }
            if (null != itemRight && (itemRight.parent as View).alpha > 0 && itemRight.alpha > 0 && itemRight.canPlayAnimation()) {
                currentAnimationList.add(itemRight)
            }
        }
        // Set equality ignores order, so the same cells in a new order count as unchanged and only
        // resume. Any difference restarts from a fresh shuffle. After onPause has cleared
        // everything, a non-empty visible set always differs.
        if (currentAnimationList != allExeAnimationList) {
            onStopAllAnimation()
            allExeAnimationList.addAll(currentAnimationList.shuffled())
            unActionList.addAll(allExeAnimationList)
            postExeAnimation()
        } else {
            onResumeAllAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        onStopAllAnimation()
    }

    /**
     * Only cells holding a slot are paused; queued cells stay queued.
     */
    fun onPauseAllAnimation() {
        for (actionItem in actionList) {
            actionItem.key.execPauseAnimation()
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        updateItemAnimation()
    }

    fun onResumeAllAnimation() {
        for (actionItem in actionList) {
            actionItem.key.execResumeAnimation()
        }
    }

    fun onStopAllAnimation() {
        // Clearing this first means an end callback that runs during the stop does not requeue its
        // cell. The copy is iterated because such a callback removes its own entry from
        // actionList.
        allExeAnimationList.clear()
        val actions = mutableMapOf<FriendsItemView, Long>()
        actions.putAll(actionList)
        for (actionItem in actions) {
            actionItem.key.execStopAnimation()
        }
        actionList.clear()
        unActionList.clear()
    }

    fun postExeAnimation() {
        val msg = handler.obtainMessage(EXE_ANIMATION_MSG)
        // A zero delay still defers execAnimation to a later turn of the main looper.
        handler.sendMessageDelayed(msg, 0)
    }

}
