package com.dorvinia.cylavik.netcheck.checker.callback;

/**
 * One target of the network check started: its kind (0 http, 1 tcp, 2 ssl, 3 traceroute,
 * 4 resolve, 5 ping and proxy), the target, its index, the number of targets and the text shown.
 */
public interface NetCheckerProgressListener<T> {

    void progress(int type, T data, int progressValue, int total, String tips);
}
