/*
 * Queues big gift animations and plays one at a time, either in an H5 web view (resource type 2)
 * or in an SVGA layout (type 3), never both at once. Server effects arrive through
 * BigLiveGiftEffectsEvent, are filtered by party id and appended to the live queue, while effects
 * the local user sends arrive through LiveLocalGiftEffectEvent and go to the self queue.
 * showLiveWebAnimEffect takes the head of the self, mount or live queue in that order, and the
 * finish methods call it again so playback chains from one effect to the next. onStop pauses
 * playback, onResume restarts it after 600 ms, and destroy clears everything and unregisters from
 * EventBus.
 */
package com.dorvinia.squeak.live.gift.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.gift.models.bean.BigLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.gift.models.bean.ISvgaAnimEffectAction;
import com.dorvinia.squeak.live.gift.models.bean.IWebAnimEffectAction;
import com.dorvinia.squeak.live.gift.models.bean.LiveBigGiftComponent;
import com.dorvinia.squeak.live.gift.models.bean.LiveLocalGiftEffectEvent;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.gift.views.LiveAnimWebView;
import com.dorvinia.squeak.live.gift.views.LiveSvgaLayout;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大动画处理显示队列
 */
public class LiveAnimEffectPresenter implements LiveBigGiftComponent.IPresenter {

    /**
     * Upper bound on the live queue; resolveList drops the newest entries beyond it.
     */
    public final static int LIVE_DANMU_CACHE_MAX = 100;

    /**
     * Effects pushed by the server for the current party, in arrival order.
     */
    private LinkedList<PartyGiftEffect> mLiveAnimEffectList = new LinkedList<>();
    /**
     * Effects sent by the local user; played before both other queues.
     */
    private LinkedList<PartyGiftEffect> mSelfAnimEffectList = new LinkedList<>();
    /**
     * Played after self effects and before live ones; it also keeps playback going while the
     * activity is stopped.
     */
    private LinkedList<PartyGiftEffect> mMountAnimEffectList = new LinkedList<>();

    private IWebAnimEffectAction mWebAnimEffectAction;
    private ISvgaAnimEffectAction mSvgaAnimEffectAction;
    private LiveAnimWebView mLiveAnimWebView;  //h5动画
    private LiveSvgaLayout mLiveSvgaLayout; //svga动画

    /**
     * Bound to the main looper so the delayed resume runs on the UI thread; onStop removes all its
     * pending callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * While true, the self and live queues are not played, but a non-empty mount queue is still
     * played.
     */
    private boolean isActivityStop;
    /**
     * Compared against incoming effects that carry a party id; stays 0 until setPartyId is called.
     */
    private long partyId;

    private Comparator mDescComparator = new Comparator<PartyGiftEffect>() {
        @Override
        public int compare(PartyGiftEffect lhs, PartyGiftEffect rhs) {
            return (int) (rhs.getWeight() - lhs.getWeight());
        }
    };

