package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager;
import com.dorvinia.squeak.common.base.Task;

/**
 * Sets up the group-space lifecycle (minimise, resume, exit) on the main thread: its first use
 * subscribes to the exit events and watches the activities.
 */
public class GroupSpaceMiniTask extends Task {

    @Override
    public boolean run() {
        GroupSpaceLifecycleManager.INSTANCE.getCurrentLifecycle();
        return true;
    }

    @Override
    public String toString() {
        return "GroupSpaceMini";
    }
}
