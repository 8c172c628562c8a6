/*
 * Checks text against a list of sensitive-word filters and maps the matched filter's type name to
 * a prompt text. containSensitiveWord returns the type name of the first matching filter, and
 * getPromptByTypeName turns that name into its prompt.
 */
package com.dorvinia.squeak.common.base.manager.im;

import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import java.util.HashMap;
import java.util.List;

public class SensitiveWordManager {
    private SensitiveWordManager() {
    }

    private List<ZYIMModelPtlbuf.SensitiveWords> mSensitiveWords;

    /**
     * Creates the single instance on first call; synchronized stops concurrent first calls from
     * creating two.
     */
    public static synchronized SensitiveWordManager getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SensitiveWordManager();
        }
        return uniqueInstance;
    }

    private static SensitiveWordManager uniqueInstance;

    private List<SensitivewordFilter> mFilterList = null;
    private HashMap<String, String> mTypePromptMap = null;

    /**
     * Returns null unless the word list, filter list and prompt map are all set. Filters are tried
     * in list order with minMatchTYpe, so when two filters match, the earlier one's type name is
     * returned.
     */
    public String containSensitiveWord(String str) {
        if (mSensitiveWords == null) {
            return null;
        }
        if (null == mFilterList || null == mTypePromptMap) {
            return null;
        }

        for (int i = 0; i < mFilterList.size(); i++) {
            SensitivewordFilter sensitivewordFilter = mFilterList.get(i);
            if (sensitivewordFilter.isContaintSensitiveWord(str, SensitivewordFilter.minMatchTYpe)) {
                return sensitivewordFilter.getSensitiveTypeName();
            }
        }
        return null;
    }

    public String getPromptByTypeName(String sensitiveTypeName) {
        // A null type name or an unset map gives null, and a name missing from the map also gives
        // null from HashMap.get.
        if (null != sensitiveTypeName && null != mTypePromptMap) {
            return mTypePromptMap.get(sensitiveTypeName);
        }
        return null;
    }

    public void init() {

    }
}
