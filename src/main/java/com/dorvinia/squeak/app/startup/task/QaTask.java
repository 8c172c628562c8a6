/*
 * A startup task that does no work and reports success on every run.
 */
package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.squeak.common.base.Task;

public class QaTask extends Task {

    public static final String TAG = "QaTask";

    @Override
    public boolean run() {
        return true;
    }
}
