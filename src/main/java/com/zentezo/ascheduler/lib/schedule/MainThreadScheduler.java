package com.zentezo.ascheduler.lib.schedule;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the Android main thread, directly when the caller is already on it and otherwise
 * by posting to a Handler bound to the main Looper.
 */
public class MainThreadScheduler implements Scheduler {


    private boolean isMain(){
        return Looper.myLooper()==Looper.getMainLooper();
    }
    @Override
    public void schedule(Runnable runnable) {
        if(isMain()){
            runnable.run();
        }else {
            Handler handler=new Handler(Looper.getMainLooper());
            // Posting returns at once and the task runs later on the main thread, so the caller
            // does not wait for it.
            handler.post(runnable);
        }
    }
}
