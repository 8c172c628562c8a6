package com.zentezo.quasafen.lthrift.utils;

import com.zentezo.ascheduler.lib.schedule.ASchedulers;
import com.zentezo.ascheduler.lib.schedule.Scheduler;
import com.zentezo.quasafen.lthrift.service.Dispatcher;

/**
 * The scheduler of a Dispatcher: the main thread for MAIN (and when none is given), the IO pool
 * for IO.
 */
public class SchedulerFactory {
    public static Scheduler scheduler(Dispatcher dispatcher) {
        if (dispatcher == Dispatcher.IO) {
            return ASchedulers.io();
        }
        return ASchedulers.main();
    }
}
