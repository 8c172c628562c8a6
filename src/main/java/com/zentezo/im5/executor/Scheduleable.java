package com.zentezo.im5.executor;

import com.zentezo.im5.executor.schedule.Scheduler;
import com.zentezo.im5.executor.task.PublisherTask;

public class Scheduleable {

    /**
     * Schedules the publish step; PublisherTask then hands the result to the consumer on
     * consumeScheduler.
     */
    public static void execute(Scheduler publishScheduler, Scheduler consumeScheduler, Publisher publisher,
            Consumer consumer) {
        publishScheduler.schedule(new PublisherTask(publisher, consumeScheduler, consumer));
    }
}
