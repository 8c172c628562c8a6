/*
 * Runs startup tasks on the IO executor and lets the caller block until all have finished,
 * counting completions on a latch sized at construction.
 */
package com.dorvinia.squeak.app.startup;

import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.Task;

import java.util.concurrent.CountDownLatch;

class InitTaskExecutor {

    CountDownLatch latch;

    /**
     * count must equal the number of runTask calls. Fewer calls leave await blocked, and more let
     * it return before every task ends.
     */
    InitTaskExecutor(int count) {
        latch = new CountDownLatch(count);
    }

    void runTask(Task task) {
        ThreadExecutor.IO.execute(() ->
        {
            task.run();
            latch.countDown();
        });
    }

    void await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/InitTaskExecutor");
            LogzTagUtils.d(e);
        }
    }

}
