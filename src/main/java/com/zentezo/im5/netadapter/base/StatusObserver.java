package com.zentezo.im5.netadapter.base;

/**
 * Told about each status code of the long-link service (1xx service, 2xx addresses).
 */
public interface StatusObserver {
    void onStatus(int status);
}
