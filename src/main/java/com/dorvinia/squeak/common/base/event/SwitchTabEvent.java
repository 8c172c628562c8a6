/*
 * Holds two public int positions that the constructor sets, so their -1 initializers are always
 * overwritten.
 */
package com.dorvinia.squeak.common.base.event;

public class SwitchTabEvent {
    public SwitchTabEvent(int pos, int matchPos) {
        this.navPosition = pos;
        this.matchPosition = matchPos;
    }

    public int matchPosition = -1;
    public int navPosition = -1;
}
