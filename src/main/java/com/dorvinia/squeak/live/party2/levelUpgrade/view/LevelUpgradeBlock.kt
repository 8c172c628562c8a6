/*
 * Plays a wealth-level upgrade panel inside the flLevelUpgrade container when a
 * PartyWealthLevelUpgradeEvent arrives on the main thread. wealthLevelUpgrade filters out events
 * that are not a real level rise, or defers them through SelfGiftDelayTask. Otherwise it inflates
 * a fresh layout, binds the views with initView and hands the old and new levels to
 * loadSVGAResource, which draws them into the animation and then calls showUpgradePanel. The award
 * button goes through UpgradeViewModel, and the reply returns through the upgradeData observer to
 * onGetWealthGiftResult. State shared across calls is mCurrentLevel, the single pending delayTask
 * and the companion-wide delayTrigger flag.
 */
package com.dorvinia.squeak.live.party2.levelUpgrade.view

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.IconFontUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGACallback
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADrawable
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADynamicEntity
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity
import com.dorvinia.squeak.common.base.event.PartyWealthLevelUpgradeCommentEvent
import com.dorvinia.squeak.common.base.event.PartyWealthLevelUpgradeEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.gift.views.LiveAnimWebView
import com.dorvinia.squeak.live.party2.levelUpgrade.viewmodel.UpgradeViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.net.URL

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * contentView may be null; lookups on it use safe calls, but the `!!` on flLevelUpgrade means a
 * null or container-less view throws once an upgrade actually plays.
 */
class LevelUpgradeBlock(containerFragment: BaseFragment, contentView: View?) :BaseBlock(containerFragment), LayoutContainer {

    private val mFragment = containerFragment
    override val containerView: View? = contentView
    private var delayTask: SelfGiftDelayTask? = null
    /**
     * Raised only when an animation really starts, so deferred events leave it unchanged until
     * their replay passes all checks.
     */
    private var mCurrentLevel: Int = -1  // 当前等级 -1为未获取到

    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Obtained from the fragment's ViewModelProvider, so it is scoped to the fragment rather than
     * to this block.
     */
    private var viewModel: UpgradeViewModel = ViewModelProvider(containerFragment).get(UpgradeViewModel::class.java)

    /**
     * Kept below the viewModel property because Kotlin runs initializers and init blocks in
     * textual order, and viewModel must already be assigned here.
     */
    init {
        viewModel.upgradeData.observe(containerFragment, {
            onGetWealthGiftResult(it)
        })
    }

    companion object {
        /**
         * Lives in the companion, so one flag covers every instance; in this class it is only
         * cleared by SelfGiftDelayTask.run.
         */
        var delayTrigger = false // 延时触发的开关
    }

    /**
     * Carries the newest deferred event and replays it through wealthLevelUpgrade, which
     * re-applies the level, flag and web-view checks, so a replay can be deferred again.
     */
    inner class SelfGiftDelayTask : Runnable {
        var event: PartyWealthLevelUpgradeEvent? = null

        override fun run() {
            delayTrigger = false
            event?.let {
                wealthLevelUpgrade(it)
            }
        }
    }

