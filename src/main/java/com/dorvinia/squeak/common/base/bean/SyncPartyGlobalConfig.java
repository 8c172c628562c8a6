/*
 * Holds an optional find-page button config and checks whether all of its fields are usable.
 */
package com.dorvinia.squeak.common.base.bean;

import android.text.TextUtils;

public class SyncPartyGlobalConfig {
    public FindPageButton findPageButton;

    {
        findPageButton = null;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing SyncPartyGlobalConfig
     * instance.
     */
    public class FindPageButton {
        public String text1;
        public String text2;
        public int time1;
        public int time2;
    }

    /**
     * True only when the button exists, both texts are non-empty and both times are positive. For
     * example, time1 = 0 makes it false.
     */
    public boolean hasFindPageButtonConfig() {
        return findPageButton != null
                && !TextUtils.isEmpty(findPageButton.text1)
                && !TextUtils.isEmpty(findPageButton.text2)
                && findPageButton.time1 > 0
                && findPageButton.time2 > 0;
    }
}