    /**
     * Registration happens here, so destroy must be called to unregister the subscriber.
     */
    public LiveAnimEffectPresenter(IWebAnimEffectAction webAnimEffectAction) {
        this.mWebAnimEffectAction = webAnimEffectAction;
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the SVGA layout lazily through the action and gives it this presenter; returns null
     * while no action is set. Because onStop clears the field, the next call after a stop asks the
     * action for a new layout.
     */
    private LiveSvgaLayout getLiveAnimSvgaView() {
        if (mLiveSvgaLayout != null) {
            return mLiveSvgaLayout;
        }
        if (mSvgaAnimEffectAction != null) {
            mLiveSvgaLayout = mSvgaAnimEffectAction.addSvgaView(null);
            mLiveSvgaLayout.setPresenter(this);
        }
        return mLiveSvgaLayout;
    }

    /**
     * Creates the web view lazily through the action and caches it; unlike the SVGA layout, onStop
     * does not clear it.
     */
    private LiveAnimWebView getLiveAnimWebView() {
        if (mLiveAnimWebView != null) {
            return mLiveAnimWebView;
        }
        if (mWebAnimEffectAction != null) {
            mLiveAnimWebView = mWebAnimEffectAction.addWebView(null);
        }
        return mLiveAnimWebView;
    }

    /**
     * One effect may sit in several queues, so each queue is checked and cleaned on its own.
     */
    private void removeGiftEffectFromList(PartyGiftEffect partyGiftEffect) {
        if (null == partyGiftEffect) {
            return;
        }
        if (mLiveAnimEffectList.contains(partyGiftEffect)) {
            LogzTagUtils.d("removeGiftEffectFromList == mLiveAnimEffectList");
            mLiveAnimEffectList.remove(partyGiftEffect);
        }
        if (mSelfAnimEffectList.contains(partyGiftEffect)) {
            LogzTagUtils.d("mSelfAnimEffectList == mSelfAnimEffectList");
            mSelfAnimEffectList.remove(partyGiftEffect);
        }
        if (mMountAnimEffectList.contains(partyGiftEffect)) {
            LogzTagUtils.d("mMountAnimEffectList == mMountAnimEffectList");
            mMountAnimEffectList.remove(partyGiftEffect);
        }
    }

    /**
     * Example: with 105 queued effects, 5 are removed from the tail, leaving the first 100 that
     * arrived; playback is then attempted if anything is left.
     */
    private void resolveList() {
        if (mLiveAnimEffectList.size() > LIVE_DANMU_CACHE_MAX) {
            int resetDanmuCount = mLiveAnimEffectList.size() - LIVE_DANMU_CACHE_MAX;
            for (int i = 0; i < resetDanmuCount; i++) {
                mLiveAnimEffectList.removeLast();
            }
        }
        if (mLiveAnimEffectList.size() > 0) {
            showLiveWebAnimEffect();
        }
    }

    /**
     * Returns true when the effect was either queued or counted as a repeat hit; returns false for
     * null, an empty local URL, a missing view, or a resource type other than 2 or 3.
     */
    public boolean addLocalLiveWebAnimEffect(final PartyGiftEffect liveWebAnimEffect) {
        LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() called");
        if (liveWebAnimEffect == null) {
            LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() liveWebAnimEffect is null");
            return false;
        }
        if (TextUtils.isNullOrEmpty(liveWebAnimEffect.getLocalEffectUrl())) {
            LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() TextUtils.isNullOrEmpty is null" + liveWebAnimEffect.getLocalEffectUrl());
            return false;
        }
        if (liveWebAnimEffect.getGiftResourceType() == 2) {
            LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() isH5");
            LiveAnimWebView liveAnimWebView = getLiveAnimWebView();
            if (liveAnimWebView == null) {
                LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() WebView null");
                return false;
            }
            // When the view's compare check returns true, the effect is not queued and hitsTrade
            // is called on the running animation instead.
            if (!liveAnimWebView.compareLiveWebAnimEffect(liveWebAnimEffect)) {
                mSelfAnimEffectList.addLast(liveWebAnimEffect);
                LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)");
                showLiveWebAnimEffect();
            } else if (liveAnimWebView != null) {
                liveAnimWebView.hitsTrade();
                LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() hitsTrade");
            }
            return true;
        } else if (liveWebAnimEffect.getGiftResourceType() == 3) {
            LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() isSVGA");
            LiveSvgaLayout liveAnimSvgaView = getLiveAnimSvgaView();
            if (liveAnimSvgaView == null) {
                LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() SVGA is Null");
                return false;
            }
            // When isAppendAnimEffect returns true, the effect is not queued and triggerDoubleHit
            // is called on the running layout instead.
            if (!liveAnimSvgaView.isAppendAnimEffect(liveWebAnimEffect)) {
                mSelfAnimEffectList.addLast(liveWebAnimEffect);
                LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() mSelfAnimEffectList.addLast(liveWebAnimEffect)");
                showLiveWebAnimEffect();
            }else if(liveAnimSvgaView != null) {
                liveAnimSvgaView.triggerDoubleHit();
                LogzTagUtils.d("LiveAnimEffectPresenter-addLiveWebAnimEffect() triggerDoubleHit");
            }
            return true;
        }
        return false;
    }

    /**
     * Hides the web view, then liveAnimSvgaFinish(false) hides the SVGA layout and moves on to the
     * next queued effect.
     */
    @Override
    public void closeSvgaView() {
        //隐藏交易次数动画
        if (mLiveAnimWebView != null && mLiveAnimWebView != null) {
            mLiveAnimWebView.setShowState(false);
        }
        liveAnimSvgaFinish(false);
    }

