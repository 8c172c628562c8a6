/*
 * Computes a profile completion percentage from four inputs set by callers: the user record, the
 * voice signature, the voice bottle list and a voice-identify flag. Each setter stores its input
 * and calls notifyChange, which recomputes the percentage. notifyChange posts a
 * TempMyInfoChangeEvent every time, and a MyInfoChangeEvent only once the user, signature and
 * bottle list have all been set and the value has changed. Points are summed (up to 11 from the
 * user record, 1 each from the other inputs), then scaled against a configured maximum.
 */
package com.dorvinia.squeak.common.base.manager.user;

import android.text.TextUtils;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.event.MyInfoChangeEvent;
import com.dorvinia.squeak.common.base.event.TempMyInfoChangeEvent;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceBottle;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyInfoManager {

    private static final MyInfoManager sInstance = new MyInfoManager();

    //资料完成度设置项
    private User user;
    /**
     * Worth one point when it is non-null with non-empty content.
     */
    private ZYComuserModelPtlbuf.UserSignature signature;
    private boolean hasVoiceIdentify;
    private List<MyVoiceBottle> myVoiceBottleList;

    /**
     * The last percentage posted in a MyInfoChangeEvent. It starts at 0, so a first result of 0 is
     * never posted as a change.
     */
    private int currentProgress;

    /**
     * Each flag is set by its setter and never reset, so MyInfoChangeEvent waits until
     * setMyVoiceBottleList, setSignature and setUser have each been called at least once.
     */
    private boolean mHasHandleVoiceBottleList;
    private boolean mHasHandleUser;
    private boolean mHasHandleSignture;

    private MyInfoManager() {
    }

    /**
     * Scores one point each for a non-empty card image, nickname, birthday, school, job, company,
     * city and country, and for non-zero gender and height. A null user scores 0.
     */
    private int calculateUserInfo(User user) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
        LogzTagUtils.d("计算用户信息");
        int resultScore = 0;
        if (user != null) {
            if (!TextUtils.isEmpty(user.cardImage)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息头像 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.nickname)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息昵称 %d", resultScore);
            }
            if (user.gender != 0) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息性别 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.birthday)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息年龄 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.school)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息学校 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.job)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息职业 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.company)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息公司 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.city)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息城市 %d", resultScore);
            }
            if (!TextUtils.isEmpty(user.country)) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息国家 %d", resultScore);
            }
            if (user.height != 0) {
                resultScore++;
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
                LogzTagUtils.d("计算到用户信息高度 %d", resultScore);
            }
            //验证是否支持标签信息
            if (ConfigCenter.Companion.isSupportTagsUserDataImprove() && !TextUtils.isEmpty(user.tags)) {
                // Tags add an eleventh point only when the config enables tag-based profile
                // improvement.
                resultScore++;
            }
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
        LogzTagUtils.d("计算用户信息完毕，总分为 %d", resultScore);
        return resultScore;
    }

    private int calculateUserSignature() {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
        LogzTagUtils.d("计算声音签名信息，总分为 %d", signature != null && !TextUtils.isEmpty(signature.getContent()) ? 1 : 0);
        // The same condition is evaluated twice, once for the log and once for the return value.
        return signature != null && !TextUtils.isEmpty(signature.getContent()) ? 1 : 0;
    }

    private int calculateVOiceIdentify() {
        return hasVoiceIdentify ? 1 : 0;
    }

    /**
     * Worth one point if any bottle has a non-zero voiceId. A null list, an empty list or all-zero
     * ids give 0.
     */
    private int calculateVoiceBottleList() {
        boolean result = false;
        if (myVoiceBottleList != null) {
            for (MyVoiceBottle myVoiceBottle : myVoiceBottleList) {
                if (myVoiceBottle.voiceId != 0) {
                    result = true;
                    break;
                }
            }
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
        LogzTagUtils.d("计算声音瓶子信息，总分为 %d", result ? 1 : 0);
        return result ? 1 : 0;
    }

    public static MyInfoManager getInstance() {
        return sInstance;
    }

    /**
     * Sums the user, signature and bottle points, plus the voice-identify point when the config
     * supports it.
     */
    public int getProfileInfoCompleteProgress() {
        int result = 0;
        result += calculateUserInfo(user);
        result += calculateUserSignature();
        result += calculateVoiceBottleList();
        if (ConfigCenter.Companion.isSupportVoiceIdentify()) {
            result += calculateVOiceIdentify();
        }
        // Returns early so that a profile with no points skips the config lookup and the division.
        if (result == 0) {
            return 0;
        }
        int maxValue = ConfigCenter.Companion.getProfileInfoCompleteMaxValue();
        // The fraction is truncated, not rounded: 5 points of a maximum of 14 gives 0.357 × 100 =
        // 35.7, which becomes 35, while 7 of 14 gives 50.
        int resultProgress = (int) ((result * 1.0f / maxValue) * 100);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
        LogzTagUtils.d("计算分数总和为 %d,占比 %d，最大值 %s", result, resultProgress, maxValue);
        return resultProgress;
    }

    /**
     * Same calculation as getProfileInfoCompleteProgress, but the user argument replaces the
     * stored user. The stored signature, bottles and voice-identify flag are still used.
     */
    public int getTempProgressForUser(User user) {
        int result = 0;
        result += calculateUserInfo(user);
        result += calculateUserSignature();
        result += calculateVoiceBottleList();
        if (ConfigCenter.Companion.isSupportVoiceIdentify()) {
            result += calculateVOiceIdentify();
        }
        if (result == 0) {
            return 0;
        }
        int maxValue = ConfigCenter.Companion.getProfileInfoCompleteMaxValue();
        int resultProgress = (int) ((result * 1.0f / maxValue) * 100);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/manager/user/MyInfoManager");
        LogzTagUtils.d("计算分数总和为 %d,占比 %d", result, resultProgress);
        return resultProgress;
    }

    public void notifyChange() {
        int newProgress = getProfileInfoCompleteProgress();
        // Posting requires all three handled flags, so partial data loaded during startup does not
        // produce a MyInfoChangeEvent. currentProgress is updated only when an event is posted.
        if (newProgress != currentProgress && mHasHandleVoiceBottleList && mHasHandleSignture && mHasHandleUser) {
            currentProgress = newProgress;
            EventBus.getDefault().post(new MyInfoChangeEvent(newProgress));
        }
        // Posted on every call, even before all inputs arrive and when the value has not changed.
        EventBus.getDefault().post(new TempMyInfoChangeEvent(newProgress));
    }

    /**
     * Unlike the other setters, this one sets no handled flag, so it does not gate
     * MyInfoChangeEvent.
     */
    public void setHasVoiceIdentify(boolean hasVoiceIdentify) {
        this.hasVoiceIdentify = hasVoiceIdentify;
        notifyChange();
    }

    public void setMyVoiceBottleList(List<MyVoiceBottle> myVoiceBottleList) {
        this.myVoiceBottleList = myVoiceBottleList;
        mHasHandleVoiceBottleList = true;
        notifyChange();
    }

    public void setSignature(ZYComuserModelPtlbuf.UserSignature signature) {
        mHasHandleSignture = true;
        this.signature = signature;
        notifyChange();
    }

    public void setUser(User user) {
        this.user = user;
        mHasHandleUser = true;
        notifyChange();
    }

}
