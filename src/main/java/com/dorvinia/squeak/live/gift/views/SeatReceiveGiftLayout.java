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

/**
 * Seat overlay that shows a received gift's image and a counter. Each appearance uses a spring
 * "pop" scaling from 0 to 1. Presenter-queued effects are driven by a one-second timer, and local
 * EventBus events can also play a gift immediately.
 */
public class SeatReceiveGiftLayout extends RelativeLayout implements ISeatReceiveComponent.IView {

    private static final String TAG = "FunModeReceiveGiftLayout";

    /**
     * Shared by every instance. A no-argument Handler binds to the Looper of the thread that loads
     * this class, and here it is used to post dismissCallBack.
     */
    protected static Handler handler = new Handler();

    ImageView giftImage;

    LinearLayout giftNumLayout;

    // 送礼数量
    TextView giftNumText;

    /**
     * The effect being counted up. startAnim sets it, and each timer tick reads and advances its
     * current show number.
     */
    protected PartyGiftEffect currentEffect;

    // 礼物展示完成后已等待的秒数
    protected int waitingSecond;

    /**
     * Posted by the timer once the idle wait runs out. It hides the seat and asks the presenter to
     * move on to its next effect.
     */
    DissmissCallBack dismissCallBack = new DissmissCallBack();

    /**
     * Posted on the application main handler after a local animation's spring settles. It only
     * hides the view and leaves the presenter queue alone.
     */
    LocalDismissCallBack localDismissCallBack = new LocalDismissCallBack();
    /**
     * A non-null, undisposed observer means a timer is running. startTimers relies on this so a
     * second interval is never subscribed while one is live.
     */
    protected DisposableObserver timerObserver;

    protected SpringSystem springSystem = SpringSystem.create();
    /**
     * A new spring is created for every pop, so this only refers to the latest one.
     */
    protected Spring springAnim;
    protected ISeatReceiveComponent.IPresenter presenter;
    /**
     * True for the first pop of a new transaction, so the gift image scales together with the
     * count. It is cleared when that first spring comes to rest.
     */
    protected boolean isFirstShow = true;
    /**
     * Set by stopGiftAnim and cleared by startGiftAnim. While true, startAnim returns at once and
     * local events are queued to the presenter instead of played.
     */
    protected boolean stopped = false;

    protected long transactionId;
    /**
     * Transaction of the last effect passed to startAnim. A different id there marks a new
     * transaction and re-enables isFirstShow.
     */
    protected long lastTransactionId;
    View receiveGiftView;
    View giftBgView;
    /**
     * Receiver this seat displays. Local gift events play only when their receiver id equals this
     * and it is non-zero.
     */
    protected long receiveId;

    /**
     * Every constructor ends in initView, so the child views and presenter exist before any other
     * method runs.
     */
    public SeatReceiveGiftLayout(Context context) {
        super(context);
        initView(context);
    }

    public SeatReceiveGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SeatReceiveGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SeatReceiveGiftLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Sets the number the next pop will show. A zero show number marks the first tick of an effect
     * and picks a start value by repeat type; any later tick adds step.
     */
    private void setGiftNumber(PartyGiftEffect effect) {
        if (effect.getCurrentShowNumber() == 0) {
            if (effect.getLiveGiftRepeatEffect().getType() == 1) {
                effect.setCurrentShowNumber(effect.getLiveGiftRepeatEffect().getBase());
            } else if (effect.getLiveGiftRepeatEffect().getType() == 2) {
                if (effect.isHadMergedStartType()) {
                    effect.setCurrentShowNumber(effect.getLiveGiftRepeatEffect().getBase());
                } else {
                    // Starts partway through the sum when the start was not merged. For example,
                    // sum 10, count 3, step 1 gives 10 - 3 + 1 = 8, then later ticks show 9 and
                    // 10. Types other than 1, 2 and 3 leave the number at 0.
                    effect.setCurrentShowNumber(effect.getLiveGiftRepeatEffect().getSum() - effect.getLiveGiftRepeatEffect().getCount() + effect.getLiveGiftRepeatEffect().getStep());
                }
            } else if (effect.getLiveGiftRepeatEffect().getType() == 3) {
                if (effect.isHadMergedStartType()) {
                    effect.setCurrentShowNumber(effect.getLiveGiftRepeatEffect().getBase());
                } else {
                    effect.setCurrentShowNumber(effect.getLiveGiftRepeatEffect().getSum() - effect.getLiveGiftRepeatEffect().getCount() + effect.getLiveGiftRepeatEffect().getStep());
                }
            }

        } else {
            // The only caller passes currentEffect, so this is the same object as effect.
            currentEffect.setCurrentShowNumber(currentEffect.getCurrentShowNumber() + currentEffect.getLiveGiftRepeatEffect().getStep());
        }

    }

