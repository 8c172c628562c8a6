package com.dorvinia.squeak.base.base.events;

/**
 * An EventBus event carrying one value.
 */
public class BaseEvent<T> {

    public T data;

    public BaseEvent() {
    }

    public BaseEvent(T data) {
        this.data = data;
    }

    /**
     * Sets the value and returns the event, for posting in one expression.
     */
    public BaseEvent<T> with(T data) {
        this.data = data;
        return this;
    }
}
