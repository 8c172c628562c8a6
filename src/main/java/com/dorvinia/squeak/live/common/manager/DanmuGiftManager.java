/*
 * Queues gift effects for one party room and plays them one at a time as a sliding banner on a
 * single view. Effects arrive from two EventBus subscriptions, a single local event and a polled
 * batch. Both append to a FIFO list and call tryPlayAnim, which starts the next effect only when
 * none is playing. playAnim fills the view from the effect's query string, sets the stay time,
 * loads the gift image with Glide and runs one shared animator sequence; its end listener resets
 * the view and pulls the next item. The instance must be a lifecycle observer: ON_CREATE registers
 * it with EventBus, and ON_DESTROY unregisters it, cancels playback and clears the queue.
 */
package com.dorvinia.squeak.live.common.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.gift.models.bean.DanmuLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.gift.models.bean.LiveLocalGiftEffectEvent;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.party.model.DanmuModel;
import com.dorvinia.squeak.live.party.views.DanmuCountView;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理弹幕礼物动画的排队与播放
 */
public class DanmuGiftManager implements LifecycleEventObserver {

    private final String LOG_TAG = DanmuGiftManager.class.getSimpleName();

    /**
     * Starting X and Y translations captured in the constructor; the end listener restores both so
     * every run starts from the same place.
     */
    private float translationX;//动画位移的X值

    private float translationY;

    // 进场动画的起始位置与最终位置的映射关系
    private final int ANIMI_START_OFFSET = 1000;
    // 弹幕滞留时间与实际展现动画时间的偏移
    private final int STAY_GAP = 50;
    private final int ANIMI_END_OFFSET = 1000;
    // 弹幕消息的边距，左右边距都是 SHOW_MARGIN
    private final int SHOW_MARGIN = 50;

    /**
     * Pending effects in arrival order: events add to the tail and playAnim polls the head.
     */
    private LinkedList<PartyGiftEffect> giftList = new LinkedList<>();

    /**
     * Held weakly so this manager does not keep the view alive; once the view is collected,
     * tryPlayAnim starts nothing and the queue just waits.
     */
    private WeakReference<DanmuCountView> animViewHolder;

    /**
     * Set true in tryPlayAnim right before playAnim, and set false again in the end listener.
     */
    private boolean isPlaying;//用来记录是否在显示弹幕礼物动画

    /**
     * Built once in the constructor and restarted for every effect; between runs only the stay
     * duration and the listener change.
     */
    AnimatorSet animSequence = new AnimatorSet();
    private ObjectAnimator animEntry;
    private ObjectAnimator animExit;
    private ObjectAnimator animAlphaExit;
    private ObjectAnimator animStay;

    private long partyId;

    /**
     * Example with a starting translation of 0: left to right, the entry slides X from -1000 to 50
     * with an overshoot in 500 ms; right to left, it slides from 1000 to -50. The view then holds,
     * and finally rises 30 px while fading out over 250 ms.
     */
    public DanmuGiftManager(DanmuCountView view, long partyId) {
        animViewHolder = new WeakReference<>(view);
        this.partyId = partyId;
        translationX = view.getTranslationX();
        translationY = view.getTranslationY();
        int entryOff = RTLUtil.isRTL() ? ANIMI_START_OFFSET : -ANIMI_START_OFFSET;
        Logz.d(LOG_TAG  + "DanmuGiftManager(View animView) translationX:" + translationX + " animView.getWidth()" + view.getWidth());
        int stayOff = RTLUtil.isRTL() ? -SHOW_MARGIN : +SHOW_MARGIN;
        animEntry = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX() + entryOff, stayOff);
        Logz.d("进入动画的数据 开始位置：%s，结束位置：%s", view.getTranslationX() + entryOff, stayOff);
        animEntry.setInterpolator(new OvershootInterpolator(1));
        animEntry.setDuration(500L);

        int stay2Offset = stayOff + (RTLUtil.isRTL() ? -STAY_GAP : +STAY_GAP);
        // animStay starts and ends at the same X, so during the stay the view holds still and only
        // its duration matters.
        animStay = ObjectAnimator.ofFloat(view, "translationX", stayOff, stayOff);
        animStay.setDuration(1000L);
        Logz.d("停留动画的数据 开始位置：%s，结束位置：%s", stayOff, stay2Offset);
        // Starts from the Y saved at construction, not from a value read at play time.
        animExit = ObjectAnimator.ofFloat(view, "translationY", translationY, translationY - 30f);
        animExit.setDuration(250L);

