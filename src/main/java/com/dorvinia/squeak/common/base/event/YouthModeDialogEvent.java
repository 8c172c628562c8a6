/*
 * Carries an int needTips and a String content, both public mutable fields filled in by the
 * constructor.
 */
package com.dorvinia.squeak.common.base.event;

public class YouthModeDialogEvent {
    public int needTips;

    public YouthModeDialogEvent(int needTips, String content) {
        this.needTips = needTips;
        this.content = content;
    }

    public String content;
}
