/*
 * Filters a polled batch of party gift effects and routes the survivors to three EventBus events.
 * An effect is kept only if its party id equals the set party, its sender is not the session user,
 * and its transaction id has not passed before, checked through the shared PartyGiftEffectManager.
 * It also needs the scene bit 2 set. Each survivor then lands in exactly one of the danmu, big or
 * seat groups. Call setPartyId before dispatching, because the party id starts at zero.
 */
package com.dorvinia.squeak.live.gift.manager;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.live.gift.models.bean.BigLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.gift.models.bean.DanmuLiveGiftEffectsEvent;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.gift.models.bean.SeatLiveGiftEffectsEvent;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description 特效的分发类
 */
public class PartyGiftEffectDispatcher {

    /**
     * Taken from the session at construction; it stays 0 when no session exists or the lookup
     * throws, and effects sent by this id are skipped.
     */
    private long mUserId;
    private long mPartyId;

    public PartyGiftEffectDispatcher() {
        initUserId();
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Exceptions from the session lookup are printed and swallowed, leaving the previous user id
     * in place.
     */
    public void initUserId() {
        try {
            ZySessionDao session = ZySessionDbHelper.getSession();
            if (session.hasSession()) {
                mUserId = session.getSessionUid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPartyId(long partyId) {
        mPartyId = partyId;
    }

    /**
     * The list must not be null, because size() is called before any check; an empty list does
     * nothing.
     */
    public void dispatcherLiveGift(List<ZYPartyModelPtlbuf.PartyGiftEffect> partyGiftEffects) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
        LogzTagUtils.d("PartyGiftModel dispatcherLiveGift 打点 " + partyGiftEffects.size());
        if (partyGiftEffects.size() > 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
            LogzTagUtils.d("PartyGiftModel dispatcherLiveGift size" + partyGiftEffects.size());
            List<ZYPartyModelPtlbuf.PartyGiftEffect> seatGiftEffects  = new ArrayList<>();
            List<ZYPartyModelPtlbuf.PartyGiftEffect> bigGiftEffects = new ArrayList<>();
            List<ZYPartyModelPtlbuf.PartyGiftEffect> danmuGiftEffects = new ArrayList<>();


            for (ZYPartyModelPtlbuf.PartyGiftEffect partyGiftEffect : partyGiftEffects) {
                if (partyGiftEffect.getPartyId() == mPartyId) {
                    if (partyGiftEffect.getSenderId() == mUserId) {
                        continue;
                    }

                    LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
                    LogzTagUtils.d(partyGiftEffect.getTransactionId() + "去重前sum====1");
                    // Dedupe by transaction id: on first sight nothing is stored, so isMaxSum is
                    // true and addMaxSum stores 1. On a repeat the stored 1 is not below 1, so the
                    // effect is skipped. The mark is shared through the manager singleton and is
                    // written before the scene check, so an effect dropped for its scene still
                    // blocks later copies.
                    if (!PartyGiftEffectManager.newInstance().isMaxSum(partyGiftEffect.getTransactionId(), 1)) {
                        continue;
                    }
                    PartyGiftEffectManager.newInstance().addMaxSum(partyGiftEffect.getTransactionId(), 1);
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
                    LogzTagUtils.d(partyGiftEffect.getTransactionId() + "去重后sum====1");

                    //如果当前没有厅模式，接收不到厅在当前场景下模式礼物动效
                    if ((partyGiftEffect.getScene() & 2) <= 0) {
                        continue;
                    }
                    // Danmu is checked first, so a danmu display type wins even when the
                    // big-effect resources are downloaded.
                    if (isDanmuGiftEffect(partyGiftEffect)) {
                        danmuGiftEffects.add(partyGiftEffect);
                        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
                        LogzTagUtils.d("dispatcherLiveGift 是弹幕礼物 %s", partyGiftEffect);
                        continue;
                    }
                    // Effects whose packages are not downloaded fall through to the seat group
                    // instead of being dropped.
                    if (isBigGiftEffect(partyGiftEffect)) {
                        bigGiftEffects.add(partyGiftEffect);
                        continue;
                    }

                    seatGiftEffects.add(partyGiftEffect);

                }
            }
            // One event per non-empty group; empty groups post nothing.
            if (seatGiftEffects.size() > 0) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
                LogzTagUtils.d("PartyGiftModel dispatcherLiveGift funModeGiftEffects size" + seatGiftEffects.size());
                EventBus.getDefault().post(new SeatLiveGiftEffectsEvent(seatGiftEffects));
            }
            if (bigGiftEffects.size() > 0) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
                LogzTagUtils.d("PartyGiftModel dispatcherLiveGift bigGiftEffects size" + bigGiftEffects.size());
                EventBus.getDefault().post(new BigLiveGiftEffectsEvent(bigGiftEffects));
            }
            if (danmuGiftEffects.size() > 0) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/manager/PartyGiftEffectDispatcher");
                LogzTagUtils.d("PartyGiftModel dispatcherLiveGift danmuGiftEffects size" + danmuGiftEffects.size());
                EventBus.getDefault().post(new DanmuLiveGiftEffectsEvent(danmuGiftEffects));
            }
        }
    }

    private boolean isBigGiftEffect(ZYPartyModelPtlbuf.PartyGiftEffect effect) {
        // Big means a web package id or an svga package id that is present, positive and already
        // downloaded according to PartyGiftEffect.isDownloaded.
        return (effect.getLiveGiftEffectResource().hasWebPackageId() && effect.getLiveGiftEffectResource().getWebPackageId() > 0 &&
                PartyGiftEffect.isDownloaded(effect.getLiveGiftEffectResource().getWebPackageId()))
                || (effect.getLiveGiftEffectResource().hasSvgaPackageId() && effect.getLiveGiftEffectResource().getSvgaPackageId() > 0 &&
                PartyGiftEffect.isDownloaded(effect.getLiveGiftEffectResource().getSvgaPackageId()));
    }

    private boolean isDanmuGiftEffect(ZYPartyModelPtlbuf.PartyGiftEffect effect) {
        // Null-safe: a null effect is never danmu.
        return effect != null && effect.getEffectDisplayType() == PartyGiftEffect.EffectDisplayType.TYPE_DANMU.getType();
    }
}
