package com.zentezo.ascheduler.lib.task;

import com.zentezo.ascheduler.lib.Consumer;

/**
 * A Runnable that, when run, passes one stored value (which may be null) to a Consumer; a null
 * consumer makes run do nothing.
 */
public class ConsumerTask implements Runnable{

    private Consumer consumer;
    private Object object;

    public ConsumerTask(Consumer consumer,Object object){
        this.consumer=consumer;
        this.object=object;
    }
    @Override
    public void run() {
        if(consumer!=null){
            consumer.consume(object);
        }
    }
}
