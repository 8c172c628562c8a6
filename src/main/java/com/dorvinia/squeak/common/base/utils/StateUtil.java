package com.dorvinia.squeak.common.base.utils;

/**
 * Bit flags kept in one int: test, set and clear.
 */
public class StateUtil {

    public static boolean isTrue(int state, int flag) {
        return (state & flag) == flag;
    }

    public static int mark(int state, int... flags) {
        for (int flag : flags) {
            state |= flag;
        }
        return state;
    }

    public static int remove(int state, int... flags) {
        for (int flag : flags) {
            state &= ~flag;
        }
        return state;
    }
}
