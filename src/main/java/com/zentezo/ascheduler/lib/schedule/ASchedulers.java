package com.zentezo.ascheduler.lib.schedule;

/**
 * Static factories for the library's Scheduler kinds; each call builds a new instance instead of
 * sharing one. main returns a scheduler that runs work on the Android main thread.
 */
public class ASchedulers {

    public static Scheduler main(){
        return new MainThreadScheduler();
    }
    public static Scheduler nonMain(){
        return new NonMainScheduler();
    }
    public static Scheduler io(){
        return new IOThreadScheduler();
    }
    public static Scheduler newThread(){
        return new NewThreadScheduler();
    }
    public static Scheduler singleThread(){
        return new SingleThreadScheduler();
    }
    public static Scheduler db(){
        return new DBThreadScheduler();
    }
}
