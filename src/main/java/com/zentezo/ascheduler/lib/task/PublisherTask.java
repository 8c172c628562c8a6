package com.zentezo.ascheduler.lib.task;

import com.zentezo.ascheduler.lib.Consumer;
import com.zentezo.ascheduler.lib.Publisher;
import com.zentezo.ascheduler.lib.schedule.Scheduler;

/**
 * A Runnable that calls the publisher on whichever thread runs it, then forwards the published
 * value to the consumer through the consumer scheduler.
 */
public class PublisherTask implements Runnable {
    private final Publisher publisher;
    private Consumer consumer;
    private Scheduler consumerScheduler;

    public PublisherTask(Publisher publisher, Scheduler consumerScheduler, Consumer consumer) {
        this.publisher = publisher;
        this.consumerScheduler = consumerScheduler;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        // publish runs synchronously here, so a slow publisher holds the publish scheduler's
        // thread until it returns.
        Object object = publisher.publish();
        // Without a consumer scheduler, as when called from Publishable.exePublisher, the
        // published value is discarded.
        if (consumerScheduler != null) {
            consumerScheduler.schedule(new ConsumerTask(consumer, object));
        }
    }
}
