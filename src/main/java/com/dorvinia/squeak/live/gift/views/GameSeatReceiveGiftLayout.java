/*
 * A seat-level view that shows the gift a seat receives: a gift image and a count, each popped in
 * by a rebound spring. The presenter pushes queued effects through startAnim, which stores
 * currentEffect and starts a one-second main-thread timer. Each tick either advances the count
 * with setGiftNumber and replays the pop, or, once the count reaches the sum, waits for a
 * same-transaction follow-up or dismisses and asks the presenter for the next effect. Local events
 * arriving over EventBus while attached play a one-shot animation that hides itself after a delay.
 * While stopped is set, startAnim ignores effects and local events are queued to the presenter
 * instead.
 */
package com.dorvinia.squeak.live.gift.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.LiveImageLoader;
import com.dorvinia.squeak.live.gift.components.ISeatReceiveComponent;
import com.dorvinia.squeak.live.gift.models.bean.LiveLocalGiftEffectEvent;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.gift.presenters.SeatReceiveGiftPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameSeatReceiveGiftLayout extends RelativeLayout implements ISeatReceiveComponent.IView {
    private static final String TAG = "FunModeReceiveGiftLayout";
    protected long transactionId;
    /**
     * Transaction of the last effect passed to startAnim; a change re-enables image scaling for
     * the new combo.
     */
    protected long lastTransactionId;
    protected PartyGiftEffect currentEffect;
    protected long receiveId;
    protected SpringSystem springSystem = SpringSystem.create();
    protected Spring spring;
    ImageView giftImage;
    LinearLayout giftNumLayout;
    TextView giftNumText;
    View receiveGiftView;
    View giftBackground;
    /**
     * Count of idle ticks since the displayed number reached the sum, compared against the display
     * time in seconds.
     */
    protected int waitingSecond;
    /**
     * When true, the pop also scales the gift image; it is cleared at the first spring rest, so
     * later pops in the same transaction scale only the number.
     */
    protected boolean scaleImage = true;
    protected boolean stopped = false;
    /**
     * Static, so one handler is shared by every instance; the timer's dismiss posts go through it.
     */
    protected static Handler handler = new Handler();
    /**
     * At most one live timer per view: startTimers returns early while this observer is
     * undisposed.
     */
    protected DisposableObserver timerObserver;
    protected ISeatReceiveComponent.IPresenter presenter;
    DissmissCallBack dismissCallBack = new DissmissCallBack();
    LocalDismissCallBack localDismissCallBack = new LocalDismissCallBack();

    public GameSeatReceiveGiftLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameSeatReceiveGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameSeatReceiveGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GameSeatReceiveGiftLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Picks the number to show next. A 0 means nothing has been shown yet, so the start depends on
     * the repeat type; types other than 1 to 3 leave it at 0. Any other value is advanced by step
     * on the current effect.
     */
    private void setGiftNumber(PartyGiftEffect liveGiftEffect) {
        if (liveGiftEffect.getCurrentShowNumber() == 0) {
            if (liveGiftEffect.getLiveGiftRepeatEffect().getType() == 1) {
                liveGiftEffect.setCurrentShowNumber(liveGiftEffect.getLiveGiftRepeatEffect().getBase());
            } else if (liveGiftEffect.getLiveGiftRepeatEffect().getType() == 2) {
                if (liveGiftEffect.isHadMergedStartType()) {//收到的是被合并的节点 那么数量要从base起
                    liveGiftEffect.setCurrentShowNumber(liveGiftEffect.getLiveGiftRepeatEffect().getBase());
                } else {//要用sum-count+step
                    // Example: sum 10, count 3, step 1 gives 8, so ticks show 8, 9, 10 and then
                    // the timer stops advancing.
                    liveGiftEffect.setCurrentShowNumber(liveGiftEffect.getLiveGiftRepeatEffect().getSum() - liveGiftEffect.getLiveGiftRepeatEffect().getCount() + liveGiftEffect.getLiveGiftRepeatEffect().getStep());
                }
            } else if (liveGiftEffect.getLiveGiftRepeatEffect().getType() == 3) {
                if (liveGiftEffect.isHadMergedStartType()) {//收到的是被合并的节点 那么数量要从base起
                    liveGiftEffect.setCurrentShowNumber(liveGiftEffect.getLiveGiftRepeatEffect().getBase());
                } else {//要用sum-count+step
                    liveGiftEffect.setCurrentShowNumber(liveGiftEffect.getLiveGiftRepeatEffect().getSum() - liveGiftEffect.getLiveGiftRepeatEffect().getCount() + liveGiftEffect.getLiveGiftRepeatEffect().getStep());
                }
            }
        } else {
            currentEffect.setCurrentShowNumber(currentEffect.getCurrentShowNumber() + currentEffect.getLiveGiftRepeatEffect().getStep());
        }
    }

    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
        // Drops a pending local hide from the main handler so it cannot fire after a child is
        // detached.
        if (localDismissCallBack != null) {
            ApplicationUtils.mMainHandler.removeCallbacks(localDismissCallBack);
        }
    }

    /**
     * Hides only and does not advance the presenter queue, since local animations are played
     * outside that queue.
     */
    class LocalDismissCallBack implements Runnable {
        @Override
        public void run() {
            setVisibility(GONE);
            LogzTagUtils.d("LocalDissmissCallBack 隐藏本地动画");
        }
    }

    /**
     * Ends a timer-driven run: hides the view and lets the presenter deliver the next queued
     * effect, which comes back through startAnim.
     */
    class DissmissCallBack implements Runnable {

        @Override
        public void run() {
            setVisibility(GONE);
            presenter.showNextGiftEffect();
            LogzTagUtils.d("emotion - showNextGiftEffect");
        }
    }

    public long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Inflates the layout, looks up the child views and binds a presenter to this view; the view
     * starts hidden until an animation shows it.
     */
    public void initView(Context context) {
        inflate(context, R.layout.layout_game_receivegift, this);
        giftImage = findViewById(R.id.iv_gift);
        giftNumLayout = findViewById(R.id.ll_giftnum);
        giftNumText = findViewById(R.id.tv_giftnum);
        receiveGiftView = findViewById(R.id.rl_receive_gift);
        giftBackground = findViewById(R.id.iv_gift_bg);
        presenter = new SeatReceiveGiftPresenter(this);
        setVisibility(View.GONE);
    }

    /**
     * Hides the view, stops the tick timer and clears the presenter's queued state.
     */
    public void clearDatas() {
        setVisibility(GONE);
        stopTimers();
        presenter.clearDatas();
    }

    /**
     * Plays a one-shot pop for a local event, showing the given sum directly instead of counting
     * up. Type 1 scales the image with the number; other types scale only the number.
     */
    private void startLocalGiftAnim(final PartyGiftEffect effect, String imageUrl, int sum, final int type) {
        LogzTagUtils.d("startLocalGiftAnim开始播放");
        if (!isVisable()) {
            setVisibility(VISIBLE);
        }
        try {
            // Image load failures are caught and printed so the count and spring still run.
            LiveImageLoader.with().load(imageUrl).centerCrop().dontAnimate().into(giftImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftNumText.setText(String.valueOf(sum));
        // A fresh spring is made per call and stored in the field, so the rest handler removes its
        // listener from the latest spring.
        spring = springSystem.createSpring();
        SpringConfig config;
        // New rebound springs start at value 0, so setting the end value to 1 grows the views from
        // nothing to full size.
        config = SpringConfig.fromOrigamiTensionAndFriction(100, 4);
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                if (type == 1) {
                    giftImage.setScaleX(value);
                    giftImage.setScaleY(value);
                }
                giftNumLayout.setScaleX(value);
                giftNumLayout.setScaleY(value);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                LogzTagUtils.d("startLocalGiftAnim= 隐藏 %s", effect.getEffectDisplayTime());
                GameSeatReceiveGiftLayout.this.spring.removeListener(this);
                // Cancelling first means a repeated local event restarts the hide countdown
                // instead of stacking hides.
                ApplicationUtils.mMainHandler.removeCallbacks(localDismissCallBack);
                long effectDisplayTime = effect.getEffectDisplayTime();
                // A display time of 0 falls back to 6000 ms.
                if (effectDisplayTime == 0) {
                    effectDisplayTime = 6 * 1000;
                }
                LogzTagUtils.d("LocalDissmissCallBack 开始本地动画即时 %s", effectDisplayTime);
                ApplicationUtils.mMainHandler.postDelayed(localDismissCallBack, effectDisplayTime);
            }
        });
        spring.setEndValue(1);
    }

    /**
     * Loads the current effect's image with a fallback drawable, shows its current number and pops
     * the number, plus the image while scaleImage is set.
     */
    private void startPollintGifeAnim() {
        LogzTagUtils.e("liveGiftEffect===" + currentEffect.getCurrentShowNumber());
        LogzTagUtils.d("emotion - startPollintGifeAnim");
        try {
            if (currentEffect.getLiveGiftEffectResource() != null) {
                LiveImageLoader.with().load(currentEffect.getLiveGiftEffectResource().getImage()).centerCrop().dontAnimate().error(R.drawable.lizhi).placeholder(R.drawable.lizhi).into(giftImage);
            } else if (currentEffect.getLiveGiftEffectResource().getImage() != null) {
                LiveImageLoader.with().load(currentEffect.getLiveGiftEffectResource().getImage()).centerCrop().dontAnimate().error(R.drawable.lizhi).placeholder(R.drawable.lizhi).into(giftImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftNumText.setText("" + currentEffect.getCurrentShowNumber());
        if (!isVisable()) {
            setVisibility(VISIBLE);
        }
        // Same spring setup as the local pop, driven to scale 1.
        spring = springSystem.createSpring();
        SpringConfig config;
        config = SpringConfig.fromOrigamiTensionAndFriction(100, 4);
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                giftNumLayout.setScaleX(value);
                giftNumLayout.setScaleY(value);
                if (scaleImage) {
                    giftImage.setScaleX(value);
                    giftImage.setScaleY(value);
                }
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
            }


            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                scaleImage = false;
                GameSeatReceiveGiftLayout.this.spring.removeListener(this);
            }
        });
        spring.setEndValue(1);
    }

    @Override
    public boolean isVisable() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Needs a current effect; with none, or with a timer already running, it does nothing. A
     * running timer reads currentEffect on each tick, so a new effect from startAnim is picked up
     * on the next tick.
     */
    public void startTimers() {
        if (currentEffect == null) {
            return;
        }
        if (timerObserver != null && !timerObserver.isDisposed()) {
            return;
        }
        timerObserver = new DisposableObserver() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Object aLong) {
                // Once the sum is shown, the combo either continues or idles toward dismissal.
                if (currentEffect.getCurrentShowNumber() >= currentEffect.getLiveGiftRepeatEffect().getSum()) {
                    PartyGiftEffect nextEffect = presenter.getNextEffect();
                    // A queued effect from the same transaction continues the combo at once and
                    // resets the idle count.
                    if (nextEffect != null && nextEffect.getTransactionId() == currentEffect.getTransactionId()) {
                        presenter.showNextGiftEffect();
                        waitingSecond = 0;
                    } else {
                        waitingSecond += 1;
                        int effectDisplayTime = currentEffect.getEffectDisplayTime();
                        if (effectDisplayTime == 0) {
                            effectDisplayTime = 6 * 1000;
                        }
                        // Display time in ms becomes seconds. Example: 2500 gives 2.5, so the
                        // third idle tick (3 >= 2.5) dismisses; the 6000 ms default dismisses on
                        // the sixth.
                        float v = effectDisplayTime * 1.0f / 1000;
                        LogzTagUtils.i("waitingSecond1 %s,giftname = %s", v, currentEffect.getLiveGiftEffectResource().getGiftName());
                        if (waitingSecond >= v) {
                            LogzTagUtils.i("关闭 waitingSecond1 %s,giftname = %s,waitingSecond=%s，配置的时间 %s", v, currentEffect.getLiveGiftEffectResource().getGiftName(), waitingSecond, currentEffect.getEffectDisplayTime());
                            waitingSecond = 0;
                            // Removing before posting keeps at most one dismiss pending.
                            handler.removeCallbacks(dismissCallBack);
                            handler.post(dismissCallBack);
                            // Disposing lets the next startTimers build a new timer for the next
                            // effect.
                            timerObserver.dispose();
                        }
                    }
                } else {
                    // Still below the sum: advance the number and replay the pop.
                    setGiftNumber(currentEffect);
                    startPollintGifeAnim();
                }
            }
        };
        // First emission comes one second after subscribing, then every second, delivered on the
        // main thread so the tick can touch views directly.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerObserver);
    }

    public void unRegisterEventBus() {
        // Checks make register and unregister idempotent across repeated attach and detach.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Local events are received only while the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterEventBus();
    }

    /**
     * 本地调起的动效
     *
     * @param liveLocalGiftEffectEvent {@link LiveLocalGiftEffectEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveLocalGiftEffectEvent(LiveLocalGiftEffectEvent liveLocalGiftEffectEvent) {
        // Danmu-type local effects are not shown on the seat.
        if (liveLocalGiftEffectEvent.data != null && liveLocalGiftEffectEvent.data.getEffectDisplayType() == PartyGiftEffect.EffectDisplayType.TYPE_DANMU.getType()) {
            return;
        }
        // While stopped, the local effect is queued to the presenter instead of played.
        if (stopped && liveLocalGiftEffectEvent != null && liveLocalGiftEffectEvent.data != null) {
            presenter.addEffectList(Collections.singletonList(liveLocalGiftEffectEvent.data));
            return;
        }
        // Only events for this seat's receiver are handled; a receiveId of 0 matches nothing.
        // Types 1 and 2 interrupt the timer and play the local pop; type 3 resumes the timer.
        if (liveLocalGiftEffectEvent.data.getReceiverId() == receiveId && receiveId != 0) {
            if (liveLocalGiftEffectEvent.type == 1) {
                stopTimers();
                startLocalGiftAnim(liveLocalGiftEffectEvent.data, liveLocalGiftEffectEvent.data.getImageUrl(), liveLocalGiftEffectEvent.giftSumCount, liveLocalGiftEffectEvent.type);
            } else if (liveLocalGiftEffectEvent.type == 2) {
                LogzTagUtils.d("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: - 娱乐模式2 %s", liveLocalGiftEffectEvent.data.getLiveGiftEffectResource().getGiftName());
                stopTimers();
                startLocalGiftAnim(liveLocalGiftEffectEvent.data, liveLocalGiftEffectEvent.data.getImageUrl(), liveLocalGiftEffectEvent.giftSumCount, liveLocalGiftEffectEvent.type);
            } else if (liveLocalGiftEffectEvent.type == 3) {
                LogzTagUtils.d("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: - 娱乐模式3 %s", liveLocalGiftEffectEvent.data.getLiveGiftEffectResource().getGiftName());
                startTimers();
            }
        }
    }


    /**
     * A null or empty list is ignored; otherwise effects go to the presenter, which feeds them
     * back through startAnim.
     */
    public void renderGiftEffects(List<PartyGiftEffect> presenters) {
        if (presenters != null && presenters.size() > 0) {
            presenter.addEffectList(presenters);
        }
    }

    /**
     * Halts the timer, hides the view and sets stopped, which makes startAnim ignore effects and
     * routes local events into the queue.
     */
    public void stopGiftAnim() {
        stopTimers();
        setVisibility(GONE);
        stopped = true;
        LogzTagUtils.d("emotion - stopGiftAnim");
    }

    public void stopTimers() {
        if (timerObserver != null && !timerObserver.isDisposed()) {
            timerObserver.dispose();
        }
    }

    /**
     * Restarts the timer for any current effect and clears stopped so new effects play again.
     */
    public void startGiftAnim() {
        startTimers();
        stopped = false;
        LogzTagUtils.d("emotion - startGiftAnim");
    }

    /**
     * Ignored while stopped. Stores the effect, re-enables image scaling on a new transaction id
     * and starts the timer if none is running.
     */
    @Override
    public void startAnim(PartyGiftEffect textpresenter) {
        if (stopped) {
            return;
        }
        LogzTagUtils.d("emotion - startAnim");
        this.currentEffect = textpresenter;
        if (lastTransactionId != currentEffect.getTransactionId()) {
            scaleImage = true;
            lastTransactionId = currentEffect.getTransactionId();
        }
        startTimers();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setGiftBackgroundVisible(int visible) {
        if (giftBackground != null) {
            giftBackground.setVisibility(visible);
        }
    }

    /**
     * Sets the same pixel width and height on the background and image by editing their existing
     * layout params and reapplying them.
     */
    public void setImageSize(int width, int height) {
        if (giftBackground != null) {
            RelativeLayout.LayoutParams generateDefaultLayoutParams = (LayoutParams) giftBackground.getLayoutParams();
            generateDefaultLayoutParams.width = width;
            generateDefaultLayoutParams.height = height;
            giftBackground.setLayoutParams(generateDefaultLayoutParams);
        }
        if (giftImage != null) {
            RelativeLayout.LayoutParams generateDefaultLayoutParams = (LayoutParams) giftImage.getLayoutParams();
            generateDefaultLayoutParams.width = width;
            generateDefaultLayoutParams.height = height;
            giftImage.setLayoutParams(generateDefaultLayoutParams);
        }
    }

    /**
     * Replaces both layout params with fresh 60 dp squares, discarding any size from setImageSize.
     * A selected seat that is not the viewer's own gets a 4 dp background top margin and no image
     * margin; every other case uses 8 dp and 9 dp.
     */
    public void setbgHeight(boolean selected, boolean isMe) {
        LayoutParams params = new LayoutParams(ViewUtils.dipToPx(60), ViewUtils.dipToPx(60));
        LayoutParams gift_params = new LayoutParams(ViewUtils.dipToPx(60), ViewUtils.dipToPx(60));
        if (selected && !isMe) {
            params.setMargins(0, ViewUtils.dipToPx(4), 0, 0);
            giftBackground.setLayoutParams(params);
            gift_params.setMargins(0, 0, 0, 0);
            giftImage.setLayoutParams(gift_params);
        } else {
            params.setMargins(0, ViewUtils.dipToPx(8), 0, 0);
            giftBackground.setLayoutParams(params);
            gift_params.setMargins(0, ViewUtils.dipToPx(9), 0, 0);
            giftImage.setLayoutParams(gift_params);
        }
    }
}
