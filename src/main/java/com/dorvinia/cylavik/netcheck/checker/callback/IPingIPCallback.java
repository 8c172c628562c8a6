package com.dorvinia.cylavik.netcheck.checker.callback;

/**
 * The output of one ping run (HttpUtils.getPingInfo), given on the IO thread.
 */
public interface IPingIPCallback {

    void pingFinish(String content);
}
