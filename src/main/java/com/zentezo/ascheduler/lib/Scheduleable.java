package com.zentezo.ascheduler.lib;

import com.zentezo.ascheduler.lib.schedule.Scheduler;
import com.zentezo.ascheduler.lib.task.PublisherTask;

/**
 * Wraps a publisher, consume scheduler and consumer in a PublisherTask and hands it to the publish
 * scheduler, which must not be null.
 */
public class Scheduleable {

    public static void execute(Scheduler publishScheduler,Scheduler consumeScheduler, Publisher publisher,Consumer consumer){
        publishScheduler.schedule(new PublisherTask(publisher,consumeScheduler,consumer));
    }
}