        animAlphaExit = ObjectAnimator.ofFloat(view, "alpha", 1f, 0);
        animAlphaExit.setDuration(250L);
        Logz.d("离开动画的数据 开始位置：%s，结束位置：%s", stay2Offset, RTLUtil.isRTL() ? ANIMI_END_OFFSET : -ANIMI_END_OFFSET);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animAlphaExit, animExit);
        // The order is entry, stay, then rise and fade together; playAnim later changes the stay
        // length through animStay, which is part of this sequence.
        animSequence.playSequentially(animEntry, animStay, set);
    }

    /**
     * Splits the query on '&' and picks params by prefix, keeping the text between the first '='
     * and any second '='. Example: "isAll=false&receiverNames=A%20B&receiverNumber=2" gives
     * receiver text "A B" and number 2. With isAll=true the text is the localized all-guests
     * string instead of the names. A non-numeric receiverNumber throws NumberFormatException to
     * the caller.
     */
    private DanmuModel buildDanmuModel(PartyGiftEffect partyGiftEffect, String query) {
        String[] queryParams = query.split("&");
        String therobot = partyGiftEffect.getLiveGiftEffectResource().getSenderName();
        String headUrl_therobot = partyGiftEffect.getLiveGiftEffectResource().getSenderCover();
        String giftUrl = partyGiftEffect.getLiveGiftEffectResource().getImage();
        StringBuffer stringBuffer = new StringBuffer();
        String receiverNames = "";
        boolean isAll = false;
        int receiverNumber = 0;
        if (queryParams != null) {
            for (String queryparam : queryParams
            ) {
                LogzTagUtils.i( "query params %s", queryparam);
                if (!TextUtils.isEmpty(queryparam)) {
                    if (queryparam.startsWith("isAll=")) {
                        String[] nameSplite = queryparam.split("=");
                        if (nameSplite.length > 1) {
                            // parseBoolean gives true only for "true" in any letter case; anything
                            // else is false.
                            isAll = Boolean.parseBoolean(nameSplite[1].trim());
                        }
                    } else if (queryparam.startsWith("receiverNames")) {
                        String[] nameSplite = queryparam.split("=");
                        if (nameSplite.length > 1) {
                            receiverNames = nameSplite[1];
                            try {
                                // URL decoding also turns '+' into a space; if decoding fails, the
                                // raw encoded names are kept.
                                receiverNames = URLDecoder.decode(receiverNames, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (queryparam.startsWith("receiverNumber")) {
                        String[] nameSplite = queryparam.split("=");
                        if (nameSplite.length > 1) {
                            receiverNumber = Integer.parseInt(nameSplite[1].trim());
                        }
                    }

                }
            }
        }
        if(isAll) {
            stringBuffer.append( ResUtil.getString(R.string.party_sent_all_the_guests));
        } else {
            stringBuffer.append(receiverNames);
        }
        return new DanmuModel(headUrl_therobot, therobot, stringBuffer.toString(), giftUrl, receiverNumber, isAll);
    }

    /**
     * Queues every effect except those that carry another room's party id and are not of danmu
     * type. Effects with no party id, effects from this room and any danmu effect all pass. A
     * single tryPlayAnim call then starts playback if nothing is playing.
     */
    private void filter(List<ZYPartyModelPtlbuf.PartyGiftEffect> existGiftList) {
        if(existGiftList == null) {
            return;
        }
        for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : existGiftList) {
            // 只跳过属于其他房间且不是弹幕类型的礼物
            if (partyGiftEffect.hasPartyId() && partyGiftEffect.getPartyId() != partyId && partyGiftEffect.getEffectDisplayType() != PartyGiftEffect.EffectDisplayType.TYPE_DANMU.getType()) {
                continue;
            }
            PartyGiftEffect liveGiftEffect = PartyGiftEffect.convertFromProtocol(partyGiftEffect);
            giftList.add(liveGiftEffect);
        }
        tryPlayAnim();
    }

    /**
     * Called only by tryPlayAnim after it has set isPlaying and seen a non-empty queue, so poll
     * returns an effect here.
     */
    private void playAnim() {

        PartyGiftEffect partyGiftEffect = giftList.poll();
        if(animViewHolder != null && animViewHolder.get() != null) {
            String query = partyGiftEffect.getLiveGiftEffectResource().getQuery();
            LogzTagUtils.i( "query %s", query);
            try {
                // An empty query leaves the view showing its earlier content; a parsing exception
                // is caught so the animation still runs.
                if(!TextUtils.isEmpty(query)) {
                    DanmuModel danmuModel = buildDanmuModel(partyGiftEffect, query);
                    LogzTagUtils.i( "danmuModel %s", danmuModel);
                    animViewHolder.get().updateDanmuUI(danmuModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 设置停留时间
        animStay.setDuration(partyGiftEffect.getEffectDisplayTime());
        LogzTagUtils.d("调整动画的时间 %s", partyGiftEffect.getEffectDisplayTime());
        // The effect's display time, in milliseconds as animator durations are, has just replaced
        // the stay length. The old listener is removed so the previous effect's callbacks do not
        // fire as well.
        animSequence.removeAllListeners();
        animSequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogzTagUtils.d(LOG_TAG + " onAnimationEnd partyGiftEffect:" + partyGiftEffect);
                isPlaying = false;
                // Hiding the view and restoring translation and alpha undo what the exit left, and
                // tryPlayAnim then chains the next queued effect; if the view is gone, nothing is
                // chained.
                if(animViewHolder != null && animViewHolder.get() != null) {
                    animViewHolder.get().setVisibility(View.GONE);
                    animViewHolder.get().setTranslationX(translationX);
                    animViewHolder.get().setTranslationY(translationY);
                    animViewHolder.get().setAlpha(1f);
                    tryPlayAnim();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LogzTagUtils.d(LOG_TAG + " onAnimationStart partyGiftEffect:" + partyGiftEffect);
                if(animViewHolder != null && animViewHolder.get() != null) {
                    animViewHolder.get().setVisibility(View.VISIBLE);
                }
            }
        });

        LogzTagUtils.d(LOG_TAG + " partyGiftEffect.getImageUrl()" + partyGiftEffect.getImageUrl());
        String giftUrl = partyGiftEffect.getImageUrl();
        // The sequence starts only after the image load ends, whether it succeeds or fails; the
        // application context ties the request to the app rather than to the screen.
        Glide.with(animViewHolder.get().getContext().getApplicationContext()).asBitmap().load(giftUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                LogzTagUtils.d(LOG_TAG + " onCompleted");
                if(resource != null && !resource.isRecycled()) {
                    animSequence.start();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Posted to the main handler so the sequence is started on the main thread.
                ApplicationUtils.mMainHandler.post(() -> {
                    LogzTagUtils.d(LOG_TAG + " onFailed");
                    animSequence.start();
                });
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * 尝试播放动画
     */
    private void tryPlayAnim() {
        // Returns without touching isPlaying or the queue once the view has been collected.
        if (animViewHolder == null || animViewHolder.get() == null) {
            return;
        }
        // 没有正在播放动画 && giftList中有待播放的礼物
        if (!isPlaying && !giftList.isEmpty()) {
            // lock
            isPlaying = true;
            // play
            playAnim();
        } else {
            LogzTagUtils.d(LOG_TAG + " tryPlayAnim isPlaying:" + isPlaying + " giftList.isEmpty():" + giftList.isEmpty());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuGiftReceive(LiveLocalGiftEffectEvent event) {
        // Only type 1 events are used, and only when the effect is of danmu type for this exact
        // room; a partyId of 0 blocks them all.
        if (event.type == 1) {
            if (event.data == null) {
                return;
            }

            if (event.data.getPartyId() == partyId && partyId != 0 && event.data.getEffectDisplayType() == PartyGiftEffect.EffectDisplayType.TYPE_DANMU.getType()) {
                giftList.add(event.data);
                LogzTagUtils.d(LOG_TAG + " onDanmuGiftReceive :" + event.data);
                tryPlayAnim();
            }

        }
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_DESTROY unregisters from EventBus, cancels a running sequence and drops queued
        // effects. It then removes this observer so no further lifecycle events arrive.
        if(event == Lifecycle.Event.ON_DESTROY) {
            LogzTagUtils.d( "onStateChanged ON_DESTROY");
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if(animSequence != null && animSequence.isRunning()) {
                animSequence.cancel();
            }
            giftList.clear();
            source.getLifecycle().removeObserver(this);
        } else if(event == Lifecycle.Event.ON_CREATE) {
            LogzTagUtils.d( "onStateChanged ON_CREATE");
            // Pairs with the unregister on destroy; EventBus throws if the same object registers
            // twice, so ON_CREATE must reach this only once per instance.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 监听区分房间的弹幕礼物场景
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuGiftReceive(DanmuLiveGiftEffectsEvent event) {
        // event.data is cast unchecked to a list of protocol effects; a null list makes filter
        // return without playing anything.
        LogzTagUtils.d( "收到礼物轮训的弹幕礼物");
        filter((List<ZYPartyModelPtlbuf.PartyGiftEffect>) event.data);
    }
}