    /**
     * Plays a gift right away from a local event, outside the presenter queue. It shows the view,
     * loads picUrl, sets the combo text and pops it. Once the spring rests, it schedules
     * localDismissCallBack after the effect's display time.
     */
    private void startLocalGiftAnim(final PartyGiftEffect effect, String picUrl, int combo, int type) {
        LogzTagUtils.d("startLocalGiftAnim开始播放");
        if (!isVisable()) {
            this.setVisibility(VISIBLE);
        }
        // Image loading failures are caught and printed, so the count still appears.
        try {
            LiveImageLoader.with()
                    .load(picUrl)
                    .centerCrop()
                    .dontAnimate()
                    .into(giftImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftNumText.setText(String.valueOf(combo));

        // A fresh spring starts at 0. With tension 100 and friction 4, moving it to 1 overshoots
        // and bounces before settling at full scale.
        springAnim = springSystem.createSpring();
        springAnim.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 4));
        springAnim.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                LogzTagUtils.d("startLocalGiftAnim= 隐藏 %s", effect.getEffectDisplayTime());
                // Removing the listener ensures the hide is scheduled only once for this spring.
                springAnim.removeListener(this);

                // Clears any earlier pending hide, so only the latest local animation's display
                // time applies.
                ApplicationUtils.mMainHandler.removeCallbacks(localDismissCallBack);
                long effectDisplayTime = effect.getEffectDisplayTime();
                // A display time of 0 falls back to 6000 ms.
                if (effectDisplayTime == 0) {
                    effectDisplayTime = 6 * 1000;
                }
                LogzTagUtils.d("LocalDissmissCallBack 开始本地动画即时 %s", effectDisplayTime);
                ApplicationUtils.mMainHandler.postDelayed(localDismissCallBack, effectDisplayTime);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                float currentValue = (float) spring.getCurrentValue();
                // Type 1 scales the gift image as well; other types pop only the count.
                if (type == 1) {
                    giftImage.setScaleX(currentValue);
                    giftImage.setScaleY(currentValue);
                }
                giftNumLayout.setScaleX(currentValue);
                giftNumLayout.setScaleY(currentValue);
            }
        });

        springAnim.setEndValue(1f);
    }

    class LocalDismissCallBack implements Runnable {
        @Override
        public void run() {
            setVisibility(View.GONE);
            LogzTagUtils.d("LocalDissmissCallBack 隐藏本地动画");
        }
    }

    class DissmissCallBack implements Runnable {
        @Override
        public void run() {
            setVisibility(View.GONE);
            presenter.showNextGiftEffect();
            LogzTagUtils.d("emotion - showNextGiftEffect");
        }
    }

    /**
     * Renders one timer tick of currentEffect: image, current show number and a spring pop. The
     * image pops only on the first show of a transaction, while the count pops on every tick.
     */
    private void startPollintGifeAnim() {
        LogzTagUtils.e("liveGiftEffect===" + currentEffect.getCurrentShowNumber());
        LogzTagUtils.d("emotion - startPollintGifeAnim");
        try {
            // With no resource, the previously loaded image stays on screen.
            if (currentEffect.getLiveGiftEffectResource() != null) {
                LiveImageLoader.with()
                        .load(currentEffect.getLiveGiftEffectResource().getImage())
                        .centerCrop()
                        .dontAnimate()
                        .error(R.drawable.lizhi)
                        .placeholder(R.drawable.lizhi)
                        .into(giftImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftNumText.setText(currentEffect.getCurrentShowNumber() + "");

        if (!isVisable()) {
            this.setVisibility(VISIBLE);
        }

        springAnim = springSystem.createSpring();
        springAnim.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 4));
        springAnim.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                super.onSpringActivate(spring);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
                // Later ticks of the same transaction will scale only the count, so the image
                // stays still while the number keeps bouncing.
                isFirstShow = false;
                springAnim.removeListener(this);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                float currentValue = (float) spring.getCurrentValue();
                giftNumLayout.setScaleX(currentValue);
                giftNumLayout.setScaleY(currentValue);
                if (isFirstShow) {
                    giftImage.setScaleX(currentValue);
                    giftImage.setScaleY(currentValue);
                }

            }
        });

        springAnim.setEndValue(1f);
    }

    /**
     * When a child is detached from this layout, any pending local hide is dropped.
     */
    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
        if (localDismissCallBack != null) {
            ApplicationUtils.mMainHandler.removeCallbacks(localDismissCallBack);
        }
    }

    /**
     * Hides the seat, stops the timer and empties the presenter's data.
     */
    public void clearDatas() {
        this.setVisibility(GONE);
        stopTimers();
        presenter.clearDatas();
    }

    public long getReceiveId() {
        return receiveId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void initView(Context context) {
        RelativeLayout.inflate(context, R.layout.layout_receivegift, this);

        giftImage = (ImageView) findViewById(R.id.iv_gift);
        giftNumLayout = (LinearLayout) findViewById(R.id.ll_giftnum);
        giftNumText = (TextView) findViewById(R.id.tv_giftnum);
        receiveGiftView = findViewById(R.id.rl_receive_gift);
        giftBgView = findViewById(R.id.iv_gift_bg);
        // The presenter receives this view and calls back into it, for example through startAnim.
        presenter = new SeatReceiveGiftPresenter(this);
        // Starts hidden; the animation methods make it visible when a gift plays.
        this.setVisibility(GONE);
    }

    @Override
    public boolean isVisable() {
        return this.getVisibility() == VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view receives local gift events only while it is attached to a window, and
        // unregisters on detach.
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveLocalGiftEffectEvent(LiveLocalGiftEffectEvent event) {
        // Effects of the danmu display type are not shown on seats.
        if (event.data != null && event.data.getEffectDisplayType() == PartyGiftEffect.EffectDisplayType.TYPE_DANMU.getType())
            return;
        // While stopped, the effect is queued in the presenter rather than played, so it can run
        // after startGiftAnim.
        if (stopped && event != null && event.data != null) {
            presenter.addEffectList(Collections.singletonList(event.data));
            return;
        }
        long receiverId = event.data.getReceiverId();
        if (receiverId == receiveId && receiveId != 0) {
            // Types 1 and 2 stop the timer first so a tick cannot overwrite the local animation.
            // Type 3 restarts the timer, which does nothing while currentEffect is null.
            if (event.type == 1) {
                stopTimers();
                startLocalGiftAnim(event.data, event.data.getImageUrl(), event.giftSumCount, event.type);
            } else if (event.type == 2) {
                LogzTagUtils.d("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: - 娱乐模式2 %s", event.data.getLiveGiftEffectResource().getGiftName());
                stopTimers();
                startLocalGiftAnim(event.data, event.data.getImageUrl(), event.giftSumCount, event.type);
            } else if (event.type == 3) {
                LogzTagUtils.d("LiveHitLayout-onLiveLocalGiftEffectEvent() called with: - 娱乐模式3 %s", event.data.getLiveGiftEffectResource().getGiftName());
                startTimers();
            }
        }

    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Null or empty lists are ignored; otherwise the effects are handed to the presenter queue.
     */
    public void renderGiftEffects(List<PartyGiftEffect> effectList) {
        if (null != effectList && effectList.size() > 0) {
            presenter.addEffectList(effectList);
        }
    }

    public void setGiftBackgroundVisible(int visible) {
        if (giftBgView != null) {
            giftBgView.setVisibility(visible);
        }
    }

    public void setImageSize(int width, int height) {
        if (giftBgView != null) {
            // The casts require both views to sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftBgView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            giftBgView.setLayoutParams(lp);
        }

        if (giftImage != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
            lp.width = width;
            lp.height = height;
            giftImage.setLayoutParams(lp);
        }
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Both views get 60dp by 60dp boxes. A top seat whose background is not taller than the seat
     * uses a 4dp background margin and no image margin. Every other case uses 8dp and 9dp top
     * margins.
     */
    public void setbgHeight(boolean isTop, boolean isReceive_bg_higher_than_seat_width) {
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewUtils.dipToPx(60f), ViewUtils.dipToPx(60f));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewUtils.dipToPx(60f), ViewUtils.dipToPx(60f));
        if (isTop && !isReceive_bg_higher_than_seat_width) {
            lp1.setMargins(0, ViewUtils.dipToPx(4f), 0, 0);
            giftBgView.setLayoutParams(lp1);
            lp2.setMargins(0, 0, 0, 0);
            giftImage.setLayoutParams(lp2);
        } else {
            lp1.setMargins(0, ViewUtils.dipToPx(8f), 0, 0);
            giftBgView.setLayoutParams(lp1);
            lp2.setMargins(0, ViewUtils.dipToPx(9f), 0, 0);
            giftImage.setLayoutParams(lp2);
        }
    }

    @Override
    public void startAnim(PartyGiftEffect effect) {
        if (stopped)
            return;
        LogzTagUtils.d("emotion - startAnim");
        currentEffect = effect;
        // For example, effects with transaction ids 7, 7, 9 reset isFirstShow only for the first 7
        // and for 9.
        if (lastTransactionId != currentEffect.getTransactionId()) {
            isFirstShow = true;
            lastTransactionId = currentEffect.getTransactionId();
        }
        startTimers();
    }

    /**
     * startTimers does not check stopped, so the timer resumes with the current effect before the
     * flag is cleared.
     */
    public void startGiftAnim() {
        startTimers();
        stopped = false;
        LogzTagUtils.d("emotion - startGiftAnim");
    }

    /**
     * Starts the one-second tick loop that counts currentEffect up and then waits before
     * dismissing. It returns early when there is no effect or a timer is already live.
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
            public void onNext(Object o) {
                // While the show number is below sum, each tick advances it and pops again. For
                // example, with sum 5, show 3 and step 1, ticks show 4 and 5, and the next tick
                // moves to the else branch.
                if (currentEffect.getCurrentShowNumber() < currentEffect.getLiveGiftRepeatEffect().getSum()) {
                    setGiftNumber(currentEffect);

                    startPollintGifeAnim();

                } else {
                    // If the next queued effect continues the same transaction, it is handed over
                    // immediately and the idle count resets. This keeps a combo counting without
                    // hiding in between.
                    PartyGiftEffect effect = presenter.getNextEffect();
                    if (null != effect && effect.getTransactionId() == currentEffect.getTransactionId()) {
                        presenter.showNextGiftEffect();
                        waitingSecond = 0;
                    } else {
                        // Otherwise the seat stays up and counts idle seconds.
                        waitingSecond++;

                        int displayTime = currentEffect.getEffectDisplayTime();
                        if (displayTime == 0) {
                            displayTime = 6 * 1000;
                        }

                        // The wait is compared in seconds. For example, 0 falls back to 6000 ms,
                        // so the seat is dismissed on the 6th idle tick. A value of 2500 gives
                        // 2.5, so dismissal happens on the 3rd tick.
                        float end = displayTime * 1.0f / 1000;
                        LogzTagUtils.i("waitingSecond1 %s,giftname = %s", end, currentEffect.getLiveGiftEffectResource().getGiftName());
                        if (waitingSecond >= end) {
                            LogzTagUtils.i("关闭 waitingSecond1 %s,giftname = %s,waitingSecond=%s，配置的时间 %s", end, currentEffect.getLiveGiftEffectResource().getGiftName(), waitingSecond, currentEffect.getEffectDisplayTime());
                            waitingSecond = 0;
                            // Removing before posting keeps at most one pending dismissal.
                            handler.removeCallbacks(dismissCallBack);
                            handler.post(dismissCallBack);
                            // Ends this timer. The next startTimers sees it disposed and
                            // subscribes a fresh one.
                            timerObserver.dispose();
                        }
                    }

                }
            }
        };

        // The first emission comes after one second. Emissions are observed on the main thread so
        // onNext can touch views.
        Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timerObserver);
    }

    /**
     * Stops ticking, hides the seat and sets stopped so new effects wait until startGiftAnim.
     */
    public void stopGiftAnim() {
        stopTimers();
        this.setVisibility(GONE);
        stopped = true;
        LogzTagUtils.d("emotion - stopGiftAnim");
    }

    /**
     * Leaves timerObserver disposed but non-null, which startTimers treats as not running.
     */
    public void stopTimers() {
        if (timerObserver != null && !timerObserver.isDisposed()) {
            timerObserver.dispose();
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
