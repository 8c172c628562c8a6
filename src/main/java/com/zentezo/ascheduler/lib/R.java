package com.zentezo.ascheduler.lib;

public final class R {
    private R() {
        // do nothing
    }

}
