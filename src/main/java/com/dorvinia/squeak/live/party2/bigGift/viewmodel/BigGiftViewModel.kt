/*
 * Queues big-gift animation effects for one party room and plays them one at a time, either in a
 * web (H5) view or in an SVGA layout. Server-pushed effects arrive through EventBus, are filtered
 * by party id and capped at a maximum count. Effects from locally sent gifts either go to a
 * priority queue or add a combo hit to the animation already playing. showLiveWebAnimEffect is the
 * single dispatcher: the finish, close and resume paths call it again so the queue keeps moving.
 * initViewModel must run before events can arrive, and destroy stops playback and unregisters from
 * EventBus.
 */
package com.dorvinia.squeak.live.party2.bigGift.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.live.gift.models.bean.BigLiveGiftEffectsEvent
import com.dorvinia.squeak.live.gift.models.bean.ISvgaAnimEffectAction
import com.dorvinia.squeak.live.gift.models.bean.IWebAnimEffectAction
import com.dorvinia.squeak.live.gift.models.bean.LiveBigGiftComponent
import com.dorvinia.squeak.live.gift.models.bean.LiveLocalGiftEffectEvent
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect
import com.dorvinia.squeak.live.gift.views.LiveAnimWebView
import com.dorvinia.squeak.live.gift.views.LiveSvgaLayout
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class BigGiftViewModel(application: Application) : AndroidViewModel(application),
        LiveBigGiftComponent.IPresenter {

    /**
     * Stays 0 until setPartyId is called, so until then only pushed effects with no party id, or
     * with party id 0, pass the filter in onReceiveGiftEffects.
     */
    private var partyId:Long = 0
    /**
     * Live H5动画
     */
    private var mLiveAnimWebView: LiveAnimWebView? = null

    /**
     * Live SVGA动画
     */
    private var mLiveSvgaLayout: LiveSvgaLayout? = null

    /**
     * While this is true, showLiveWebAnimEffect skips the live and self queues; the mount queue is
     * still served.
     */
    private var isActivityStop = false

    /**
     * Sorts by weight in descending order: for weights 5 and 3 the comparator returns 3 - 5 = -2,
     * so the weight-5 effect comes first.
     */
    private val mDescComparator = Comparator<PartyGiftEffect> { rhs, lhs -> (lhs.weight - rhs.weight).toInt() }

    /**
     * Live 中收到的礼物动画
     */
    private val mLiveAnimEffectList = LinkedList<PartyGiftEffect>()

    /**
     * Self 完成连送后，优先展示的礼物
     */
    private val mSelfAnimEffectList = LinkedList<PartyGiftEffect>()

    /**
     * showLiveWebAnimEffect serves this queue after the self queue and before the live queue, and
     * it bypasses the stop flag.
     */
    private val mMountAnimEffectList = LinkedList<PartyGiftEffect>()

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * The SVGA and web actions create the animation views on demand; without them, the getters
     * return null and local effects are rejected.
     */
    private var mSvgaAnimEffectAction:ISvgaAnimEffectAction? = null
    private var mWebAnimEffectAction:IWebAnimEffectAction? = null

    /**
     * The cap on the live queue, enforced by resolveList.
     */
    val LIVE_DANMU_CACHE_MAX = 100

    fun setWebAnimEffectAction(mWebAnimEffect: IWebAnimEffectAction) {
        this.mWebAnimEffectAction = mWebAnimEffect;
    }

    fun setSvgaAnimEffectAction(mSvgaAnimEffect: ISvgaAnimEffectAction) {
        this.mSvgaAnimEffectAction = mSvgaAnimEffect;
    }

    /**
     * Creates the web view lazily and caches it. It stays null until a web action has been set by
     * initViewModel or setWebAnimEffectAction.
     */
    private fun getLiveAnimWebView(): LiveAnimWebView? {
        if (null != mLiveAnimWebView) {
            return mLiveAnimWebView
        }
        mWebAnimEffectAction?.let { mWebAnimEffectAction ->
            mLiveAnimWebView = mWebAnimEffectAction.addWebView(null)
        }
        return mLiveAnimWebView
    }
    /**
     * Creates the SVGA layout lazily and registers this view model as its presenter. onStop clears
     * the cached reference, so the next call builds a new layout through the action.
     */
    private fun getLiveAnimSvgaView(): LiveSvgaLayout? {
        if (null != mLiveSvgaLayout) {
            return mLiveSvgaLayout
        }
        mSvgaAnimEffectAction?.let { mSvgaAnimEffectAction ->
            mLiveSvgaLayout = mSvgaAnimEffectAction.addSvgaView(null)
            mLiveSvgaLayout!!.setPresenter(this)
        }
        return mLiveSvgaLayout
    }


    /**
     * Hides the web view, then calls liveAnimSvgaFinish(false), which hides the SVGA layout and
     * calls the dispatcher to start the next queued effect.
     */
    override fun closeSvgaView() {
        mLiveAnimWebView?.let {
            it.isShowState = false
        }
        liveAnimSvgaFinish(false)
    }


    /**
     * An effect can sit in any of the three queues, so it is removed from each queue that holds it
     * before it plays or is merged, which keeps the dispatcher from picking it again.
     */
    private fun removeGiftEffectFromList(showEffect: PartyGiftEffect?) {
        if (showEffect == null) {
            return
        }
        if (mLiveAnimEffectList.contains(showEffect)) {
            Logz.d("removeGiftEffectFromList == mLiveAnimEffectList")
            mLiveAnimEffectList.remove(showEffect)
        }
        if (mSelfAnimEffectList.contains(showEffect)) {
            Logz.d("mSelfAnimEffectList == mSelfAnimEffectList")
            mSelfAnimEffectList.remove(showEffect)
        }
        if (mMountAnimEffectList.contains(showEffect)) {
            Logz.d("mMountAnimEffectList == mMountAnimEffectList")
            mMountAnimEffectList.remove(showEffect)
        }
    }

    /**
     * onStop runs first: it sets the stop flag, drops the SVGA reference and cancels the pending
     * delayed show. As a result, the SVGA branch of liveAnimWebFinish(true) finds no layout, and
     * with true passed, neither finish call restarts the dispatcher.
     */
    fun destroy() {
        onStop()
        mLiveAnimEffectList.clear()
        mSelfAnimEffectList.clear()
        mMountAnimEffectList.clear()
        liveAnimWebFinish(true)
        liveAnimSvgaFinish(true)
        // The registration check keeps destroy harmless when initViewModel never ran or destroy
        // runs twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * EventBus throws if the same subscriber registers twice, so call this only once before
     * destroy.
     */
    fun initViewModel(webAnimEffect: IWebAnimEffectAction) {
        mWebAnimEffectAction = webAnimEffect
        EventBus.getDefault().register(this)
    }

    /**
     * Clears the stop flag and waits 600 ms before the dispatcher resumes the queues; onStop
     * cancels this delayed call if it has not run yet.
     */
    fun onResume() {
        isActivityStop = false
        mHandler.postDelayed(Runnable {
            showLiveWebAnimEffect()
        }, 600)
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending runnable on this handler, including
     * the delayed show posted by onResume.
     */
    fun onStop() {
        isActivityStop = true
        mLiveSvgaLayout = null
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clears only the live and self queues; mount effects and the cached views remain.
     */
    fun reset() {
        mLiveAnimEffectList.clear()
        mSelfAnimEffectList.clear()
        mLiveSvgaLayout?.closeView(true)
        mLiveAnimWebView?.let {
            it.isShowState = false
        }
    }

    /**
     * Server pushes are handled on the main thread because the dispatcher touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigLiveGiftEffectsEvent(event:BigLiveGiftEffectsEvent) {
        onReceiveGiftEffects(event.data)
    }

    /**
     * Runs in POSTING mode with priority 2 because EventBus allows cancelEventDelivery only from a
     * POSTING subscriber. Lower-priority subscribers therefore see the event only when this method
     * does not consume it.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    fun onLiveLocalGiftEffectEvent(event:LiveLocalGiftEffectEvent) {
        Logz.d("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: : - H5")
        // Danmu effects return before they are marked local, so they pass on to the other
        // subscribers untouched.
        if (event.data?.effectDisplayType == PartyGiftEffect.EffectDisplayType.TYPE_DANMU.type) {
            return
        }
        event.data!!.isLocalSend = true
        // 判断是否需要显示动画
        val isNeedShowAnim: Boolean
        // Events of type 3 are marked as local but are neither played nor consumed here.
        if (event.type != 3) {  // 当 type 不等于 3 的时候，使用礼物积木展示
            isNeedShowAnim = addLocalLiveWebAnimEffect(event.data)
            Logz.d("LiveHitLayout- animEffect = [" + isNeedShowAnim + "]")
            if (isNeedShowAnim) {
                EventBus.getDefault().cancelEventDelivery(event)
            }
        }
    }


    /**
     * Effects without a party id are kept; effects tagged with another party are skipped, and a
     * null from convertFromProtocol drops that entry.
     */
    fun onReceiveGiftEffects(giftEffects: List<ZYPartyModelPtlbuf.PartyGiftEffect>) {
        for (animEffect in giftEffects) {
            // 过滤掉非当前直播间的effect
            if (animEffect.hasPartyId() && animEffect.partyId != partyId) {
                continue
            }
            val liveAnimEffect = PartyGiftEffect.convertFromProtocol(animEffect)
            if (liveAnimEffect!=null){
                mLiveAnimEffectList.add(liveAnimEffect)
            }
        }
        // 对礼物列表进行裁剪并展示
        resolveList()
    }

    /**
     * 对动画(礼物)列表处理：裁剪后，再展示
     */
    private fun resolveList() {
        // 1.裁剪
        if (mLiveAnimEffectList.size > LIVE_DANMU_CACHE_MAX) {
            // Trims from the tail, so the newest entries are lost. For example, 103 entries give
            // delSize 3: the last three are removed and the oldest 100 are kept.
            val delSize = mLiveAnimEffectList.size - LIVE_DANMU_CACHE_MAX
            for (i in 0 until delSize) {
                mLiveAnimEffectList.removeLast()
            }
        }
        // 2.处理展示礼物
        if (mLiveAnimEffectList.size > 0) {
            showLiveWebAnimEffect()
        }
    }

    /**
     * Returns true only when an H5 (type 2) or SVGA (type 3) view took the effect. Returning false
     * lets onLiveLocalGiftEffectEvent keep delivering the event to other subscribers.
     */
    fun addLocalLiveWebAnimEffect(liveWebAnimEffect: PartyGiftEffect?): Boolean {
        Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() called")
        if (liveWebAnimEffect == null) {
            Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() liveWebAnimEffect is null")
            return false
        }
        if (TextUtils.isNullOrEmpty(liveWebAnimEffect.localEffectUrl)) {
            Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() TextUtils.isNullOrEmpty is null" + liveWebAnimEffect.localEffectUrl)
            return false
        }
        if (liveWebAnimEffect.giftResourceType == 2) {
            // 当前是 H5 的礼物
            Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() isH5")
            val liveAnimWebView = getLiveAnimWebView()
            if (liveAnimWebView == null) {
                Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() WebView null")
                return false
            }
            // 如果不是连送礼物
            if (!liveAnimWebView.compareLiveWebAnimEffect(liveWebAnimEffect)) {
                mSelfAnimEffectList.addLast(liveWebAnimEffect)
                Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)")
                showLiveWebAnimEffect()
            } else { // 如果是连送礼物
                liveAnimWebView.hitsTrade()
                Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() hitsTrade")
            }
            return true
        } else if (liveWebAnimEffect.giftResourceType == 3) {
            // 当前是 SVGA 的礼物
            Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() isSVGA")
            val liveAnimSvgaView = getLiveAnimSvgaView()
            if (liveAnimSvgaView == null) {
                Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() SVGA is Null")
                return false
            }
            // 如果不是连送礼物
            if (!liveAnimSvgaView.isAppendAnimEffect(liveWebAnimEffect)) {
                mSelfAnimEffectList.addLast(liveWebAnimEffect)
                Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)")
                showLiveWebAnimEffect()
            } else { // 如果是连送礼物
                liveAnimSvgaView.triggerDoubleHit()
                Logz.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() triggerDoubleHit")
            }
            return true
        }
        return false
    }


    /**
     * Picks the head of the self queue, then the mount queue, then the live queue. H5 and SVGA
     * never play together: an H5 effect waits while the SVGA layout is showing, and an SVGA effect
     * waits while the web view is showing.
     */
    fun showLiveWebAnimEffect() {
        Logz.d("[live cgp] gift hit showLiveWebAnimEffect")
        Logz.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() isActivityStop=" + isActivityStop + "=mLiveAnimEffectList.size()=" + mLiveAnimEffectList.size + "mSelfAnimEffectList.size()" + mSelfAnimEffectList.size)
        // && binds tighter than ||, so a non-empty mount queue enters this block even while the
        // activity is stopped.
        if (!isActivityStop && (mLiveAnimEffectList.size > 0 || mSelfAnimEffectList.size > 0) || mMountAnimEffectList.size > 0) {
            val showEffect: PartyGiftEffect
            if (mSelfAnimEffectList.size > 0) {
                showEffect = mSelfAnimEffectList[0]
            } else if (mMountAnimEffectList.size > 0) {
                showEffect = mMountAnimEffectList[0]
            } else {
                showEffect = mLiveAnimEffectList[0]
            }
            if (showEffect.giftResourceType == 2) {
                // 当前是 H5 的礼物
                val liveAnimWebView = getLiveAnimWebView()
                val liveAnimSvgaView = mLiveSvgaLayout
                // SVGA 正在展示
                if (liveAnimSvgaView?.isShowState==true) {
                    return
                }
                Logz.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load h5 anim")
                // 当前H5未展示，未正在处理URL
                if (liveAnimWebView != null && !liveAnimWebView.isShowState  && !liveAnimWebView.isHandleUrl) {
                    removeGiftEffectFromList(showEffect)
                    liveAnimWebView.loadAnim(showEffect)
                    Logz.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load h5 anim==" + showEffect.transactionId)
                } else {
                    // 当前H5正在展示或正在处理URL
                    if (liveAnimWebView!!.compareLiveWebAnimEffect(showEffect)) {
                        removeGiftEffectFromList(showEffect)
                        Logz.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() hitsTrade h5 anim")
                        liveAnimWebView.hitsTrade()
                    }
                }
            } else if (showEffect.giftResourceType == 3) {
                // 当前是 SVGA 的礼物
                val liveAnimSvgaView = getLiveAnimSvgaView()
                val liveAnimWebView = mLiveAnimWebView
                // H5 正在展示
                if (liveAnimWebView?.isShowState==true) {
                    return
                }
                Logz.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load svga anim")
                // 当前SVGA未展示
                if (liveAnimSvgaView != null && !liveAnimSvgaView.isShowState) {
                    removeGiftEffectFromList(showEffect)
                    Logz.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load svga anim")
                    liveAnimSvgaView.loadAnim(showEffect)
                }
            }
        }
    }

    fun setPartyId(liveId: Long) {
        this.partyId = liveId
    }
    /**
     * With onKeyBack true, hides both views and returns whether either one was showing, so the
     * caller can consume the back press; the queue is not advanced. With false, hides only the web
     * view, starts the next effect and always returns false.
     */
    fun liveAnimWebFinish(onKeyBack: Boolean): Boolean {
        var catchBack = false
        Logz.d("will liveAnimWebFinish ===== onKeyBack" + onKeyBack)
        // 关闭 或者 背景关闭
        if (null != mLiveAnimWebView) {
            if (mLiveAnimWebView!!.isShowState) {
                mLiveAnimWebView!!.isShowState = false
                if (onKeyBack) {
                    catchBack = true
                }
            }
        }
        if (onKeyBack) {
            // 关闭SVGA
            if (mLiveSvgaLayout != null) {
                if (mLiveSvgaLayout!!.isShowState) {
                    mLiveSvgaLayout!!.isShowState = false
                    catchBack = true
                }
            }
        }

        if (!onKeyBack) {
            showLiveWebAnimEffect()
        }
        return catchBack
    }

    /**
     * Behaves like liveAnimWebFinish but touches only the SVGA layout. Passing false advances the
     * queue; passing true reports whether the layout was showing.
     */
    fun liveAnimSvgaFinish(onKeyBack: Boolean): Boolean {
        var catchBack = false
        if (null != mLiveSvgaLayout) {
            Logz.e("LiveSvgaLayout liveAnimSvgaFinish " + mLiveSvgaLayout!!.isShowState)
        }
        // 关闭 或者 背景关闭
        if (mLiveSvgaLayout != null) {
            if (mLiveSvgaLayout!!.isShowState) {
                mLiveSvgaLayout!!.isShowState = false
                if (onKeyBack) {
                    catchBack = true
                }
            }
        }
        if (!onKeyBack) {
            showLiveWebAnimEffect()
        }
        return catchBack
    }



}
