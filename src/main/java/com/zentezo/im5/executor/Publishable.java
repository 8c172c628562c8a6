/*
 * Pairs a Publisher with two schedulers, one for producing its value and one for handing that
 * value to a Consumer, and passes them to Scheduleable.execute. Calls are chained: create, then
 * optionally publishOn and consumeOn, then publish or exePublisher.
 */
package com.zentezo.im5.executor;

import com.zentezo.im5.executor.schedule.DefaultSheduler;
import com.zentezo.im5.executor.schedule.Scheduler;

public class Publishable<T> {

    private Publisher<T> publisher;
    private Scheduler publishScheduler;
    private Scheduler consumeScheduler;

    public static <T> Publishable<T> create(Publisher<T> publisher) {
        if (publisher == null) {
            throw new RuntimeException("publisher is null");
        }
        Publishable<T> publishable = new Publishable<>();
        publishable.publisher = publisher;
        return publishable;
    }

    public Publishable publishOn(Scheduler scheduler) {
        this.publishScheduler = scheduler;
        return this;
    }

    public Publishable consumeOn(Scheduler scheduler) {
        this.consumeScheduler = scheduler;
        return this;
    }

    public void publish(Consumer<? extends T> consumer) {

        // An unset scheduler becomes a DefaultSheduler, which runs work on the calling thread. The
        // default is stored on the instance, so it stays for later calls unless publishOn or
        // consumeOn replaces it.
        publishScheduler = (null == publishScheduler) ? new DefaultSheduler() : publishScheduler;

        consumeScheduler = (null == consumeScheduler) ? new DefaultSheduler() : consumeScheduler;

        Scheduleable.execute(publishScheduler, consumeScheduler, publisher, consumer);
    }

    public void exePublisher() {
        publishScheduler = (null == publishScheduler) ? new DefaultSheduler() : publishScheduler;
        Scheduleable.execute(publishScheduler, null, publisher, null);
    }

}
