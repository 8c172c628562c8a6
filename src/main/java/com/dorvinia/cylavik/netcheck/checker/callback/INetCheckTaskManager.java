package com.dorvinia.cylavik.netcheck.checker.callback;

/**
 * The time the app last connected to the network, which the check's report carries.
 */
public interface INetCheckTaskManager {

    void setConnNetTime(long connNetTime);

    long getConnNetTime();
}
