/*
 * Int-coded policy values for service URLs, passed to ITHost.setURls, with a lookup from code back
 * to constant.
 */
package com.zentezo.quasafen.lthrift;

public enum Policy {
    DISPATCH_FIRST(1),
    LOCAL_FIRST(2);

    private int value;

    private Policy(int v) {
        value = v;
    }

    /**
     * Linear search by code; an unknown code such as 0 or 3 falls back to DISPATCH_FIRST.
     */
    public static Policy setValue(int current) {
        Policy[] array = Policy.values();
        Policy policy;
        for (int i = 0; i < array.length; i++) {
            policy = array[i];
            if (policy.value == current) {
                return policy;
            }
        }
        return DISPATCH_FIRST;
    }

    public int getValue() {
        return value;
    }
}
