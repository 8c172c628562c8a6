package com.zentezo.ascheduler.lib;

import com.zentezo.ascheduler.lib.schedule.DefaultSheduler;
import com.zentezo.ascheduler.lib.schedule.Scheduler;

/**
 * Couples one Publisher with an optional publish scheduler and consume scheduler. publish runs the
 * publisher on the first scheduler and delivers its result to a Consumer on the second, through
 * Scheduleable and PublisherTask. A scheduler left unset defaults to DefaultSheduler, which runs
 * work on the calling thread.
 */
public class Publishable<T> {
    private Publisher<T> publisher;
    private Scheduler consumeScheduler;
    private Scheduler publishScheduler;

    /**
     * A null publisher is rejected here, so every instance built through create holds one.
     */
    public static <T> Publishable<T> create(Publisher<T> publisher){
        if(publisher==null){
            throw new RuntimeException("publisher is null");
        }
        Publishable<T> publishable=new Publishable<T>();
        publishable.publisher=publisher;
        return  publishable;
    }

    /**
     * Returns this so that the scheduler setters can be chained before publish or exePublisher.
     */
    public Publishable consumeOn(Scheduler consumeScheduler){
        this.consumeScheduler=consumeScheduler;
        return this;
    }

    public Publishable publishOn(Scheduler publishScheduler){
        this.publishScheduler=publishScheduler;
        return this;
    }

    public void exePublisher(){
        if(publishScheduler==null){
            publishScheduler=new DefaultSheduler();
        }
        // With no consume scheduler and no consumer, PublisherTask runs the publisher and drops
        // its result.
        Scheduleable.execute(publishScheduler,null,publisher,null);
    }

    public void publish(Consumer<? extends T> consumer){
        // The defaults are written back to the fields, so later calls reuse the same scheduler
        // instances.
        publishScheduler =publishScheduler==null?new DefaultSheduler():publishScheduler;
        consumeScheduler=consumeScheduler==null?new DefaultSheduler():consumeScheduler;
        Scheduleable.execute(publishScheduler,consumeScheduler,publisher,consumer);
    }
}