    /**
     * Bound by initView after each inflation; touching them before the first upgrade plays throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sivLevelUpgrade: SVGAImageView
    lateinit var clLevelUpgradeContent: ViewGroup
    private lateinit var llLevelUpgradeContent: View
    private lateinit var tvLevelUpgradeGet: TextView
    private lateinit var tvToastMsg: TextView

    /**
     * Text size depends on digit count: "5" or "12" get 128f, while "100" gets 86f. The width
     * argument is the character count, e.g. 2 for "12".
     */
    private fun createStaticLayout(textValue: String, i: Int): StaticLayout {
        val textPaint = TextPaint()

        if (textValue.length > 2) {
            textPaint.textSize = 86f
        } else {
            textPaint.textSize = 128f
        }
        textPaint.typeface = IconFontUtil.getIconfont("iconfont/wealth_upgrade.ttf")
        textPaint.color = i
        return StaticLayout(textValue, textPaint, textValue.length, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
    }

    /**
     * The outer try catches failures raised before parsing starts, such as a malformed svgaUrl in
     * URL().
     */
    private fun loadSVGAResource(playingView: View, oldLevel: Int, newLevel: Int, svgaUrl: String, hasGetGiftBtn: Boolean) {
        val parser = SVGAParser(containerView?.context!!.applicationContext)
        try {
            parser.parse(URL(svgaUrl), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    showUpgradePanel(playingView, hasGetGiftBtn)
                    val beginLevel = oldLevel.toString()
                    val afterLevel = newLevel.toString()
                    val drawable = SVGADrawable(videoItem)
                    // Errors while filling the four dynamic text keys are swallowed, so the
                    // animation still plays without the level numbers.
                    try {
                        val dynamicEntity: SVGADynamicEntity = drawable.dynamicItem
                        dynamicEntity.setDynamicText(createStaticLayout(beginLevel, containerView!!.context.resources.getColor(R.color.color_f76808)), "text11")
                        dynamicEntity.setDynamicText(createStaticLayout(afterLevel, containerView!!.context.resources.getColor(R.color.color_f76808)), "text22")
                        dynamicEntity.setDynamicText(createStaticLayout(beginLevel, containerView!!.context.resources.getColor(R.color.white)), "text1")
                        dynamicEntity.setDynamicText(createStaticLayout(afterLevel, containerView!!.context.resources.getColor(R.color.white)), "text2")
                    } catch (e: Exception) {
                    }
                    sivLevelUpgrade.setCallback(object : SVGACallback {
                        override fun onPause() {
                        }

                        override fun onFinished() {
                        }

                        override fun onRepeat() {
                        }

                        override fun  onStep(frame :Int, percentage:Double) {
                            // Pausing at 95% progress holds the animation near its end frame
                            // instead of letting it run to the end of its single loop.
                            if (percentage >= 0.95f) {
                                sivLevelUpgrade.pauseAnimation()
                            }
                        }

                    })
                    sivLevelUpgrade.setImageDrawable(drawable)
                    sivLevelUpgrade.loops = 1
                    sivLevelUpgrade.startAnimation()
                }

                // A failed parse only hides the content; the inflated layout stays in
                // flLevelUpgrade until the next upgrade clears it.
                override fun onError() {
                    clLevelUpgradeContent.visibility = View.GONE
                }
            })

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Dismisses the dialog opened by the award click. An rcode of 0 counts as success and removes
     * the panel. A null reply or any other rcode shows the failure toast and keeps the panel, so
     * the button can be tapped again.
     */
    private fun onGetWealthGiftResult(bean: ZYPartyBusinessPtlbuf.ResponseReceiveWealthLevelAward?) {
        mFragment.dismissProgressDialog()
        if (bean != null && bean.rcode == 0) {
            ShowUtils.toast(mFragment.context?.getString(R.string.party_wealth_get_success))
            containerView?.findViewById<FrameLayout>(R.id.flLevelUpgrade)!!.removeView(clLevelUpgradeContent)
        } else {
            ShowUtils.toast(mFragment.context?.getString(R.string.party_wealth_get_fail_tips))
        }
    }

    /**
     * Timeline: the panel becomes visible at once, and the text block and optional button animate
     * in 3000 ms later. Without a button, the panel is removed 1500 ms after that animation ends.
     * With a button, it stays until the user claims the award or taps the panel.
     */
    private fun showUpgradePanel(playingView: View, hasGetGiftBtn: Boolean) {
        clLevelUpgradeContent.visibility = View.VISIBLE
        val animation: Animation = AnimationUtils.loadAnimation(containerView?.context, R.anim.anim_party_wealth_level_express)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (hasGetGiftBtn.not()){
                    containerView?.postDelayed({
                        Logz.d("wealthLevelUpgrade anim end remove")
                        containerView?.findViewById<FrameLayout>(R.id.flLevelUpgrade)!!.removeView(clLevelUpgradeContent)
                    }, 1500)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        containerView?.postDelayed({
            llLevelUpgradeContent.visibility = View.VISIBLE
            if (hasGetGiftBtn) {
                tvLevelUpgradeGet.visibility = View.VISIBLE
                tvLevelUpgradeGet.startAnimation(AnimationUtils.loadAnimation(containerView?.context, R.anim.anim_party_wealth_level_express))
            } else {
                tvLevelUpgradeGet.visibility = View.INVISIBLE
            }
            llLevelUpgradeContent.startAnimation(animation)
        }, 3000)

    }

    /**
     * Fades playingView out with the hide animation and then removes it from flLevelUpgrade.
     */
    private fun wealthLevelDismiss(playingView: View) {
        val animation: Animation = AnimationUtils.loadAnimation(containerView?.context, R.anim.wealth_upgrade_alpha_hide)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // Removal is posted so the view is not detached from inside its own animation
                // callback; any failure there is ignored.
                containerView?.post {
                    try {
                        Logz.d("wealthLevelUpgrade  wealthLevelDismiss remove")
                        containerView?.findViewById<FrameLayout>(R.id.flLevelUpgrade)!!.removeView(playingView)
                    } catch (e: Exception) {

                    }
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
        playingView.startAnimation(animation)
    }

    /**
     * Must run on each freshly inflated layout before loadSVGAResource or the click listeners use
     * the lateinit views.
     */
    fun initView(viewContainer: ViewGroup) {
        sivLevelUpgrade = viewContainer.findViewById(R.id.sivLevelUpgrade)
        clLevelUpgradeContent = viewContainer.findViewById(R.id.clLevelUpgradeContent)
        llLevelUpgradeContent = viewContainer.findViewById(R.id.llLevelUpgradeContent)
        tvLevelUpgradeGet = viewContainer.findViewById(R.id.tvLevelUpgradeGet)
        tvToastMsg = viewContainer.findViewById(R.id.tvToastMsg)
    }

    /**
     * Cancels a pending replay so a deferred event does not fire into a destroyed block.
     */
    override fun onDestroy() {
        super.onDestroy()
        delayTask?.let {
            containerView?.handler?.removeCallbacks(it)
        }
    }

    /**
     * Example: with mCurrentLevel 5, an event for level 5 is dropped. An event for 6 either gets
     * deferred or plays and sets mCurrentLevel to 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wealthLevelUpgrade(event: PartyWealthLevelUpgradeEvent) {
        Logz.d(
            "wealthLevelUpgrade rev: mCurrentLevel:${mCurrentLevel} newLevel:${event.bean.wealthLevel} delayTrigger:${delayTrigger}"
        )
        if (mFragment.context == null) return
        // 没有升级，只是更新到最新的等级
        if (mCurrentLevel >= event.bean.wealthLevel) return
        // Refreshes the stored level for a logged-in uid before the deferral checks, so it runs
        // for deferred events and again on each replay.
        if (ZySessionDbHelper.getSession().sessionUid > 0) {
            viewModel.updateUserWealthLevel(ZySessionDbHelper.getSession().sessionUid)
        }
        // Each deferral drops the previous pending task. If two upgrades arrive within 3000 ms,
        // only the later one survives to replay.
        if (delayTrigger) {
            Logz.d("wealthLevelUpgrade in delayTrigger remove task")
            delayTask?.let {
                containerView?.handler?.removeCallbacks(it)
            }
            delayTask = SelfGiftDelayTask().apply {
                this.event = event
            }
            containerView?.postDelayed(delayTask, 3000)
            return
        }
        // While the web gift animation is showing, the event is retried every 6000 ms until the
        // view is hidden or gone.
        val live_anim_web = containerView?.findViewById<LiveAnimWebView>(R.id.live_web_anim)
        if (null != live_anim_web && live_anim_web.visibility == View.VISIBLE) {
            Logz.d("wealthLevelUpgrade webView visible remove task")
            delayTask?.let {
                containerView?.handler?.removeCallbacks(it)
            }
            delayTask = SelfGiftDelayTask().apply {
                this.event = event
            }
            containerView?.postDelayed(delayTask, 6000)
            return
        }
        mCurrentLevel = event.bean.wealthLevel
        val layout = containerView?.findViewById<FrameLayout>(R.id.flLevelUpgrade)!!
        // Clears any panel still shown from an earlier upgrade, so only one panel is visible at a
        // time.
        if (layout.childCount != 0) {
            layout.removeAllViews()
        }
        Logz.d("wealthLevelUpgrade execute anim event info old:%s,new:%s", event.bean.oldWealthLevel.toString(), event.bean.wealthLevel.toString())
        // With attachToRoot true, inflate returns the root FrameLayout itself, so initView
        // searches the whole container.
        val flPartyWealthUpgrade = LayoutInflater.from(mFragment.context).inflate(R.layout.level_upgrade_layout, containerView?.findViewById<FrameLayout>(R.id.flLevelUpgrade), true)
        initView(flPartyWealthUpgrade as ViewGroup)
        // The comment event is posted 5000 ms later regardless of whether the SVGA loads.
        containerView?.postDelayed({ EventBus.getDefault().post(PartyWealthLevelUpgradeCommentEvent(event.bean)) }, 5000)
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_EXPOSURE", "wealthRank", event.bean.wealthLevel)
        tvToastMsg.text = event.bean.toastMsg
        loadSVGAResource(
            clLevelUpgradeContent,
            event.bean.oldWealthLevel,
            event.bean.wealthLevel,
            event.bean.badgeUrl,
            event.bean.awardItem
        )
        // The result comes back asynchronously through the upgradeData observer, not through this
        // listener.
        tvLevelUpgradeGet.setOnClickListener {
            mFragment.showProgressDialog()
            viewModel.requestReceiveWealthLevelAward(event.bean.wealthLevel)
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_CLICK",
                "wealthRank",
                event.bean.wealthLevel,
                "actionType",
                "receive"
            )
        }
        // Tapping the panel discards it without claiming the award; the claim is no longer offered
        // for this event.
        clLevelUpgradeContent.setOnClickListener {
            containerView?.findViewById<FrameLayout>(R.id.flLevelUpgrade)!!.removeView(clLevelUpgradeContent)
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_CLICK",
                "wealthRank",
                event.bean.wealthLevel,
                "actionType",
                "cancel"
            )
        }
    }



}
