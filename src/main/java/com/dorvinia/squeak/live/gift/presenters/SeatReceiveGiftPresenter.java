/*
 * Queues combo gift effects for one seat and hands them to the view one at a time. addEffectList
 * drops incoming entries that a queued entry of the same transaction already outdates, appends the
 * rest and calls sortEffects. sortEffects regroups the whole queue by transaction id and keeps one
 * entry per transaction whose sum is above the maximum PartyGiftEffectManager reports, setting its
 * count to the unseen increase. If the view is not visible, the head is animated at once;
 * otherwise it waits for a later showNextGiftEffect. The view must be set, by constructor or
 * setiView, before effects are added.
 */
package com.dorvinia.squeak.live.gift.presenters;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.live.gift.components.ISeatReceiveComponent;
import com.dorvinia.squeak.live.gift.manager.PartyGiftEffectManager;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeatReceiveGiftPresenter implements ISeatReceiveComponent.IPresenter {

    private static final String TAG = "FunModeReceiveGiftPresenter";

    private ISeatReceiveComponent.IView iView;
    /**
     * Pending effects; index 0 is the one shown next or returned by getNextEffect.
     */
    private List<PartyGiftEffect> mDatas = new ArrayList<>();
    /**
     * Scratch grouping by transaction id, filled and cleared within each sortEffects call, so it
     * is empty between calls.
     */
    private HashMap<Long, List<PartyGiftEffect>> mapDatas = new HashMap<>();


    public static final int LIVE_GIFTREPEAT_TYPE_START = 1; // 数字连击开始特效
    public static final int LIVE_GIFTREPEAT_TYPE_CLICKING = 2; // 数字连击进行中
    public static final int LIVE_GIFTREPEAT_TYPE_END = 3; // 数字连击结束

    public SeatReceiveGiftPresenter() {
    }

    public SeatReceiveGiftPresenter(ISeatReceiveComponent.IView iView) {
        this.iView = iView;
    }

    @Override
    public void showNextGiftEffect() {
        if (mDatas.size() > 0) {
            // The head is removed even when it has no repeat effect, so such entries are dropped
            // without animation.
            PartyGiftEffect liveGiftEffect = mDatas.remove(0);
            if (liveGiftEffect != null && liveGiftEffect.getLiveGiftRepeatEffect() != null) {
                iView.startAnim(liveGiftEffect);
            }
        }
    }

    private void interrupt() {

    }

    /**
     * add effect list
     */
    @Override
    public void addEffectList(List<PartyGiftEffect> liveGiftEffectList) {
        if (liveGiftEffectList == null || liveGiftEffectList.size() == 0) {
            return;
        }

        // For each queued effect, incoming effects of the same transaction with an equal or older
        // timestamp are removed; j-- keeps the index on the element that shifted into the freed
        // slot.
        for (int i = 0; i < mDatas.size(); i++) {
            PartyGiftEffect mPartyGiftEffect = mDatas.get(i);
            for (int j = 0; j < liveGiftEffectList.size(); j++) {
                PartyGiftEffect newPartyGiftEffect = liveGiftEffectList.get(j);
                if (newPartyGiftEffect.getTransactionId() == mPartyGiftEffect.getTransactionId()
                        && newPartyGiftEffect.getTimestamp() <= mPartyGiftEffect.getTimestamp()) {
                    //如果在队列中有更大的stamp的连击，那么之前的连击就不做显示了
                    liveGiftEffectList.remove(newPartyGiftEffect);
                    j--;
                }
            }
        }

        // Every incoming entry may have been discarded by the loop above.
        if (liveGiftEffectList == null || liveGiftEffectList.size() == 0) {
            return;
        }
        mDatas.addAll(liveGiftEffectList);
        // The caller's list is emptied here and edited above, so it must be modifiable.
        liveGiftEffectList.clear();
        sortEffects();

    }

    /**
     * 将连击效果优化
     */
    private void sortEffects() {
        // Only effects with a repeat effect whose sum is above the manager's maximum join a group.
        // A transaction seen here with no such effect still gets an empty list, which is skipped
        // later.
        for (int j = 0; j < mDatas.size(); j++) {
            long transactionId = mDatas.get(j).getTransactionId();
            List<PartyGiftEffect> mTempData = null;
            if (mapDatas.containsKey(transactionId)) { // 如果已经存在,那么就取出来
                mTempData = mapDatas.get(transactionId);
            } else {
                mTempData = new ArrayList<>();
                mapDatas.put(transactionId, mTempData);
            }

            if (mDatas.get(j).getLiveGiftRepeatEffect() != null && mDatas.get(j).getLiveGiftRepeatEffect().getSum() > PartyGiftEffectManager.newInstance().getMaxViewSum(transactionId)) { // 如果这个值小于当前的最大值,那么就过滤掉
                mTempData.add(mDatas.get(j));
            }
        }
        if (mDatas.size() != 0) {
            // The queue is rebuilt from the groups, so the order among transactions follows
            // HashMap iteration rather than arrival.
            mDatas.clear();
        }

        //这里是对面的一组连击进行优化操作
        for (Map.Entry<Long, List<PartyGiftEffect>> entry : mapDatas.entrySet()) {
            List<PartyGiftEffect> mData = entry.getValue();
            if (mData.size() == 0) {
                continue;
            }
            removeDuplicate(mData);
            // The first remaining entry of each group is the one queued; the other entries only
            // pass on their start-type flags.
            PartyGiftEffect maxEffect = mData.get(0);
            if (PartyGiftEffectManager.newInstance().isMaxViewSum(maxEffect.getTransactionId(), maxEffect.getLiveGiftRepeatEffect().getSum())) {
                for (int i = 0; i < mData.size(); i++) {
                    //会出现后面的值小于当前最大值的情况，哪怕后面的值有type为1的
                    PartyGiftEffect data1 = mData.get(i);
                    if (data1.getLiveGiftRepeatEffect().getType() == LIVE_GIFTREPEAT_TYPE_START || data1.isHadMergedStartType()) {
                        maxEffect.setHadMergedStartType(true);
                    }
                }
                int lastSum = PartyGiftEffectManager.newInstance().getMaxViewSum(maxEffect.getTransactionId());
                LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/presenters/SeatReceiveGiftPresenter");
                LogzTagUtils.e("maxEffect.getLiveGiftRepeatEffect().getSum()-lastSum====" + (maxEffect.getLiveGiftRepeatEffect().getSum() - lastSum));
                // Count becomes the unseen part: a sum of 15 with 10 reported as the maximum gives
                // 5.
                maxEffect.getLiveGiftRepeatEffect().setCount(maxEffect.getLiveGiftRepeatEffect().getSum() - lastSum);
                mDatas.add(maxEffect);
            }

        }

        if (mapDatas.size() != 0) {
            mapDatas.clear();
        }


        LogzTagUtils.setTag("com/dorvinia/squeak/live/gift/presenters/SeatReceiveGiftPresenter");
        LogzTagUtils.e("排序后===" + mDatas.toString());
        // Playback starts here only when nothing is on screen; otherwise the queue waits for a
        // later showNextGiftEffect call.
        if (mDatas.size() != 0 && !iView.isVisable()) {
            showNextGiftEffect();
        }

    }

    /**
     * Keeps the first entry for each sum and removes later ones. The inner loop scans backward so
     * removals don't shift indices still to be checked; sums [5,7,5,7] become [5,7].
     */
    public void removeDuplicate(List<PartyGiftEffect> data) {
        for (int i = 0; i < data.size() - 1; i++) {
            PartyGiftEffect data1 = data.get(i);
            for (int j = data.size() - 1; j > i; j--) {
                if (data.get(j).getLiveGiftRepeatEffect().getSum() == data1.getLiveGiftRepeatEffect().getSum()) {
                    data.remove(j);
                }
            }
        }
    }


    @Override
    public void startTimer() {

    }

    @Override
    public void startUserSendAnim() {

    }


    public ISeatReceiveComponent.IView getiView() {
        return iView;
    }

    public void setiView(ISeatReceiveComponent.IView iView) {
        this.iView = iView;
    }


    /**
     * Orders by weight, highest first: weights 3 and 1 compare as -1, putting 3 ahead, and equal
     * weights give 0.
     */
    public class ComparatorUtil implements Comparator<PartyGiftEffect> {

        // 实现 Comparator 接口的 compare 方法,注意方法的参数是 定义 List 时的实体类
        public int compare(PartyGiftEffect data1, PartyGiftEffect data2) {
            double weight1 = data1.getWeight();
            double weight2 = data2.getWeight();
            // 降序： 权重越高，数据越靠前
            if (weight1 > weight2) {
                return -1;
            } else if (weight1 < weight2) {
                return 1;
            }
            return 0;
        }
    }

    @Override
    public PartyGiftEffect getNextEffect() {
        if (mDatas.size() > 0) {
            return mDatas.get(0);
        }
        return null;
    }

    @Override
    public void stopTimer() {
    }


    @Override
    public void clearDatas() {
        stopTimer();
        // Each queued sum is handed to PartyGiftEffectManager.addMaxViewSum before the queue is
        // emptied, so effects dropped unshown still reach the manager.
        changeEffectToShowed();
        mDatas.clear();
    }

    private void changeEffectToShowed() {
        for (int i = 0; i < mDatas.size(); i++) {
            PartyGiftEffect mData = mDatas.get(i);
            if (mData.getLiveGiftRepeatEffect() != null) {
                PartyGiftEffectManager.newInstance().addMaxViewSum(mData.getTransactionId(), mData.getLiveGiftRepeatEffect().getSum());
            }
        }

    }
}
