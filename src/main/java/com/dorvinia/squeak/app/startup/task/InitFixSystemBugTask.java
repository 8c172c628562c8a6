package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.hook.ActivityThreadHook;

/**
 * Works around system faults: hooks the ActivityThread's handler (see ActivityThreadHook).
 */
public class InitFixSystemBugTask extends Task {

    @Override
    public boolean run() {
        ActivityThreadHook.hook();
        return true;
    }

    @Override
    public String toString() {
        return "InitFixSystemBug";
    }
}