    /**
     * onStop runs first so the stop flag is set and pending resume callbacks are removed before
     * the queues are cleared and the views are hidden.
     */
    public void destroy() {
        onStop();
        if (mLiveAnimEffectList != null) {
            mLiveAnimEffectList.clear();
        }
        if (mSelfAnimEffectList != null) {
            mSelfAnimEffectList.clear();
        }
        if (mMountAnimEffectList != null) {
            mMountAnimEffectList.clear();
        }
        liveAnimWebFinish(true);
        liveAnimSvgaFinish(true);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * With isDestory false, the layout is hidden, the result is false, and the next queued effect
     * is started. With true, nothing new starts, and the result is true only if the layout was
     * showing.
     */
    public boolean liveAnimSvgaFinish(boolean isDestory) {
        LiveSvgaLayout newLiveSvgaLayout = mLiveSvgaLayout;
        boolean showSvga = false;
        if (newLiveSvgaLayout != null) {
            LogzTagUtils.e("LiveSvgaLayout liveAnimSvgaFinish " + newLiveSvgaLayout.isShowState());
        }
        if (newLiveSvgaLayout != null && newLiveSvgaLayout.isShowState()) {
            newLiveSvgaLayout.setShowState(false);
            if (isDestory) {
                showSvga = true;
            }
        }
        if (!isDestory) {
            showLiveWebAnimEffect();
        }
        return showSvga;
    }

    /**
     * H5动画展示结束
     *
     * @param isDestory 隐藏动画（销毁）
     */
    public boolean liveAnimWebFinish(boolean isDestory) {
        LogzTagUtils.d("will liveAnimWebFinish ===== onKeyBack" + isDestory);
        boolean showWeb = false;
        if (mLiveAnimWebView != null && mLiveAnimWebView.isShowState()) {
            mLiveAnimWebView.setShowState(false);
            if (isDestory) {
                showWeb = true;
            }
        }

        // On destroy, a visible SVGA layout is also hidden and also counts toward the true result.
        if (isDestory && mLiveSvgaLayout != null && mLiveSvgaLayout.isShowState()) {
            mLiveSvgaLayout.setShowState(false);
            showWeb = true;
        }

        // A normal finish hands control back to the queue so the next effect can play.
        if (!isDestory) {
            showLiveWebAnimEffect();
        }
        return showWeb;
    }


    /**
     * Server effects are delivered on the main thread; the raw cast assumes event.data holds
     * protocol PartyGiftEffect items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBigLiveGiftEffectsEvent(BigLiveGiftEffectsEvent event) {
        onReceiveGiftEffects((List) event.data);
    }

    /**
     * Priority 2 makes this run before lower-priority subscribers. POSTING mode is what allows
     * cancelEventDelivery, which keeps an effect this presenter accepted away from those
     * subscribers.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onLiveLocalGiftEffectEvent(LiveLocalGiftEffectEvent event) {
        LogzTagUtils.d("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: : - H5");
        // Danmu-style effects are left for other subscribers and are not marked as local.
        if (event.data != null && event.data.getEffectDisplayType() == PartyGiftEffect.EffectDisplayType.TYPE_DANMU.getType()) {
            return;
        }
        PartyGiftEffect giftEffect = event.data;
        giftEffect.setLocalSend(true);

        // Events of type 3 are marked local but are not queued here, and their delivery is not
        // cancelled.
        if (event.type != 3) {
            boolean animEffect = addLocalLiveWebAnimEffect(giftEffect);
            LogzTagUtils.d("LiveHitLayout- animEffect = [" + animEffect + "]");
            if (giftEffect != null && animEffect) {
                EventBus.getDefault().cancelEventDelivery(event);
            }
        }
    }

    /**
     * 显示大动画队列
     */
    public void onReceiveGiftEffects(List<ZYPartyModelPtlbuf.PartyGiftEffect> list) {
        for (ZYPartyModelPtlbuf.PartyGiftEffect info : list) {
            // Effects without a party id are kept; effects with a different party id are skipped.
            if (info.hasPartyId()) {
                if (info.getPartyId() != partyId) {
                    continue;
                }
            }
            // Entries whose conversion returns null are dropped.
            PartyGiftEffect partyGiftEffect = PartyGiftEffect.convertFromProtocol(info);
            if (partyGiftEffect != null) {
                mLiveAnimEffectList.add(partyGiftEffect);
            }
        }
        resolveList();
    }

    public void onResume() {
        isActivityStop = false;
        // Playback restarts 600 ms after resume; onStop removes this callback if it has not run
        // yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLiveWebAnimEffect();
            }
        }, 600);
    }

    public void onStop() {
        isActivityStop = true;
        // Dropping the layout reference makes getLiveAnimSvgaView fetch a new one on the next
        // playback.
        mLiveSvgaLayout = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the live and self queues and closes both views; the mount queue and the EventBus
     * registration stay as they are.
     */
    public void reset() {
        if (mLiveAnimEffectList != null) {
            mLiveAnimEffectList.clear();
        }
        if (mSelfAnimEffectList != null) {
            mSelfAnimEffectList.clear();
        }
        if (mLiveSvgaLayout != null) {
            mLiveSvgaLayout.closeView(true);
        }
        if (mLiveAnimWebView != null && mLiveAnimWebView != null) {
            mLiveAnimWebView.setShowState(false);
        }
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public void setSvgaAnimEffectAction(ISvgaAnimEffectAction svgaAnimEffectAction) {
        this.mSvgaAnimEffectAction = svgaAnimEffectAction;
    }

    public void setWebAnimEffectAction(IWebAnimEffectAction webAnimEffectAction) {
        this.mWebAnimEffectAction = webAnimEffectAction;
    }

    //TODO 动画播放入口
    public void showLiveWebAnimEffect() {
        LogzTagUtils.d("[live cgp] gift hit showLiveWebAnimEffect");
        LogzTagUtils.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() isActivityStop=" + isActivityStop + "=mLiveAnimEffectList.size()=" + mLiveAnimEffectList.size() + "mSelfAnimEffectList.size()" + mSelfAnimEffectList.size());
        // Example: stopped with an empty mount queue returns at once; stopped with one mount
        // effect continues; running with all three queues empty also returns.
        if ((isActivityStop || (mLiveAnimEffectList.size() <= 0 && mSelfAnimEffectList.size() <= 0)) && mMountAnimEffectList.size() <= 0) {
            return;
        }
        PartyGiftEffect liveWebAnimEffect;
        // A self effect always wins; a mount effect comes before any live effect.
        if (mSelfAnimEffectList.size() > 0) { // 优先播放自己送的
            liveWebAnimEffect = mSelfAnimEffectList.get(0);
        } else if (mMountAnimEffectList.size() > 0) {
            liveWebAnimEffect = mMountAnimEffectList.get(0);
        } else {
            liveWebAnimEffect = mLiveAnimEffectList.get(0);
        }

        // An H5 effect waits while an SVGA animation is showing, and stays at the head of its
        // queue.
        if (liveWebAnimEffect.getGiftResourceType() == 2) { // 如果网页的东西已经 展示中
            LiveAnimWebView liveAnimWebView = getLiveAnimWebView();

            LiveSvgaLayout newLiveSvgaLayout = mLiveSvgaLayout;
            if (newLiveSvgaLayout != null && newLiveSvgaLayout.isShowState()) {
                return;
            }

            LogzTagUtils.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load h5 anim");
            // Loads only when the web view is neither showing nor handling a URL; the effect is
            // taken off every queue before loading. If neither branch matches, it stays queued
            // until a finish call retries.
            if (null != liveAnimWebView && !liveAnimWebView.isShowState() && !liveAnimWebView.isHandleUrl()) {
                removeGiftEffectFromList(liveWebAnimEffect);
                liveAnimWebView.loadAnim(liveWebAnimEffect); //加載動畫文件，并且显示
                LogzTagUtils.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load h5 anim==" + liveWebAnimEffect.getTransactionId());
            } else if (liveAnimWebView != null && liveAnimWebView.compareLiveWebAnimEffect(liveWebAnimEffect)) {
                removeGiftEffectFromList(liveWebAnimEffect);
                LogzTagUtils.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() hitsTrade h5 anim");
                liveAnimWebView.hitsTrade();
            }
        } else if (liveWebAnimEffect.getGiftResourceType() == 3) { // 如果已经 webView的东西已经 展示中
            // The layout is fetched before the web-view check, so it may be created even when this
            // call returns early.
            LiveSvgaLayout liveAnimSvgaView = getLiveAnimSvgaView();
            if (mLiveAnimWebView != null && mLiveAnimWebView.isShowState()) {
                return;
            }
            LogzTagUtils.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() will load svga anim");
            // If the layout is already showing, the effect stays at the head of its queue until
            // liveAnimSvgaFinish or liveAnimWebFinish calls this again.
            if (null != liveAnimSvgaView && !liveAnimSvgaView.isShowState()) {
                removeGiftEffectFromList(liveWebAnimEffect);
                LogzTagUtils.d("LiveAnimEffectPresenter-showLiveWebAnimEffect() start load svga anim");
                liveAnimSvgaView.loadAnim(liveWebAnimEffect); // 加載動畫文件，并且显示
            }
        }
    }
}
