package com.zentezo.quasafen.lthrift.service;

/**
 * The thread a MethodCallback is called on (see SchedulerFactory).
 */
public enum Dispatcher {
    MAIN,
    IO
}
