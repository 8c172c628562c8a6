package com.dorvinia.squeak.common.base.event;

/**
 * A tutorial overlay of the pair page closed; the type is one of TutorialDelegate's codes.
 */
public class PairFragmentTutorialEvent {
    private final int type;

    public PairFragmentTutorialEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
