/*
 * Runnable that hands one stored value to a Consumer when run, and does nothing if the consumer is
 * null.
 */
package com.zentezo.im5.executor.task;

import com.zentezo.im5.executor.Consumer;

/**
 * desc  执行consumer的任务
 */
public class ConsumerTask implements Runnable {

    private Consumer consumer;//消费者
    private Object object;//一般是Publisher 产生的结果 也可以是Consumer 接收到的参数

    public ConsumerTask(Consumer consumer, Object object) {
        this.consumer = consumer;
        this.object = object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (consumer != null) {
            consumer.consume(object);
        }
    }
}
