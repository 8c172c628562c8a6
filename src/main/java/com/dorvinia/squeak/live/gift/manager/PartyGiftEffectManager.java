/*
 * Keeps per-id high-water marks in HashMaps for display sums, view sums, received timestamps and
 * danmu props, shared through one lazily created instance. The add methods for sums and props
 * store a value only when nothing is stored yet or the stored value is strictly smaller. The get
 * methods return 0 for unknown ids. The is methods expose that same strict comparison, so callers
 * can check before adding.
 */
package com.dorvinia.squeak.live.gift.manager;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyGiftEffectManager {

    private static PartyGiftEffectManager instance;

    /**
     * Highest display sum per id; the dispatcher uses it with transaction ids as a seen-once mark.
     */
    private Map<Long, Integer> alreadyDisplayEffectMaxSum = new HashMap<>();

    private Map<Long, Integer> mEffectMaxSum = new HashMap<>();

    /**
     * Latest received timestamp per id; addMaxTimeStamp writes it directly, while
     * operationMaxTimeStamp keeps it at the maximum.
     */
    private Map<Long, Long> alreadyReceiveEffectTimeStamp = new HashMap<>();

    /**
     * Highest danmu prop per effect id, raised only through addCurrentDanmuShowProp.
     */
    private Map<Long, Integer> mCurrentDanmuShowProp = new HashMap<>();

    private Map<Long, Integer> alreadyDisplayViewMaxSum = new HashMap<>();

    /**
     * Creates the instance on the first call and returns the same one afterwards, despite the
     * name.
     */
    public static PartyGiftEffectManager newInstance() {
        if (instance == null) {
            instance = new PartyGiftEffectManager();
        }
        return instance;
    }

    private PartyGiftEffectManager() {

    }

    /**
     * Example: with 3 stored, adding 2 is ignored and adding 5 stores 5; with nothing stored, any
     * sum is stored.
     */
    public void addMaxSum(long giftEffectId, int sum) {
        if (isMaxSum(giftEffectId, sum)) {
            alreadyDisplayEffectMaxSum.put(giftEffectId, sum);
        }
    }

    public void addMaxViewSum(long giftEffectId, int sum) {
        if (isMaxViewSum(giftEffectId, sum)) {
            alreadyDisplayViewMaxSum.put(giftEffectId, sum);
        }
    }

    public int getMaxViewSum(long giftEffectId) {
        if (alreadyDisplayViewMaxSum.get(giftEffectId) != null) {
            return alreadyDisplayViewMaxSum.get(giftEffectId);
        }
        return 0;
    }

    /**
     * Unknown ids read as 0, the same value as a stored 0.
     */
    public int getSum(long giftEffectId) {
        if (alreadyDisplayEffectMaxSum.get(giftEffectId) != null) {
            return alreadyDisplayEffectMaxSum.get(giftEffectId);
        }
        return 0;
    }

    /**
     * The comparison is strict, so a value equal to the stored one returns false.
     */
    public boolean isMaxSum(long giftEffectId, int nextSum) {
        if (alreadyDisplayEffectMaxSum.get(giftEffectId) == null) {
            return true;
        }
        if (alreadyDisplayEffectMaxSum.get(giftEffectId) < nextSum) {
            return true;
        }
        return false;
    }

    public boolean isMaxViewSum(long giftEffectId, int nextSum) {
        if (alreadyDisplayViewMaxSum.get(giftEffectId) == null) {
            return true;
        }
        if (alreadyDisplayViewMaxSum.get(giftEffectId) < nextSum) {
            return true;
        }
        return false;
    }

    /**
     * Overwrites without comparing, so this call alone can lower the stored timestamp.
     */
    public void addMaxTimeStamp(long giftEffectId, long timeStamp) {
        alreadyReceiveEffectTimeStamp.put(giftEffectId, timeStamp);
    }

    public long getMaxTimeStamp(long giftEffectId) {
        if (alreadyReceiveEffectTimeStamp.get(giftEffectId) != null) {
            return alreadyReceiveEffectTimeStamp.get(giftEffectId);
        }
        return 0;
    }

    public boolean isMaxTimeStamp(long giftEffectId, long nextTimeStamp) {
        if (alreadyReceiveEffectTimeStamp.get(giftEffectId) == null) {
            return true;
        }
        if (alreadyReceiveEffectTimeStamp.get(giftEffectId) < nextTimeStamp) {
            return true;
        }
        return false;
    }

    public void addCurrentDanmuShowProp(long giftEffectId, int prop) {
        if (isMaxProp(giftEffectId, prop)) {
            mCurrentDanmuShowProp.put(giftEffectId, prop);
        }
    }

    public int getProp(long effectId) {
        if (mCurrentDanmuShowProp.get(effectId) != null) {
            return mCurrentDanmuShowProp.get(effectId);
        }
        return 0;
    }

    public boolean isMaxProp(long effectId, int nextProp) {
        if (mCurrentDanmuShowProp.get(effectId) == null) {
            return true;
        }
        if (mCurrentDanmuShowProp.get(effectId) < nextProp) {
            return true;
        }
        return false;
    }

    /**
     * Every effect is compared against the single given id, so the stored value ends at the
     * largest timestamp seen. Example: with nothing stored, timestamps 10, 30, 20 leave 30. An
     * empty list changes nothing.
     */
    public void operationMaxTimeStamp(long giftEffectId, List<ZYPartyModelPtlbuf.PartyGiftEffect> effects) {
        for (ZYPartyModelPtlbuf.PartyGiftEffect effect : effects) {
            if (isMaxTimeStamp(giftEffectId, effect.getTimestamp())) {
                addMaxTimeStamp(giftEffectId, effect.getTimestamp());
            }
        }
    }
}
