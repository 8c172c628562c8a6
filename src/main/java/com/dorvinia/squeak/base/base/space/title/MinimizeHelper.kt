/*
 * Shifts a registered set of views down by the status bar height while the group space is not
 * minimized, and takes that shift away when it is minimized or restored. compatSpaceStatusBarFill
 * replaces the set and fills at once, unless the current lifecycle is MINIMIZE. The lifecycle
 * callbacks arrive once onCreate has registered with GroupSpaceLifecycleManager. Space enter and
 * exit re-apply the fill, while minimize and restore remove it. The shared flag
 * fillUserViewStatusBar records whether the offset is on, so repeated transitions do not add or
 * subtract it twice.
 */
package com.dorvinia.squeak.base.base.space.title

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleObserver
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

open class MinimizeHelper(mLifeCycleOwner: LifecycleOwner) : BaseBlock(mLifeCycleOwner), GroupSpaceLifecycleObserver {

    /**
     * True while the listed views carry the added status bar offset; fill runs only when false and
     * unfill only when true.
     */
    private var fillUserViewStatusBar = false

    /**
     * Views held in strong references until the list is replaced; each entry carries its own
     * strategy.
     */
    var fillStatusBarViewList: MutableList<MinimizeViewInfo> = arrayListOf()

    /**
     * Does not set the flag itself; callers set it to true afterwards, so one call shifts every
     * entry once.
     */
    private fun exeFillView() {
        if (fillStatusBarViewList.isNotEmpty()) {
            fillStatusBarViewList.forEach {
                // 仅在尚未填充时执行填充
                if (!fillUserViewStatusBar) {
                    fillStatusBar(it.view, it.useStrategy)
                }
            }
        }
    }

    /**
     * Callers must clear the flag only after this returns, since unFillStatusBar also bails out
     * when the flag is false.
     */
    private fun exeUnfillView() {
        if (fillStatusBarViewList.isNotEmpty()) {
            fillStatusBarViewList.forEach {
                // 仅在已填充时撤销填充
                if (fillUserViewStatusBar) {
                    unFillStatusBar(it.view, it.useStrategy)
                }
            }
        }
    }

    /**
     * 兼容使用状态栏填充逻辑
     * 注入进来的View会按状态栏高度统一进行填充
     * @param fillList 需要注入的View，可以为多个View
     */
    fun compatSpaceStatusBarFill(fillList: List<MinimizeViewInfo>) {
        fillStatusBarViewList.clear()
        this.fillStatusBarViewList.addAll(fillList)
        // Reset so the exeFillView call below passes its guard for the new list.
        fillUserViewStatusBar = false

        // 当前不在果冻态时直接执行状态栏填充
        if (GroupSpaceLifecycleManager.getCurrentLifecycle() != LifecycleState.MINIMIZE) {
            exeFillView()
            fillUserViewStatusBar = true
        }
    }

    fun currentFillStatusUserView(): Boolean {
        return fillUserViewStatusBar
    }

    /**
     * 进入Space的状态栏修改逻辑（以及果冻进入逻辑）
     */
    fun enterSpaceTitleStatusBarHandle() {
        // Order matters: clearing the flag first would make every unFillStatusBar call return
        // early.
        exeUnfillView()
        fillUserViewStatusBar = false
    }

    /**
     * 退出Space的状态栏刷新逻辑
     */
    fun exitSpaceTitleStatusBarHandle() {
        // Guard makes repeated enter/exit calls idempotent; a second call changes nothing.
        if (!fillUserViewStatusBar) {
            exeFillView()
            fillUserViewStatusBar = true
        }
    }

    fun fillStatusBar(view: View?, useStrategy: FillBarStrategy) {
        view ?: return
        // Height is read again on every call, so fill and unfill use the same value only if the
        // status bar height is unchanged.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(ApplicationContext.getContext())
        if (useStrategy == FillBarStrategy.USE_PADDING) {
            // Example: paddingTop 10 with a 24px bar becomes 34.
            view.setPaddingRelative(
                view.paddingLeft,
                view.paddingTop + statusBarHeight,
                view.paddingRight,
                view.paddingBottom
            )
        } else if (useStrategy == FillBarStrategy.USE_HEIGHT) {
            val layoutParams = view.layoutParams
            // Non-negative height is a fixed pixel size, e.g. 48 becomes 72; negative values such
            // as MATCH_PARENT or WRAP_CONTENT are replaced by the bar height alone.
            if (layoutParams != null && layoutParams.height >= 0) {
                layoutParams.height += statusBarHeight
                view.layoutParams = layoutParams
            } else if (layoutParams != null) {
                layoutParams.height = statusBarHeight
                view.layoutParams = layoutParams
            }
        } else if (useStrategy == FillBarStrategy.USE_MARGIN) {
            // Views whose params are not MarginLayoutParams are left untouched.
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let {
                it.topMargin += statusBarHeight
                view.layoutParams = it
            }
        }
    }

    fun getFillUserViewStatusBar(): Boolean {
        return fillUserViewStatusBar
    }

    override fun onCreate() {
        super.onCreate()
        GroupSpaceLifecycleManager.registerLifecycle(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        GroupSpaceLifecycleManager.unRegisterLifecycle(this)
    }

    override fun onAfterSpaceEnter() {

    }

    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ) {

    }

    override fun onSpaceBeforeExit() {
        super<GroupSpaceLifecycleObserver>.onSpaceBeforeExit()
    }

    override fun onSpaceEnter() {
        exitSpaceTitleStatusBarHandle()
    }

    override fun onSpaceExit() {
        exitSpaceTitleStatusBarHandle()
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any?>) {
        enterSpaceTitleStatusBarHandle()
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: Map<String, Any?>
    ) {
        enterSpaceTitleStatusBarHandle()
    }

    /**
     * Changes only the flag, not the views, so it decides whether the next fill or unfill runs.
     */
    fun setFillUserViewStatusBar(fillUserViewStatusBar: Boolean) {
        this.fillUserViewStatusBar = fillUserViewStatusBar
    }

    fun unFillStatusBar(view: View?, useStrategy: FillBarStrategy) {
        view ?: return
        // No-op unless a fill is recorded as applied.
        if (!fillUserViewStatusBar) return
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(ApplicationContext.getContext())
        if (useStrategy == FillBarStrategy.USE_PADDING) {
            val paddingTop = view.paddingTop - statusBarHeight
            // Example: 34 minus 24 gives 10; if the result would be negative, padding is left
            // unchanged.
            if (paddingTop >= 0) {
                view.setPaddingRelative(
                    view.paddingLeft,
                    paddingTop,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        } else if (useStrategy == FillBarStrategy.USE_HEIGHT) {
            val layoutParams = view.layoutParams
            if (layoutParams != null && layoutParams.height >= 0) {
                var needHeight = layoutParams.height - statusBarHeight
                // Example: 72 becomes 48, while 10 is clamped to 0.
                if (needHeight >= 0) {
                    layoutParams.height = needHeight
                } else {
                    layoutParams.height = 0
                }
                view.layoutParams = layoutParams
            } else if (layoutParams != null) {
                // Matches the fill branch: a negative height becomes exactly the bar height.
                layoutParams.height = statusBarHeight
                view.layoutParams = layoutParams
            }
        } else if (useStrategy == FillBarStrategy.USE_MARGIN) {
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.let {
                // Unlike padding and height, the margin is not clamped at zero.
                it.topMargin -= statusBarHeight
                view.layoutParams = it
            }
        }
    }
}
