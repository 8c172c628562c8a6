package com.dorvinia.squeak.app.startup.task;

import com.elvofen.trace_canary.LooperMessageMonitor;
import com.dorvinia.squeak.common.base.Task;

/**
 * Watches the main looper's messages, so that a long one (a likely ANR) is logged with its trace.
 */
public class InitAnrMonitor extends Task {

    @Override
    public boolean run() {
        LooperMessageMonitor.init();
        return true;
    }

    @Override
    public String toString() {
        return "InitAnrMonitor";
    }
}
