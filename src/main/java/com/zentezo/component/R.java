package com.zentezo.component;

public final class R {
    private R() {
        // do nothing
    }
}
