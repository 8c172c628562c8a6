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
}
