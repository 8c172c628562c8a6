/*
 * Shows a highlighted title bar inside host-supplied container views while the group space is
 * minimized, and hides it again on restore, enter or exit. Hosts add and remove containers through
 * IAddSpaceViewListener, and GroupSpaceLifecycleManager callbacks drive showTitle and hideTitle.
 * The currentShow flag pairs each show with one hide, so the status bar color saved on show is the
 * one restored on hide. When the activity's title type is 1, a 3-second RxJava timer cross-fades
 * the two text views of every title that has been inflated. onDestroy unregisters the block and
 * disposes the timer.
 */
package com.dorvinia.squeak.live.groupspace.minititle

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleObserver
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.space.title.FillSpaceTitleInfo
import com.dorvinia.squeak.base.base.space.title.IAddSpaceViewListener
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.databinding.LiveLayoutMinimizeTitleBinding
import com.dorvinia.squeak.live.groupspace.activity.GroupSpaceActivity
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class HandleSpaceTitleBlock(val baseActivity: BaseActivity) :
    BaseBlock(
        baseActivity
    ), GroupSpaceLifecycleObserver, IAddSpaceViewListener {

    /**
     * Status bar color saved by showTitle and restored by hideTitle; it stays 0 until the first
     * show.
     */
    var originColor = 0
    /**
     * Keeps showTitle from saving the highlight color as originColor if it is called twice in a
     * row.
     */
    var currentShow = false
    private val highlightColor = Color.parseColor("#18D19B")
    var disposable: Disposable? = null
    var animation: ValueAnimator? = null
    var levelOneFillViewList = mutableListOf<FillSpaceTitleInfo>()
    /**
     * Stops a second interval timer from being started.
     */
    var isInitAnimation = false

    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
        initAnimation()
    }

    private fun exeAnimation(visibleHelperViewList: List<LiveLayoutMinimizeTitleBinding>) {
        visibleHelperViewList.forEach {
            // The root tag records which text is showing, and an untagged root falls into the else
            // branch. The first tick fades out tvShowPartyName, fades in tvShowPartyRet and sets
            // the tag to 1; the next tick reverses this.
            val pairViews = (if(it.root.tag == 1) {
                it.root.tag = 0
                it.tvShowPartyRet to it.tvShowPartyName
            } else {
                it.root.tag = 1
                it.tvShowPartyName to it.tvShowPartyRet
            })

            val animatorHide = ObjectAnimator.ofFloat(pairViews.first, View.ALPHA, 1f, 0f)
                .apply { duration = 300L }
            val animatorShow = ObjectAnimator.ofFloat(pairViews.second, View.ALPHA, 0f, 1f)
                .apply { duration = 300L }
            // The two 300 ms fades run one after the other, 600 ms in all, well inside the
            // 3-second tick.
            AnimatorSet().apply {
                playSequentially(animatorHide, animatorShow)
                start()
            }
        }
    }

    private fun handleClick() {
        NavActivityUtils.startGroupSpaceActivity(
            baseActivity,
            GroupSpaceInfoManager.groupId,
            "minimize",
            0
        )
    }

    private fun initAnimation() {
        // 仅标题类型为 1 时启动标题轮播动画
        if (!isInitAnimation && baseActivity.spaceTitleType() == 1) {
            // Ticks are observed on the main thread because they touch views. onBackpressureDrop
            // discards ticks the subscriber cannot keep up with.
            disposable = Flowable.interval(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe({
                    animation?.cancel()
                    // The title list is rebuilt on every tick, so containers added later are
                    // picked up. mapNotNull skips containers whose title has not been inflated
                    // yet.
                    val list = levelOneFillViewList.map { fillSpaceTitleInfo ->
                        fillSpaceTitleInfo.view
                    }.mapNotNull { fillView ->
                        fillView.findViewById<View>(R.id.llSpaceTopTitle)
                    }.map { view ->
                        LiveLayoutMinimizeTitleBinding.bind(view)
                    }
                    if (!list.isNullOrEmpty()) {
                        exeAnimation(list)
                    }
                }, { error ->
                    Logz.e(error)
                })
            isInitAnimation = true
        }
    }

    override fun addSpaceLevelOneFillView(info: FillSpaceTitleInfo) {
        levelOneFillViewList.add(info)
        // showTitle does nothing while currentShow is true, so hideTitle first resets the flag and
        // restores the color. showTitle then fills the new container along with the existing ones.
        if (GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.MINIMIZE) {
            logD("addSpaceLevelOneFillView")
            hideTitle()
            showTitle()
        }
    }

    fun handleLevelOneShow() {
        levelOneFillViewList.forEach { fillSpaceTitleInfo ->
            val groupInfoData =
                GroupSpaceInfoManager.groupInfoLiveData.value
            val view = fillSpaceTitleInfo.view.findViewById<View>(R.id.llSpaceTopTitle)
            // The title is inflated and attached to the container only when it is absent. Click
            // listeners are set only at that point, so showing the title again never stacks extra
            // listeners.
            val minimizeTitleBinding = if (view == null) {
                LiveLayoutMinimizeTitleBinding.inflate(
                    baseActivity.layoutInflater,
                    fillSpaceTitleInfo.view,
                    true
                ).also { bind ->
                    RxViewUtil.setOnClickListeners(View.OnClickListener {
                        handleClick()
                    }, 2000L, bind.root)
                    fillSpaceTitleInfo.fillClickArea?.let { clickArea ->
                        RxViewUtil.setOnClickListeners(View.OnClickListener {
                            handleClick()
                        }, 2000L, clickArea)
                    }
                }
            } else {
                LiveLayoutMinimizeTitleBinding.bind(view)
            }
            if (fillSpaceTitleInfo.useFillStatusBar) {
                StatusBarUtil.compatStatusBar(baseActivity, fillSpaceTitleInfo.view)
            }
            // If the group info or its name is null, "--" is formatted into the string instead.
            minimizeTitleBinding.tvShowPartyName.text =
                ResUtil.getString(
                    R.string.语音聊天中_群名,
                    groupInfoData?.group?.groupName ?: "--"
                ).toString()

            fillSpaceTitleInfo.fillClickArea?.visible()
            minimizeTitleBinding.root.visible()
        }
    }

    fun hideTitle() {
        logD( "hideTitle")
        if (currentShow) {
            // In GroupSpaceActivity the color is restored only when the intent's group id differs
            // from the current groupId, which is the same test showTitle uses before changing the
            // color. A missing extra reads as 0; null is only possible when the intent itself is
            // null.
            if (baseActivity is GroupSpaceActivity) {
                val intentGroupId = baseActivity.intent?.getLongExtra("KEY_GROUP_ID", 0)
                if (intentGroupId == null || GroupSpaceInfoManager.groupId != intentGroupId) {
                    StatusBarUtil.setStatusBarColor(baseActivity, originColor)
                }
            } else {
                StatusBarUtil.setColor(baseActivity, originColor, 0)
            }
            currentShow = false
            // Titles are hidden with gone rather than removed, so the next show binds the existing
            // views again.
            levelOneFillViewList.forEach { fillSpaceTitleInfo ->
                val view = fillSpaceTitleInfo.view.findViewById<View>(R.id.llSpaceTopTitle)
                view?.let {
                    val minimizeTitleBinding = LiveLayoutMinimizeTitleBinding.bind(view)
                    if (fillSpaceTitleInfo.useFillStatusBar) {
                        StatusBarUtil.unCompatStatusBarToZero(baseActivity, fillSpaceTitleInfo.view)
                    }
                    fillSpaceTitleInfo.fillClickArea?.gone()
                    minimizeTitleBinding.root.gone()
                }
            }
        }
    }

    fun logD(msg: String) {
        Logz.tag("HandleSpaceTitleBlock").d(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops lifecycle callbacks from reaching a destroyed block, and disposing
        // the timer stops ticks from touching its views.
        GroupSpaceLifecycleManager.unRegisterLifecycle(this)
        disposable?.dispose()
        animation?.cancel()
    }

    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?,
    ) {
        logD("onServerEnterSpaceResp")
    }

    override fun onSpaceBeforeExit() {
        super.onSpaceBeforeExit()
    }

    override fun onSpaceEnter() {
        logD("onSpaceEnter")
        hideTitle()
        if (baseActivity is GroupSpaceActivity) {
            StatusBarUtil.setColor(baseActivity, StatusBarUtil.StatusBarState.Light)
        }
    }

    override fun onSpaceExit() {
        hideTitle()
        logD("onSpaceExit")
        if (baseActivity is GroupSpaceActivity) {
            StatusBarUtil.setColor(baseActivity, StatusBarUtil.StatusBarState.Light)
        }
    }

    override fun onSpaceMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: MutableMap<String, Any>,
    ) {
        showTitle()
        logD("onSpaceMinimize")
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: MutableMap<String, Any>,
    ) {
        // Only GroupSpaceActivity hides the title on restore; other host activities keep it
        // visible until enter, exit or destroy.
        if (baseActivity is GroupSpaceActivity) {
            hideTitle()
        }
        if (baseActivity is GroupSpaceActivity) {
            StatusBarUtil.setColor(baseActivity, StatusBarUtil.StatusBarState.Light)
        }
        logD("onSpaceRestoreFromMinimize")
    }

    override fun onStart() {
        super.onStart()
        // Re-shows the title when the activity comes back while the space is still minimized; if
        // it is already shown, showTitle does nothing.
        if (GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.MINIMIZE) {
            logD("onStart 》》》》LifecycleState.MINIMIZE")
            showTitle()
        }
    }

    override fun removeSpaceLevelOneFillView(info: FillSpaceTitleInfo) {
        // Dropping the container from the list keeps the timer and show/hide away from it.
        // Removing its inflated title means re-adding it later inflates a fresh title with new
        // listeners.
        levelOneFillViewList.remove(info)
        val view = info.view.findViewById<View>(R.id.llSpaceTopTitle)
        view?.let {
            info.view.removeView(view)
        }
    }

    fun showTitle() {
        logD("showTitle")
        if (!currentShow) {
            // The current window color is read before it is overwritten, so hideTitle can put it
            // back.
            originColor = baseActivity.window.statusBarColor
            if (baseActivity is GroupSpaceActivity) {
                val intentGroupId = baseActivity.intent?.getLongExtra("KEY_GROUP_ID", 0)
                // When this GroupSpaceActivity is for the current group, the status bar color is
                // left alone, but the title is still shown below.
                if (intentGroupId == null || GroupSpaceInfoManager.groupId != intentGroupId) {
                    StatusBarUtil.setStatusBarColor(baseActivity, highlightColor)
                }
            } else {
                StatusBarUtil.setColor(baseActivity, highlightColor, 0)
            }
            handleLevelOneShow()
            currentShow = true
        }

    }

    override fun onAfterSpaceEnter() {}
}
