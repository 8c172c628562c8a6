/*
 * Wraps a Publisher with optional schedulers for the publishing and consuming sides, and hands
 * them to Scheduleable.execute. Schedulers are set by chaining publishOn and consumeOn before
 * publish. Any left unset become a DefaultSheduler at publish time.
 */
package com.zentezo.im5.fileduallane.excutor;

import com.zentezo.im5.fileduallane.excutor.schedule.DefaultSheduler;
import com.zentezo.im5.fileduallane.excutor.schedule.Scheduler;

public class Publishable<T> {

    private Scheduler publishScheduler;
    private Scheduler consumeScheduler;
    private Publisher<T> publisher;

    public static <T> Publishable<T> create(Publisher<T> publisher){
        if(publisher==null){
            throw new RuntimeException("publisher is null");
        }
        Publishable<T> publishable = new Publishable<>();
        publishable.publisher = publisher;
        return publishable;
    }

    public void publish(Consumer<? extends T> consumer){
        // Defaults are stored in the fields, so later calls reuse the same scheduler instances
        // unless publishOn or consumeOn replace them.
        publishScheduler = publishScheduler == null ? new DefaultSheduler() : publishScheduler;
        consumeScheduler = consumeScheduler == null ? new DefaultSheduler() : consumeScheduler;
        Scheduleable.execute(publishScheduler,consumeScheduler,publisher,consumer);
    }

    public void exePublisher(){
        publishScheduler = publishScheduler == null ? new DefaultSheduler() : publishScheduler;
        // Runs only the publisher: no consumer and no consume scheduler are passed, so consumeOn
        // has no effect here.
        Scheduleable.execute(publishScheduler,null,publisher,null);
    }

    public Publishable publishOn(Scheduler scheduler){
        this.publishScheduler = scheduler;
        return this;
    }
    public Publishable consumeOn(Scheduler scheduler){
        this.consumeScheduler = scheduler;
        return this;
    }
}
