/*
 * Runnable that calls a Publisher, then wraps its result in a ConsumerTask and hands it to the
 * consumer's scheduler.
 */
package com.zentezo.im5.executor.task;

import com.zentezo.im5.executor.Consumer;
import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.Scheduler;

/**
 * desc  执行publisher的任务
 */
public class PublisherTask implements Runnable {

    private final Publisher publisher;//发布者
    private Scheduler consumerScheduler;//消费者使用的调度器
    private Consumer consumer; //消费者

    public PublisherTask(Publisher publisher, Scheduler consumerScheduler, Consumer consumer) {
        this.publisher = publisher;
        this.consumerScheduler = consumerScheduler;
        this.consumer = consumer;

    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        //发布者发布结果
        Object result = publisher.publish();
        // Without a consumer scheduler the result is dropped after publishing.
        if (consumerScheduler != null) {
            consumerScheduler.schedule(new ConsumerTask(consumer, result));
        }

    }
}
