/*
 * Process-wide singleton remembering in an in-memory HashMap, per numeric target id, whether the
 * sensitive-word hint was shown. setSensitiveHintShow stores 1 for an id and isSensitiveHintShown
 * then returns true for it; official helper accounts always return true. Ids that do not parse as
 * longs are logged and ignored, so they read as not shown.
 */
package com.dorvinia.squeak.im.im.helper;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;

import java.util.HashMap;

/**
 * 敏感词提示计数
 */
public class SensitiveWordCounterHelper {
    private HashMap<Long,Integer> mSensitiveHintShowCounter = new HashMap<>();

    public static SensitiveWordCounterHelper getInstance() {
        return SensitiveWordCounterHelperInstance.INSTANCE;
    }

    public boolean isSensitiveHintShown(String targetId) {
        if(TextUtils.isNullOrEmpty(targetId)){
            return false;
        }
        try {
            Long userId = Long.valueOf(targetId);
            if(OfficialHelperUtil.isOfficialHelperAccount(userId)){
                return true;//官方小助手不提示敏感词
            }
            Integer counter = mSensitiveHintShowCounter.get(userId);
            if(counter == null){
                return false;
            }
            if(counter >= 1){
                return true;
            }
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/helper/SensitiveWordCounterHelper");
            LogzTagUtils.d(e);
        }
         
        return false;
    }

    public void setSensitiveHintShow(String targetId) {
        try {
            Long userId = Long.valueOf(targetId);
            // Repeat calls just overwrite 1, so the map never counts above 1.
            mSensitiveHintShowCounter.put(userId,1);
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/helper/SensitiveWordCounterHelper");
            LogzTagUtils.d(e);
        }

    }

    /**
     * The JVM initializes this holder, and so the instance, only on the first getInstance call.
     */
    private static class SensitiveWordCounterHelperInstance {
        private static final SensitiveWordCounterHelper INSTANCE = new SensitiveWordCounterHelper();
    }
}
